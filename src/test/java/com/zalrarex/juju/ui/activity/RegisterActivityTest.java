/*
 * Drives RegisterActivity through registration (type 0) and password reset (type 1) against the
 * test server, which issues SMS codes that smsCode reads back. The code helper fills in the mobile
 * number, requests a code, and waits for the success toast before reading the code. The submit
 * helper fills in the code and both password fields, then presses the button. Results are judged
 * by toasts, by whether the activity finishes, and by LoginUtil's login state. The Before step
 * gives each test a fresh server and no logged-in user.
 */
package com.zalrarex.juju.ui.activity;

import static com.zalrarex.AppTest.MOBILE;
import static com.zalrarex.AppTest.PASSWORD;
import static com.zalrarex.AppTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.testing.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** U3 register (then logged in), U4 reset the password (type 1); the codes come by SMS from the server. */
@RunWith(AppRunner.class)
public class RegisterActivityTest {

	@Before
	public void reset() {
		AppRunner.server().reset();
		LoginUtil.logout(RuntimeEnvironment.getApplication()); // held statically from test to test
	}

	private static RegisterActivity open(int type) {
		return Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("type", type)).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Asks for a code for the mobile and waits until the phone has it. */
	private static String code(RegisterActivity a, String mobile) {
		// Waiting for the success toast ensures the server has issued the code before smsCode
		// reads it.
		type(a, R.id.et_mobile, mobile);
		a.findViewById(R.id.layout_code).performClick();
		await(() -> a.getString(R.string.msg_code_success).equals(ShadowToast.getTextOfLatestToast()));
		return AppRunner.server().smsCode(mobile);
	}

	private static void submit(RegisterActivity a, String code, String password, String again) {
		type(a, R.id.et_code, code);
		type(a, R.id.et_password, password);
		type(a, R.id.et_password_again, again);
		a.findViewById(R.id.btn_register).performClick();
	}

	@Test
	public void registerThenLoggedIn() {
		RegisterActivity a = open(0);
		String mobile = "13600136000";
		// A successful registration finishes the screen with the login-success toast and stores
		// the new mobile as the logged-in user.
		submit(a, code(a, mobile), "abc123", "abc123");
		await(a::isFinishing);
		assertEquals(a.getString(R.string.msg_login_success), ShadowToast.getTextOfLatestToast());
		assertTrue(LoginUtil.isLogin(a));
		assertEquals(mobile, LoginUtil.getUserMobile(a));
		LoginActivity again = AppTest.login(mobile, "abc123"); // the server holds the new account
		await(again::isFinishing);
	}

	@Test
	public void registerRefusesBadInput() {
		RegisterActivity a = open(0);
		String code = code(a, "13600136000");
		// These refusals are asserted without waiting, so they come from checks made before any
		// request. The order is: mismatched passwords, then a password that is too short, then the
		// unticked agreement.
		submit(a, code, "abc123", "abc124");
		assertEquals(a.getString(R.string.msg_input_password_again), ShadowToast.getTextOfLatestToast());
		submit(a, code, "abc", "abc");
		assertEquals(a.getString(R.string.msg_input_password_count), ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.iv_check).performClick(); // agreement unticked
		submit(a, code, "abc123", "abc123");
		assertEquals(a.getString(R.string.msg_user_root), ShadowToast.getTextOfLatestToast());
		// Ticks the agreement again, so only the code is left to fail.
		a.findViewById(R.id.iv_check).performClick();
		// Sends whichever of two six-digit values differs from the issued code, so the server is
		// sure to reject it. The activity stays open.
		submit(a, code.equals("000000") ? "111111" : "000000", "abc123", "abc123");
		await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());

		RegisterActivity b = open(0);
		// MOBILE is the account AppTest already holds, so the server refuses it and no login is
		// stored.
		submit(b, code(b, MOBILE), "abc123", "abc123");
		await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(LoginUtil.isLogin(b));
	}

	@Test
	public void resetPasswordThenLoginWithTheNewOne() {
		RegisterActivity a = open(1);
		assertEquals("找回密码", ((android.widget.TextView) a.findViewById(R.id.tv_title)).getText().toString());
		submit(a, code(a, MOBILE), "new456", "new456");
		await(a::isFinishing);
		assertEquals(a.getString(R.string.msg_reset_success), ShadowToast.getTextOfLatestToast());
		AppTest.login(MOBILE, PASSWORD);
		// After the reset, the old PASSWORD is refused and only the new one logs in.
		await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		LoginActivity now = AppTest.login(MOBILE, "new456");
		await(now::isFinishing);

		RegisterActivity b = open(1);
		// An unregistered number is refused when the code is requested, before any submit.
		type(b, R.id.et_mobile, "13900000000");
		b.findViewById(R.id.layout_code).performClick();
		await(() -> "该账号未注册".equals(ShadowToast.getTextOfLatestToast()));
	}
}
