/*
 * Tests setting the pay password from the profile. open() logs in, follows the profile's
 * pay-password row, checks the mobile is prefilled, requests an SMS code and types matching
 * passwords, leaving only the code to each test. Success shows as LoginUtil.getPayPassword moving
 * from 0 to 1 and staying 1 after a logout and a new login; refusals leave it at 0.
 */
package com.zalrarex.juju.ui.activity;

import static com.zalrarex.AppTest.MOBILE;
import static com.zalrarex.AppTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** U5: set the pay password with an SMS code (account/retrieve_pay_password_for_user). */
@RunWith(AppRunner.class)
public class SetUserPayPasswordActivityTest {

	private static void type(SetUserPayPasswordActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Opens the screen as the app does: from the pay-password row of the profile. */
	private static SetUserPayPasswordActivity open() {
		AppTest.loggedIn();
		// The bare Activity is only a context for createIntent and is never set up.
		Activity from = Robolectric.buildActivity(Activity.class).get();
		UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class,
				UserInfoActivity.createIntent(from, "", 0, 0, 0, 0, 0, 0, 0, 0, "100")).setup().get();
		AppTest.tap(profile.findViewById(R.id.layout_set_pay_password));
		Intent set = shadowOf(profile).getNextStartedActivity();
		assertEquals(SetUserPayPasswordActivity.class.getName(), set.getComponent().getClassName());
		SetUserPayPasswordActivity a = Robolectric.buildActivity(SetUserPayPasswordActivity.class, set).setup().get();
		assertEquals(MOBILE, ((EditText) a.findViewById(R.id.et_mobile)).getText().toString());
		a.findViewById(R.id.layout_code).performClick();
		// Waiting for the code-sent toast means the server has issued a code before smsCode reads
		// it.
		await(() -> a.getString(R.string.msg_code_success).equals(ShadowToast.getTextOfLatestToast()));
		type(a, R.id.et_password, "246810");
		type(a, R.id.et_password_again, "246810");
		return a;
	}

	@Test
	public void setsThePayPassword() {
		SetUserPayPasswordActivity a = open();
		assertEquals(0, LoginUtil.getPayPassword(a));
		type(a, R.id.et_code, AppRunner.server().smsCode(MOBILE));
		a.findViewById(R.id.btn_register).performClick();
		await(a::isFinishing);
		assertEquals(a.getString(R.string.msg_set_pay_password_success), ShadowToast.getTextOfLatestToast());
		assertEquals(1, LoginUtil.getPayPassword(a));
		LoginUtil.logout(a);
		// Logging in again makes the value come from a fresh login answer, not from the earlier
		// local write.
		LoginActivity again = AppTest.login(MOBILE, AppTest.PASSWORD); // the server now reports it set
		await(again::isFinishing);
		assertEquals(1, LoginUtil.getPayPassword(a));
	}

	@Test
	public void aRefusalOrBadInputSetsNothing() {
		SetUserPayPasswordActivity a = open();
		// Mismatched passwords are refused locally with msg_input_password_again before any code
		// is sent.
		type(a, R.id.et_password_again, "246811");
		type(a, R.id.et_code, "1");
		a.findViewById(R.id.btn_register).performClick();
		assertEquals(a.getString(R.string.msg_input_password_again), ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_password_again, "246810");
		// This picks a code that always differs from the issued one: 111111 if the real code is
		// 000000, otherwise 000000.
		type(a, R.id.et_code, AppRunner.server().smsCode(MOBILE).equals("000000") ? "111111" : "000000");
		a.findViewById(R.id.btn_register).performClick(); // the server answers false: not set
		await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertEquals(0, LoginUtil.getPayPassword(a));
	}
}
