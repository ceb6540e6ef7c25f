package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** V13: exchanging points for red packets; only what the balance covers can be exchanged. */
@RunWith(AppRunner.class)
public class IntegralActivityActivityTest {

	private static View button(ListView l, int i) {
		return l.getAdapter().getView(i + l.getHeaderViewsCount(), null, l).findViewById(R.id.btn_duihuan);
	}

	/** Row i's exchange button as the list shows it, once the list has laid the row out. */
	private static View shownButton(ListView l, int i) {
		AppTest.await(() -> !l.isLayoutRequested() && AppTest.row(l, i + l.getHeaderViewsCount()) != null);
		return AppTest.row(l, i + l.getHeaderViewsCount()).findViewById(R.id.btn_duihuan);
	}

	@Test
	public void exchangesPointsForARedPacket() {
		AppTest.loggedIn();
		IntegralActivityActivity a = Robolectric.buildActivity(IntegralActivityActivity.class).setup().get();
		AppTest.await(() -> a.findViewById(R.id.activity_list) != null); // the list shows with the first answer
		ListView l = (ListView) a.findViewById(R.id.activity_list);
		AppTest.await(() -> l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount() == 3);
		TextView mine = (TextView) a.findViewById(R.id.my_integral);
		assertEquals("320", mine.getText().toString());
		assertFalse(button(l, 2).hasOnClickListeners()); // 500 points: more than the 320 held

		AppTest.tap(shownButton(l, 1)); // 200 points for 12 yuan
		AppTest.await(() -> "120".equals(mine.getText().toString()));
		assertEquals("兑换成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("120", LoginUtil.getIntegral(a));
		assertFalse(button(l, 1).hasOnClickListeners());
		assertTrue(button(l, 0).hasOnClickListeners());
	}
}
