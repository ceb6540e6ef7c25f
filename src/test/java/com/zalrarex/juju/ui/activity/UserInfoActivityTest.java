/*
 * Checks UserInfoActivity and the screens it opens: nickname editing, portrait upload, the
 * reminder switch, credit and password rows. The setup method logs in and opens the profile with
 * fixed createIntent values, which later show on screen. Activities started for a result are built
 * from the captured intent, and their outcome is fed back with receiveResult as Android would.
 * relogin() reloads LoginUtil from the server, so saved changes are checked there and not only on
 * screen.
 */
package com.zalrarex.juju.ui.activity;

import static com.zalrarex.AppTest.MOBILE;
import static com.zalrarex.AppTest.PASSWORD;
import static com.zalrarex.AppTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.juju.sharedpreferences.RemindQuarterBell;
import com.zalrarex.testing.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** U7: the profile: nickname (EditNickNameActivity), portrait from the camera, reminder switch, credit page. */
@RunWith(AppRunner.class)
public class UserInfoActivityTest {
	private UserInfoActivity a;

	@Before
	public void open() {
		AppTest.loggedIn();
		// A bare activity, not set up, used only as the context for createIntent.
		Activity from = Robolectric.buildActivity(Activity.class).get();
		// Among these values, 2 shows as appointments, 1 as broken appointments and "100" as the
		// credit value on the credit page.
		a = Robolectric.buildActivity(UserInfoActivity.class,
				UserInfoActivity.createIntent(from, "", 2, 3, 0, 1, 1, 0, 0, 0, "100")).setup().get();
	}

	private String text(Activity in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}

	/** Logs in afresh, so LoginUtil holds what the server now has. */
	private void relogin() {
		// Logs out, then logs back in and waits for LoginActivity to finish, so the stored profile
		// is what the server returns.
		LoginUtil.logout(a);
		LoginActivity l = AppTest.login(MOBILE, PASSWORD);
		await(l::isFinishing);
	}

	@Test
	public void editsTheNickname() {
		assertEquals(MOBILE, text(a, R.id.tv_username));
		assertEquals("2", text(a, R.id.tv_appoitment));
		assertEquals("1", text(a, R.id.tv_appoitment_break));
		a.findViewById(R.id.layout_nickname).performClick();
		IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
		EditNickNameActivity e = Robolectric.buildActivity(EditNickNameActivity.class, edit.intent).setup().get();
		EditText field = (EditText) e.findViewById(R.id.ed_nickname);
		assertEquals("柳州吃货", field.getText().toString());
		// A nickname of only a space is refused with msg_input_nickname, and the screen stays
		// open.
		field.setText(" ");
		e.findViewById(R.id.btn_ok).performClick();
		assertEquals(e.getString(R.string.msg_input_nickname), ShadowToast.getTextOfLatestToast());
		field.setText("老街食客");
		e.findViewById(R.id.btn_ok).performClick();
		await(e::isFinishing);
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		// Passes EditNickNameActivity's result code and data back to the profile, which then shows
		// the new name.
		shadowOf(a).receiveResult(edit.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
		assertEquals("老街食客", text(a, R.id.tv_nickname));
		relogin();
		assertEquals("老街食客", LoginUtil.getNickName(a));
	}

	@Test
	public void portraitFromTheCameraIsCroppedAndUploaded() throws Exception {
		a.findViewById(R.id.layout_portrait).performClick();
		// The portrait dialog's photograph row starts the camera for a result.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.layout_photograph).performClick();
		IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null); // the camera hands back no Intent
		// A camera result leads straight to a crop request.
		IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop result carries a 150×150 red bitmap in the "data" extra.
		Bitmap picture = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		// the upload task runs as soon as it is started, before the screen goes on past that call
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		await(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));

		relogin();
		String logo = LoginUtil.getUserLogo(a);
		// The server stores the portrait under the juyiju_pictrue path followed by '/'.
		assertTrue(logo, logo.startsWith(a.getString(R.string.juyiju_pictrue) + "/"));
		// The file must be served from the server's "files" path with status 200 and at least one
		// byte.
		HttpURLConnection c = (HttpURLConnection) new URL(AppRunner.server().base() + "files" + logo).openConnection();
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			assertTrue(in.read() >= 0);
		}
	}

	@Test
	public void reminderSwitchAndTheOtherRows() {
		// Toggling twice puts the preference back as it was, after checking that each click flips
		// it.
		boolean on = RemindQuarterBell.get(a);
		a.findViewById(R.id.iv_set_msg).performClick();
		assertEquals(!on, RemindQuarterBell.get(a));
		a.findViewById(R.id.iv_set_msg).performClick();
		assertEquals(on, RemindQuarterBell.get(a));

		a.findViewById(R.id.layout_root).performClick();
		Intent credit = shadowOf(a).getNextStartedActivity();
		// The credit page shows the "100" passed to createIntent.
		CreditValueRootActivity c = Robolectric.buildActivity(CreditValueRootActivity.class, credit).setup().get();
		assertEquals("我的信用值：100", text(c, R.id.tv_credit));
		AppTest.tap(a.findViewById(R.id.layout_set_login_password));
		Intent reset = shadowOf(a).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), reset.getComponent().getClassName());
		// Setting the login password reuses RegisterActivity with type 1.
		assertEquals(1, reset.getIntExtra("type", 0));
		AppTest.tap(a.findViewById(R.id.layout_set_pay_password));
		assertEquals(SetUserPayPasswordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
