/*
 * Logs in, opens the account page, taps its credit row, and builds CreditValueRootActivity from
 * the intent that the tap started. The page must show a credit value of 100 as stored at login,
 * and its back row must finish it.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** V15: the credit value page, opened from the account page, shows the value stored at login. */
@RunWith(AppRunner.class)
public class CreditValueRootActivityTest {

	@Test
	public void showsTheCreditValueFromLogin() {
		AppTest.loggedIn();
		UserInfoActivity u = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		u.findViewById(R.id.layout_root).performClick();
		// The page is built from this exact intent, so whatever extras the account page passes are
		// used.
		Intent in = shadowOf(u).getNextStartedActivity();
		CreditValueRootActivity a = Robolectric.buildActivity(CreditValueRootActivity.class, in).setup().get();
		// 100 is the value the test server's login answer stores for the user.
		assertEquals("我的信用值：100", ((TextView) a.findViewById(R.id.tv_credit)).getText().toString());
		a.findViewById(R.id.layout_back).performClick();
		assertEquals(true, a.isFinishing());
	}
}
