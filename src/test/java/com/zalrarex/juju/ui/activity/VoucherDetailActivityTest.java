/*
 * Opens the voucher detail page for activity 501 (priced) or 502 (free) and waits for the server's
 * data to set the buy button's label. The free test claims the voucher, then reopens the page to
 * confirm that the server kept the claim. The priced test checks the extras handed to the buying
 * page. The last test starts logged out, logs in from the page, and checks which phone the
 * server's last voucher order carries.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Map;

/** V3: a voucher activity's detail; a free one is claimed on the spot, a priced one goes on to buying (V4). */
@RunWith(AppRunner.class)
public class VoucherDetailActivityTest {

	/**
	 * Returns once the button shows label, which the page sets after its data has loaded.
	 */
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
		// A free voucher shows a price of 0.
		assertEquals("0", ((TextView) a.findViewById(R.id.teambuy_money)).getText().toString());
		a.findViewById(R.id.btn_buying).performClick();
		AppTest.await(() -> "已领取".equals(((Button) a.findViewById(R.id.btn_buying)).getText().toString()));
		// the server keeps the claim: the page opened again shows it claimed and no longer clickable
		VoucherDetailActivity again = open(502, "已领取");
		// A claimed voucher's button stays on the page but takes no clicks.
		assertFalse(again.findViewById(R.id.btn_buying).isClickable());
	}

	@Test
	public void pricedVoucherGoesToBuying() {
		AppTest.loggedIn();
		VoucherDetailActivity a = open(501, "立即购买");
		// Prices show with two decimals, while the extras below carry the raw double 17.0 and the
		// stock of 460 that the server reports.
		assertEquals("17.00", ((TextView) a.findViewById(R.id.teambuy_money)).getText().toString());
		assertEquals("20.00", ((TextView) a.findViewById(R.id.teambuy_salemoney)).getText().toString());
		a.findViewById(R.id.btn_buying).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(VoucherConfirmActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(17.0, next.getDoubleExtra("eleVoucherPrice", 0), 0);
		assertEquals(460, next.getIntExtra("residualVolume", 0));
		assertEquals(501L, next.getLongExtra("activityId", 0));
	}

	@Test
	public void freeVoucherClaimedAfterLoggingInFromThePageGoesToTheAccountMobile() {
		// Starts from a clean server and a logged-out user, so the first tap must send the user to
		// log in.
		AppRunner.server().reset();
		LoginUtil.logout(RuntimeEnvironment.getApplication());
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Gives the device its own line number; the final assertion requires the claim to carry
		// AppTest.MOBILE, the account's number, instead.
		shadowOf(tm).setLine1Number("13912345678");
		VoucherDetailActivity a = open(502, "免费领取");
		a.findViewById(R.id.btn_buying).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Logs in through a separate LoginActivity while the detail page stays open; the page is
		// tapped again once login finishes.
		LoginActivity login = AppTest.login(AppTest.MOBILE, AppTest.PASSWORD);
		AppTest.await(() -> login.isFinishing() && LoginUtil.isLogin(login));
		a.findViewById(R.id.btn_buying).performClick();
		AppTest.await(() -> "已领取".equals(((Button) a.findViewById(R.id.btn_buying)).getText().toString()));
		Map<Long, Object> orders = ReflectionHelpers.getField(ReflectionHelpers.getField(AppRunner.server(), "api"),
				"voucherOrders");
		// Takes the last entry the server's map iterates as the claim just made and reads its
		// contactPhone by reflection.
		assertEquals(AppTest.MOBILE, ReflectionHelpers.getField(new ArrayList<>(orders.values()).get(orders.size() - 1),
				"contactPhone"));
	}
}
