/*
 * Checks both login paths against the reset test server. A password login must store the user's
 * profile but not the password, toast success, send the com.zalrarex.action.uporder broadcast and
 * start MqttService. Wrong or empty input keeps the activity open and the user logged out. The
 * fast path reads the decrypted captcha number from the activity, requests an SMS code that the
 * server records per mobile, and logs in with it. A wrong captcha blocks the SMS request, and a
 * wrong code is refused.
 */
package com.zalrarex.juju.ui.activity;

import static com.zalrarex.AppTest.MOBILE;
import static com.zalrarex.AppTest.PASSWORD;
import static com.zalrarex.AppTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.server.service.remote.MqttService;
import com.zalrarex.testing.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** U1 password login, U2 fast login with the image captcha and an SMS code. */
@RunWith(AppRunner.class)
public class LoginActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void reset() {
		AppRunner.server().reset();
		LoginUtil.logout(app); // its preferences are held statically from test to test
	}

	private static void type(LoginActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Scans every broadcast the application has sent during the test, so a match anywhere in the
	 * run counts.
	 */
	private boolean sent(String action) {
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if (action.equals(i.getAction()))
				return true;
		return false;
	}

	/**
	 * Drains the queue of started services while looking for an MqttService START intent. Each
	 * intent it reads is removed, so a second call sees only services started after the first.
	 */
	private boolean mqttStarted() {
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;)
			if (MqttService.class.getName().equals(i.getComponent().getClassName()) && MqttService.START.equals(i.getAction()))
				return true;
		return false;
	}

	@Test
	public void passwordLoginStoresTheUserAndStartsMessages() {
		LoginActivity a = AppTest.login(MOBILE, PASSWORD);
		await(a::isFinishing);
		assertTrue(LoginUtil.isLogin(app));
		assertEquals(MOBILE, LoginUtil.getUserMobile(app));
		assertEquals("柳州吃货", LoginUtil.getNickName(app));
		assertEquals("320", LoginUtil.getIntegral(app));
		assertEquals("100", LoginUtil.getCreditValue(app));
		assertEquals(app.getString(R.string.msg_login_success), ShadowToast.getTextOfLatestToast());
		assertTrue(sent("com.zalrarex.action.uporder"));
		assertTrue(mqttStarted());
	}

	@Test
	public void passwordLoginKeepsNoCopyOfThePassword() {
		await(AppTest.login(MOBILE, PASSWORD)::isFinishing);
		assertEquals("", LoginUtil.getUserPassword(app));
	}

	@Test
	public void wrongPasswordOrEmptyFieldsKeepTheUserOut() {
		LoginActivity a = AppTest.login(MOBILE, "654321");
		await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertFalse(LoginUtil.isLogin(app));

		type(a, R.id.et_password, "");
		a.findViewById(R.id.btn_login).performClick();
		// No await here: the empty-password toast must already be showing when the click returns,
		// before any request.
		assertEquals(a.getString(R.string.msg_input_password), ShadowToast.getTextOfLatestToast());
		a = AppTest.login("13900000000", PASSWORD);
		// b is an effectively final copy of the reassigned a, which the lambda below needs in
		// order to capture it.
		LoginActivity b = a;
		await(() -> "该账号未注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(b.isFinishing());
	}

	/** The fast tab shows a captcha whose number comes RSA-encrypted; the app decrypts it with the server's key. */
	private LoginActivity fastTab() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.layout_fast).performClick();
		assertTrue(a.findViewById(R.id.et_iamge_code).isShown()); // one form at a time
		assertFalse(a.findViewById(R.id.et_password).isShown());
		await(() -> !captcha(a).isEmpty());
		return a;
	}

	private static String captcha(LoginActivity a) {
		// Reads the activity's private field by reflection. It holds the captcha number the app
		// decrypted, which the tests type back in as the user would.
		return ReflectionHelpers.getField(a, "romdomImageNumber");
	}

	@Test
	public void fastLoginWithCaptchaAndSmsCode() {
		LoginActivity a = fastTab();
		assertNotNull(((android.widget.ImageView) a.findViewById(R.id.iv_iamge_code)).getDrawable());
		String mobile = "13700137000"; // not registered: fast login makes the account
		type(a, R.id.et_mobile, mobile);
		type(a, R.id.et_iamge_code, captcha(a));
		a.findViewById(R.id.layout_code).performClick();
		// A stored code at the server shows the SMS request went out; the test then types that
		// same code into et_code.
		await(() -> AppRunner.server().smsCode(mobile) != null);
		await(() -> a.getString(R.string.msg_code_success).equals(ShadowToast.getTextOfLatestToast()));
		type(a, R.id.et_code, AppRunner.server().smsCode(mobile));
		a.findViewById(R.id.btn_fast_login).performClick();
		await(a::isFinishing);
		assertEquals(a.getString(R.string.msg_login_success), ShadowToast.getTextOfLatestToast());
		assertEquals(mobile, LoginUtil.getUserMobile(app));
		assertTrue(LoginUtil.isLogin(app));
	}

	@Test
	public void aWrongCaptchaOrSmsCodeIsRefused() {
		LoginActivity a = fastTab();
		// wrong always differs from the captcha: it is 1111 when the captcha is 0000, and 0000
		// otherwise.
		String mobile = "13700137000", wrong = captcha(a).equals("0000") ? "1111" : "0000";
		type(a, R.id.et_mobile, mobile);
		type(a, R.id.et_iamge_code, wrong);
		type(a, R.id.et_code, "123456");
		a.findViewById(R.id.btn_fast_login).performClick();
		// The refusal toast is checked without waiting, so the captcha is compared on the device
		// before any request is made.
		assertEquals(a.getString(R.string.msg_input_image_code_ok), ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.layout_code).performClick(); // the answer the app decrypted still stands
		assertEquals(a.getString(R.string.msg_input_image_code_ok), ShadowToast.getTextOfLatestToast());
		// The server has no SMS code for this mobile, which confirms that the wrong captcha also
		// stopped the code request.
		assertEquals(null, AppRunner.server().smsCode(mobile));

		type(a, R.id.et_iamge_code, captcha(a));
		a.findViewById(R.id.layout_code).performClick();
		await(() -> AppRunner.server().smsCode(mobile) != null);
		a.findViewById(R.id.btn_fast_login).performClick(); // a code the phone did not receive
		await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertFalse(LoginUtil.isLogin(app));
	}
}
