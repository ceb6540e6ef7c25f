/*
 * Tests the settings screen, which open() builds with a logged-in user before each test. They
 * cover the message switch, logout, clearing cached preferences, sharing by SMS, the version
 * check, and the introduction and advice pages. confirm() taps the latest alert dialog's positive
 * button and idles the main looper so that posted work runs before the assertions.
 */
package com.zalrarex.juju.ui.activity;

import static com.zalrarex.AppTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.juju.sharedpreferences.MessageNoticeUtil;
import com.zalrarex.testing.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;

/** U9: settings: message switch, clear cache, share the app, update check, introduction, advice, logout. */
@RunWith(AppRunner.class)
public class SettingActivityTest {
	/**
	 * Rebuilt before each test by open(), so state from one test's activity does not carry over.
	 */
	private SettingActivity a;

	@Before
	public void open() {
		AppTest.loggedIn();
		a = Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void messageSwitchAndLogout() {
		// Receipt starts on; two taps turn it off and back on.
		assertTrue(MessageNoticeUtil.isReceive(a));
		a.findViewById(R.id.iv_set_msg).performClick();
		assertFalse(MessageNoticeUtil.isReceive(a));
		a.findViewById(R.id.iv_set_msg).performClick();
		assertTrue(MessageNoticeUtil.isReceive(a));

		a.findViewById(R.id.layout_logout).performClick();
		confirm();
		assertFalse(LoginUtil.isLogin(a));
		assertEquals(View.GONE, a.findViewById(R.id.layout_logout).getVisibility());
		// Logged out, the first tap turns receipt off; the second is refused with a toast, so
		// receipt stays off.
		a.findViewById(R.id.iv_set_msg).performClick(); // off
		a.findViewById(R.id.iv_set_msg).performClick(); // logged out: cannot be turned on
		assertEquals("您未登录，不能设置接收消息", ShadowToast.getTextOfLatestToast());
		assertFalse(MessageNoticeUtil.isReceive(a));
	}

	@Test
	public void clearCacheShareUpdateAndIntroduction() {
		// An entry is written to main_info so the test can see that clearing the cache removes it.
		SharedPreferences cache = a.getSharedPreferences("main_info", 0);
		cache.edit().putString("home", "cached").commit();
		a.findViewById(R.id.layout_clear_cache).performClick();
		confirm();
		assertEquals("缓存数据已清除", ShadowToast.getTextOfLatestToast());
		assertFalse(cache.contains("home"));

		// The SMS platform's shared list records each share. Taking its size first lets the test
		// check exactly one new share whose text is share_text.
		List<Platform.ShareParams> sms = ShareSDK.getPlatform(ShortMessage.NAME).shared;
		int before = sms.size();
		a.findViewById(R.id.layout_share).performClick();
		assertEquals(before + 1, sms.size());
		assertEquals(a.getString(R.string.share_text), sms.get(before).toMap().get("text"));

		a.findViewById(R.id.layout_update_version).performClick();
		// The version check answers asynchronously, so the wait polls until a showing dialog
		// carries the up-to-date message.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& "目前已是最新版本！".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));

		a.findViewById(R.id.layout_introduce).performClick();
		// The introduction activity is built from the started intent so its text can be checked;
		// for advice only the started class is checked.
		AppIntroduceActivity intro = Robolectric.buildActivity(AppIntroduceActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals(a.getString(R.string.app_introduce), ((TextView) intro.findViewById(R.id.tv_about)).getText().toString());
		a.findViewById(R.id.layout_advice).performClick();
		assertEquals(AdviceActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
