/*
 * Covers push messages end to end. Logging in binds push and yields a channel id. A broadcast
 * message is then stored and shown in BDMessageListActivity, and tapping it opens
 * AboutUserRootActivity with the message's page. The second test seeds three type "2" messages
 * straight into LocalDataManage and works through read-on-tap, delete by long press, the no-URL
 * toast and clear all. The list and the local push table are checked side by side after each step.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.db.LocalDataManage;
import com.zalrarex.juju.model.BaiduPushNotification;
import com.zalrarex.server.baidupush.BaiduPushClass;
import com.zalrarex.server.utils.BaiduPushUtils;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** G3: push binding and messages, the push list, its detail page, delete and clear all. */
@RunWith(AppRunner.class)
public class BDMessageListActivityTest {

	/**
	 * Asks the adapter for a fresh row with no recycled view, so a title can be read even when the
	 * list has not laid that row out.
	 */
	private static String title(ListView lv, int position) {
		View row = lv.getAdapter().getView(position, null, lv);
		return ((TextView) row.findViewById(R.id.tv_message_title)).getText().toString();
	}

	@Test
	public void pushedMessageIsFetchedListedAndOpened() {
		// Clearing the static id makes the wait below end only when this login's bind sets it, not
		// a leftover from an earlier test.
		BaiduPushUtils.cid = null;
		AppTest.loggedIn(); // login starts push: the bind gives the channel id
		Application app = RuntimeEnvironment.getApplication();
		AppTest.await(() -> BaiduPushUtils.cid != null);
		// The bind must give a 19-digit channel id, the same one that BaiduPushClass reports.
		assertTrue(BaiduPushUtils.cid.matches("\\d{19}"));
		assertEquals(BaiduPushUtils.cid, BaiduPushClass.init(app).getChannelId());

		LocalDataManage.clearBaiduPushData(app); // the sandbox keeps ORMLite's helper, and with it the push table
		// MainActivity is set up before the broadcast and also serves as the context that
		// createIntent gets below.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// setPackage keeps the broadcast inside the app, so only the app's own receivers get the
		// message.
		app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
				.putExtra("message_string", "{\"title\":\"欢迎使用点什么\"}"));
		// The test expects two stored type "0" rows after this one broadcast, while the list below
		// shows a single entry.
		AppTest.await(() -> LocalDataManage.getAllBaiduPush(app, "0").size() == 2);

		BDMessageListActivity a = Robolectric.buildActivity(BDMessageListActivity.class,
				BDMessageListActivity.createIntent(main, 0)).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.list_message);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("欢迎使用点什么", title(lv, 0));
		// The view is built fresh from the adapter; the test checks the item listener's effect,
		// not the on-screen child.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(AboutUserRootActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getStringExtra("URL").endsWith("page/festival"));
		// Opening a message must also write it as read (getRead 1) to storage.
		assertEquals(1, LocalDataManage.getAllBaiduPush(app, "1").get(0).getRead());

		AboutUserRootActivity page = Robolectric.buildActivity(AboutUserRootActivity.class, open).setup().get();
		assertEquals("欢迎使用点什么", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(open.getStringExtra("URL"), shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());
	}

	@Test
	public void deleteOneThenClearAll() {
		Application app = RuntimeEnvironment.getApplication();
		LocalDataManage.clearBaiduPushData(app);
		List<BaiduPushNotification> list = new ArrayList<BaiduPushNotification>();
		// Seeds ids 101 to 103 with titles 券1 to 券3 and send times 1 to 3, all of type "2", so the
		// one sent last should be listed first.
		for (int i = 1; i <= 3; i++) {
			BaiduPushNotification n = new BaiduPushNotification();
			n.setNotificationId(100 + i);
			n.setNotificationType("2");
			n.setTitle("券" + i);
			n.setSendTime(i);
			list.add(n);
		}
		LocalDataManage.insertBaiduPush(app, list);
		BDMessageListActivity a = Robolectric.buildActivity(BDMessageListActivity.class,
				BDMessageListActivity.createIntent(Robolectric.setupActivity(MainActivity.class), 2)).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.list_message);
		// populateItems lays out the children, so getChildAt(0) returns a real row for the long
		// press below.
		shadowOf(lv).populateItems();
		// 券3 has the highest send time, 3, and shows first.
		assertEquals("券3", title(lv, 0));

		// Logged out, a tap sends to login; the row is read all the same.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, LocalDataManage.getAllBaiduPush(app, "2").get(0).getRead());

		// Long press the newest, confirm in the popup: the row leaves the list and storage.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
		// The confirm button sits in a popup window, so it is found through the latest popup
		// rather than in the activity.
		AppTest.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.bt_ok));
		// 3 − 1 = 2 rows remain, and 券2 moves to the top.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("券2", title(lv, 0));
		assertEquals(2, LocalDataManage.getAllBaiduPush(app, "2").size());

		// Logged in, tapping a row without a URL only tells so.
		AppTest.loggedIn();
		// This drops the earlier login intent, so the final null check sees only what taps after
		// this point start.
		shadowOf(a).clearNextStartedActivities();
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		assertEquals("此消息暂无更多详情", ShadowToast.getTextOfLatestToast());

		// Clear all: storage and the screen's lists are empty, so a tap on the placeholder opens nothing.
		AppTest.tap(a.findViewById(R.id.tv_clear));
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs whatever the positive button posted to the main looper before storage and
		// the list are checked.
		ShadowLooper.idleMainLooper();
		assertEquals(0, LocalDataManage.getAllBaiduPush(app, "2").size());
		// With no messages left, the one remaining adapter entry is the placeholder row.
		assertEquals(1, lv.getAdapter().getCount());
		// Resetting makes the null check below show that the placeholder tap posts no toast of its
		// own.
		ShadowToast.reset();
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
