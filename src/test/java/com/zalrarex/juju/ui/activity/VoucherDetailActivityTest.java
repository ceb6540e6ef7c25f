package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** V3: a voucher activity's detail; a free one is claimed on the spot, a priced one goes on to buying (V4). */
@RunWith(AppRunner.class)
public class VoucherDetailActivityTest {

	private static VoucherDetailActivity open(long activityId, String label) {
		Intent in = new Intent().putExtra("activityId", activityId).putExtra("shopId", 1L)
				.putExtra("TeambuyOrCardVolume", "券");
		VoucherDetailActivity a = Robolectric.buildActivity(VoucherDetailActivity.class, in).setup().get();
		AppTest.await(() -> label.equals(((Button) a.findViewById(R.id.btn_buying)).getText().toString()));
		return a;
	}

	@Test
	public void freeVoucherIsClaimedOnce() {
		AppTest.loggedIn();
		VoucherDetailActivity a = open(502, "免费领取");
		assertEquals("0", ((TextView) a.findViewById(R.id.teambuy_money)).getText().toString());
		a.findViewById(R.id.btn_buying).performClick();
		AppTest.await(() -> "已领取".equals(((Button) a.findViewById(R.id.btn_buying)).getText().toString()));
		// the server keeps the claim: the page opened again shows it claimed and no longer clickable
		VoucherDetailActivity again = open(502, "已领取");
		assertFalse(again.findViewById(R.id.btn_buying).isClickable());
	}

	@Test
	public void pricedVoucherGoesToBuying() {
		AppTest.loggedIn();
		VoucherDetailActivity a = open(501, "立即购买");
		assertEquals("17.00", ((TextView) a.findViewById(R.id.teambuy_money)).getText().toString());
		assertEquals("20.00", ((TextView) a.findViewById(R.id.teambuy_salemoney)).getText().toString());
		a.findViewById(R.id.btn_buying).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(VoucherConfirmActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(17.0, next.getDoubleExtra("eleVoucherPrice", 0), 0);
		assertEquals(460, next.getIntExtra("residualVolume", 0));
		assertEquals(501L, next.getLongExtra("activityId", 0));
	}
}
