/*
 * Checks the Mine tab of MainActivity under Robolectric against the in-process server. It checks
 * that the signed-in user's figures come from account/get_userInfo, that each row opens its
 * screen, that the message row adds no extra MessageMgr listener, and that a session the server
 * has forgotten leads to the login prompt. openTab builds the activity, switches to the tab, keeps
 * the fragment's view in tab and drains the intents queued so far. That way each later tap,
 * through tap or tapRow, reads only the intent its own click started, so both helpers need openTab
 * to have run first.
 */
package com.zalrarex.juju.ui.fragment;

import static com.zalrarex.AppTest.MOBILE;
import static com.zalrarex.AppTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.juju.ui.activity.AboutActivity;
import com.zalrarex.juju.ui.activity.CollectionActivity;
import com.zalrarex.juju.ui.activity.IntegralActivity;
import com.zalrarex.juju.ui.activity.LoginActivity;
import com.zalrarex.juju.ui.activity.MainActivity;
import com.zalrarex.juju.ui.activity.MessageActivity;
import com.zalrarex.juju.ui.activity.PaymentActivity;
import com.zalrarex.juju.ui.activity.SetAddressActivity;
import com.zalrarex.juju.ui.activity.SettingActivity;
import com.zalrarex.juju.ui.activity.UserInfoActivity;
import com.zalrarex.juju.ui.activity.VoucherOrderActivity;
import com.zalrarex.juju.ui.activity.VoucherRecordActivity;
import com.zalrarex.server.mgr.MessageMgr;
import com.zalrarex.testing.AppRunner;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** U6: the Mine tab shows the user's data from account/get_userInfo and opens its rows. */
@RunWith(AppRunner.class)
public class UserInfoFragmentTest {
	private MainActivity main;
	private View tab;

	private void openTab() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.layout_userinfo).performClick();
		// Idling the main looper runs what the click posted before the fragment list is searched
		// for the UserInfoFragment.
		ShadowLooper.idleMainLooper();
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof UserInfoFragment)
				tab = f.getView();
		// getNextStartedActivity pops one intent per call, so this loop discards everything
		// started while the activity and tab opened; otherwise the first tap below would return
		// one of those.
		while (shadowOf(main).getNextStartedActivity() != null)
			; // what the start opened
	}

	private String text(int id) {
		return ((TextView) tab.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the intent the click started, or null when it started none, in which case a caller's
	 * getComponent fails with a NullPointerException.
	 */
	private Intent tap(View v) {
		v.performClick();
		ShadowLooper.idleMainLooper();
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * index counts the children of the container list from 0.
	 */
	private String tapRow(int list, int index) {
		return tap(((ViewGroup) tab.findViewById(list)).getChildAt(index)).getComponent().getClassName();
	}

	@Test
	public void showsTheServersDataAndOpensTheRows() {
		AppTest.loggedIn();
		// Storing "0" first means the checks on 320 can pass only if the fragment took the figure
		// from the server reply and wrote it back through LoginUtil.
		LoginUtil.writeIntegral(RuntimeEnvironment.getApplication(), "0"); // stale local copy
		openTab();
		// The reply arrives asynchronously, so the test waits for the integral text before reading
		// the other fields.
		await(() -> text(R.id.tv_integral).equals("320"));
		assertEquals(MOBILE, text(R.id.user_name));
		assertEquals("柳州吃货", text(R.id.tv_nickname));
		assertEquals("100", text(R.id.tv_points));
		assertEquals("¥0.00", text(R.id.tv_voucher));
		assertEquals("320", LoginUtil.getIntegral(main));

		// The profile screen gets the user's data in the USERINFO bundle extra.
		Intent profile = tap(tab.findViewById(R.id.layout_user_info));
		assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("100", profile.getBundleExtra("USERINFO").getString("CreditValue"));
		assertEquals(SetAddressActivity.class.getName(), tapRow(R.id.linearlayout1, 0));
		assertEquals(CollectionActivity.class.getName(), tapRow(R.id.linearlayout1, 1));
		assertEquals(IntegralActivity.class.getName(), tapRow(R.id.linearlayout2, 0));
		assertEquals(VoucherRecordActivity.class.getName(), tapRow(R.id.linearlayout2, 1));
		assertEquals(PaymentActivity.class.getName(), tapRow(R.id.linearlayout3, 0));
		assertEquals(AboutActivity.class.getName(), tapRow(R.id.linearlayout3, 1));
		assertEquals(SettingActivity.class.getName(), tap(tab.findViewById(R.id.btn_setting)).getComponent().getClassName());
		assertEquals(MessageActivity.class.getName(), tap(tab.findViewById(R.id.layout_my_message)).getComponent().getClassName());
		assertEquals(VoucherOrderActivity.class.getName(), tap(tab.findViewById(R.id.layout_user_quan)).getComponent().getClassName());
	}

	@Test
	public void returningFromMessagesAddsNoFurtherMessageListener() {
		AppTest.loggedIn();
		openTab();
		// Later sizes are read from this same list object, so any listener added by the taps or
		// left behind by a replaced fragment shows up in them.
		List<?> listeners = ReflectionHelpers.getField(MessageMgr.getInstance(), "listeners");
		int shown = listeners.size();
		// Each round opens the message screen and hands RESULT_OK back to the activity; two rounds
		// show that repeated returns do not stack listeners.
		for (int i = 0; i < 2; i++)
			shadowOf(main).receiveResult(tap(tab.findViewById(R.id.layout_my_message)), Activity.RESULT_OK, null);
		assertEquals(shown, listeners.size());
		// The count must still match after the fragment is replaced, so the old fragment's
		// listener has to go as the new one registers.
		main.findViewById(R.id.layout_userinfo).performClick(); // replaces the tab's fragment
		ShadowLooper.idleMainLooper();
		assertEquals(shown, listeners.size());
	}

	@Test
	public void loggedOutOrExpiredAsksToLogIn() {
		AppTest.loggedIn();
		// With the session gone, the server's need() refuses get_userInfo with the session-expired
		// state, whose message the test awaits as a toast.
		AppRunner.server().reset(); // the server forgets the session
		openTab();
		await(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(LoginUtil.isLogin(main));
		// The tab now shows its login button, and both the row at index 1 of linearlayout1 and
		// that button lead to LoginActivity, the row with the please-login toast.
		assertNotNull(tab.findViewById(R.id.btn_login));
		assertEquals(LoginActivity.class.getName(), tapRow(R.id.linearlayout1, 1));
		assertEquals(main.getString(R.string.msg_please_login), ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), tap(tab.findViewById(R.id.btn_login)).getComponent().getClassName());
	}
}
