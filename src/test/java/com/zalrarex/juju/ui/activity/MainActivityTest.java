/*
 * Runs MainActivity and SettingActivity against the test server and Robolectric shadows. The tab
 * tests click the bottom bar and check which fragment is not hidden. The update tests add a
 * version on the server and answer the resulting dialog. With a download shadow that reports each
 * request's destination and status, they drive the download-complete broadcast through failure and
 * then success. The badge test feeds unread messages through the push broadcast and through
 * MqttService, then checks iv_message_tip on running and newly started activities.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.zalrarex.AppTest;
import com.zalrarex.db.LocalDataManage;
import com.zalrarex.juju.model.BaiduPushNotification;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.server.mgr.MessageMgr;
import com.zalrarex.server.service.remote.MqttService;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.List;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.zalrarex.R;
import com.zalrarex.juju.ui.fragment.MainFragment;
import com.zalrarex.juju.ui.fragment.NearlyFragment;
import com.zalrarex.juju.ui.fragment.OrderFragment;
import com.zalrarex.juju.ui.fragment.UserInfoFragment;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** H1: the app starts on the home tab, the four tabs switch, and back twice leaves; H5 update; H6 badge. */
@RunWith(AppRunner.class)
public class MainActivityTest {

	/**
	 * Returns the single visible fragment, or null if none is visible. It fails if two are visible
	 * at once, which is how recreation is checked for a duplicate home tab.
	 */
	private static Fragment shown(MainActivity a) {
		Fragment visible = null;
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f != null && !f.isHidden()) {
				assertEquals("one tab at a time", null, visible);
				visible = f;
			}
		}
		return visible;
	}

	private static void tap(MainActivity a, int id) {
		a.findViewById(id).performClick();
		// Runs whatever the click posted to the main looper, such as a queued fragment
		// transaction, before the tab is inspected.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void startsOnHomeAndSwitchesTabs() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(shown(a) instanceof MainFragment);
		tap(a, R.id.layout_nearly);
		assertTrue(shown(a) instanceof NearlyFragment);
		tap(a, R.id.layout_order);
		assertTrue(shown(a) instanceof OrderFragment);
		tap(a, R.id.layout_userinfo);
		assertTrue(shown(a) instanceof UserInfoFragment);
		tap(a, R.id.layout_main);
		assertTrue(shown(a) instanceof MainFragment);
		// After a full round of the tabs, the home label must be back in red_text_color, so
		// returning to a tab restores its highlight.
		assertEquals(a.getResources().getColor(R.color.red_text_color), a.tv_main.getCurrentTextColor());
	}

	@Test
	public void recreatedShowsOneHomeTab() {
		// recreate() rebuilds the activity from saved state; shown() then asserts that only one
		// home fragment ends up visible.
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
		assertTrue(shown(a) instanceof MainFragment);
	}

	@Test
	public void backTwiceLeaves() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first back press only toasts. The second, sent straight after, finishes the
		// activity.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(a.getString(R.string.msg_exit_app), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}

	/** The device's download service: a download ends in the file its request names. */
	@Implements(DownloadManager.class)
	public static class FinishedDownloads extends ShadowDownloadManager {
		@Implementation
		protected Cursor query(DownloadManager.Query query) {
			// Builds one row per queried id with the id, the local file taken from the request's
			// destination, and the status the test set on the shadow request.
			MatrixCursor c = new MatrixCursor(new String[] { DownloadManager.COLUMN_ID,
					DownloadManager.COLUMN_LOCAL_FILENAME, DownloadManager.COLUMN_STATUS });
			for (long id : ((ShadowQuery) Shadow.extract(query)).getIds()) {
				ShadowRequest r = Shadow.extract(getRequest(id));
				c.addRow(new Object[] { id, r.getDestination().getPath(), r.getStatus() });
			}
			return c;
		}
	}

	private static AlertDialog awaitDialog() {
		// Waits for any alert dialog. Callers that expect a new one must first clear the previous
		// dialog with ShadowAlertDialog.reset.
		AppTest.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	@Config(shadows = FinishedDownloads.class)
	public void newerVersionIsDownloadedAndInstalled() {
		AppRunner.server().reset();
		// The server is reset first, so versions added by other tests cannot change which dialog
		// appears.
		AppRunner.server().addVersion("1.1.0", 2, 1);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog d = awaitDialog();
		assertEquals(a.getString(R.string.msg_do_updata), shadowOf(d).getMessage().toString());
		assertTrue(shadowOf(d).isCancelable());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Application app = RuntimeEnvironment.getApplication();
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager sdm = shadowOf(dm);
		assertEquals(1, sdm.getRequestCount());
		// The shadow keeps its requests in a static map. With exactly one request counted, the
		// map's first key is that download's id.
		long id = ReflectionHelpers.<java.util.Map<Long, ?>>getStaticField(ShadowDownloadManager.class, "requestMap")
				.keySet().iterator().next();
		assertEquals(AppRunner.server().base() + "download/diansima_1.1.0.apk",
				((ShadowDownloadManager.ShadowRequest) Shadow.extract(sdm.getRequest(id))).getUri().toString());

		// a failed download installs nothing
		ShadowDownloadManager.ShadowRequest r = Shadow.extract(sdm.getRequest(id));
		// The failure case runs first and must start nothing. Because getNextStartedActivity
		// removes what it returns, the intent read after success can only come from the second
		// broadcast.
		r.setStatus(DownloadManager.STATUS_FAILED);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		ShadowLooper.idleMainLooper();
		assertEquals(null, shadowOf(app).getNextStartedActivity());

		// the download ends: CompleteReceiver (manifest) opens the package installer on the file
		r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		ShadowLooper.idleMainLooper();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("/diansima_1.1.0.apk"));
	}

	@Test
	public void belowMinimumForcesUpdate() {
		AppRunner.server().reset();
		AppRunner.server().addVersion("2.0.0", 3, 2);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog d = awaitDialog();
		// This time the dialog carries the definite-update message and cannot be cancelled.
		// Declining it finishes the activity.
		assertEquals(a.getString(R.string.msg_do_definite_updata), shadowOf(d).getMessage().toString());
		assertFalse(shadowOf(d).isCancelable());
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing());
	}

	@Test
	public void settingsCheckSaysUpToDateOrOffersUpdate() {
		AppRunner.server().reset();
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		s.findViewById(R.id.layout_update_version).performClick();
		assertEquals("目前已是最新版本！", shadowOf(awaitDialog()).getMessage().toString());
		// Clears the first dialog, so awaitDialog waits for the one the second check opens.
		ShadowAlertDialog.reset();
		AppRunner.server().addVersion("1.1.0", 2, 1);
		s.findViewById(R.id.layout_update_version).performClick();
		assertEquals(s.getString(R.string.msg_do_updata), shadowOf(awaitDialog()).getMessage().toString());
	}

	@Test
	public void unreadBadgeFollowsPushAndMqttMessages() throws Exception {
		AppTest.loggedIn();
		Application app = RuntimeEnvironment.getApplication();
		// Push rows and messages stored by earlier tests are cleared, so the badge starts hidden.
		LocalDataManage.clearBaiduPushData(app);
		MessageMgr.getInstance().clearAllMessage();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		View tip = a.findViewById(R.id.iv_message_tip);
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, tip.getVisibility());

		// the push service's local broadcast: the unread messages are fetched and stored
		LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.zalrarex.android.push.action.MESSAGE"));
		AppTest.await(() -> tip.getVisibility() == View.VISIBLE);
		List<BaiduPushNotification> rows = LocalDataManage.getAllBaiduPush(a, "0");
		// The fetch after the broadcast stores two rows under the "0" argument, and the first row
		// carries the expected title.
		assertEquals(2, rows.size());
		assertEquals("江滨火锅城代金券上架", rows.get(0).getTitle());

		// all read: no badge at the next start
		for (BaiduPushNotification n : rows) {
			n.setRead(1);
			// Each row is saved back with read set to 1, so a fresh activity finds no unread
			// pushes and keeps the badge hidden.
			LocalDataManage.UpBaiduPushData(a, n);
		}
		MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
		View tipB = b.findViewById(R.id.iv_message_tip);
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, tipB.getVisibility());

		// an order message over MQTT lights it again
		MqttService service = AppTest.bindMqttService();
		String guid = LoginUtil.getUserGuid(app), session = LoginUtil.getSession(app);
		// The message manager is restarted with the login's guid and session before the service's
		// start command is delivered.
		MessageMgr.getInstance().restart(app, guid, session);
		ShadowLooper.idleMainLooper();
		// onStartCommand is called directly on the bound service with the START action, device id
		// and session, as a start request would deliver them.
		service.onStartCommand(new Intent(app, MqttService.class).setAction(MqttService.START)
				.putExtra(MqttService.DEVICEID, guid).putExtra(MqttService.SESSION, session), 0, 1);
		// The message carries the logged-in session and an order payload with msgType 1, built as
		// the service receives it from the broker.
		String json = "{\"session\":\"" + session + "\",\"msgType\":1,\"msgData\":{\"orderId\":5,\"orderNo\":\"N5\","
				+ "\"orderStatus\":\"1\",\"orderType\":\"3\"},\"msgContent\":\"订单N5已提交\",\"sendTime\":1}";
		// The topic is the user's guid plus the @diansima/android suffix. tipB, on the activity
		// that is already running, must light up without a restart.
		service.messageArrived(guid + "@diansima/android", new MqttMessage(json.getBytes(StandardCharsets.UTF_8)));
		AppTest.await(() -> tipB.getVisibility() == View.VISIBLE);
		assertEquals(1, MessageMgr.getInstance().getAllMessage().size());
		MainActivity c = Robolectric.buildActivity(MainActivity.class).setup().get(); // the stored message counts
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, c.findViewById(R.id.iv_message_tip).getVisibility());
	}
}
