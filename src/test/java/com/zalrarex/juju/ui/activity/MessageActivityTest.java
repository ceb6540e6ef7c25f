/*
 * Seeds push notifications and order messages for the logged-in user, then checks the message
 * centre. It covers the unread badge on each row, which list each row opens, the order list's
 * order, filter, tap and delete, and the placeholder shown by a list with nothing in it. Pushes go
 * in through LocalDataManage, while messages go straight into the per-user DaoHelper, which is
 * closed before the centre is built. Pausing and resuming the centre makes it recount, so the read
 * and deleted rows drop out of the badge.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.db.LocalDataManage;
import com.zalrarex.juju.adapter.MessageListAdapter;
import com.zalrarex.juju.model.BaiduPushNotification;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.server.aidl.model.Message;
import com.zalrarex.server.db.mgr.DaoHelper;
import com.zalrarex.server.mgr.MessageMgr;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** G2: the message centre counts unread rows and opens the push and MQTT lists. */
@RunWith(AppRunner.class)
public class MessageActivityTest {

	/**
	 * The id also serves as the send time, so a higher id is a newer push; the type decides which
	 * centre row counts it.
	 */
	private static BaiduPushNotification push(long id, String type) {
		BaiduPushNotification n = new BaiduPushNotification();
		n.setNotificationId(id);
		n.setNotificationType(type);
		n.setTitle("通知" + id);
		n.setSendTime(id);
		return n;
	}

	/**
	 * Returns "" when the badge is hidden, so an expected "" means the row has nothing unread.
	 */
	private static String count(MessageActivity a, int row) {
		View r = ((LinearLayout) a.findViewById(R.id.linearlayout)).getChildAt(row);
		return r.findViewById(R.id.msg_count).getVisibility() == View.VISIBLE
				? ((TextView) r.findViewById(R.id.msg_count_text)).getText().toString() : "";
	}

	private static Intent tapRow(MessageActivity a, int row) {
		((LinearLayout) a.findViewById(R.id.linearlayout)).getChildAt(row).performClick();
		// Taking the next started intent consumes it, so each call sees only the activity its own
		// tap started.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void countsUnreadAndOpensTheLists() throws Exception {
		AppTest.loggedIn();
		Application app = RuntimeEnvironment.getApplication();
		LocalDataManage.clearBaiduPushData(app); // the sandbox keeps ORMLite's helper, and with it the push table, from test to test
		List<BaiduPushNotification> pushes = new ArrayList<BaiduPushNotification>();
		pushes.add(push(11, "1"));
		pushes.add(push(12, "1"));
		pushes.add(push(21, "2"));
		LocalDataManage.insertBaiduPush(app, pushes);
		// The helper is keyed by the user's guid, so it must come after AppTest.loggedIn().
		DaoHelper db = new DaoHelper(app, LoginUtil.getUserGuid(app));
		// Two messages carry type "1" and one carries "5"; per the assertion on row 2 below, the
		// order row counts only the type "1" messages.
		db.getDao(Message.class).create(new Message("订单A已提交", "1", 7L, "NO7", "1", "2", "", 1000L, 0));
		db.getDao(Message.class).create(new Message("订单B已完成", "1", 8L, "NO8", "0", "3", "", 2000L, 0));
		db.getDao(Message.class).create(new Message("代金券已使用", "5", -1L, "", "0", "-1", "", 3000L, 0));
		// Closed before the activity is built, so the centre reads the rows through its own
		// access.
		db.close();

		ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class).setup();
		MessageActivity a = c.get();
		assertEquals("2", count(a, 0)); // system
		assertEquals("1", count(a, 1)); // card
		assertEquals("2", count(a, 2)); // order: type 1 only

		// The system row carries tag 0 in its MESSAGELIST bundle, and the card row carries tag 2
		// to BDMessageListActivity.
		assertEquals(0, tapRow(a, 0).getBundleExtra("MESSAGELIST").getInt("TAG"));
		Intent card = tapRow(a, 1);
		assertEquals(BDMessageListActivity.class.getName(), card.getComponent().getClassName());
		assertEquals(2, card.getBundleExtra("MESSAGELIST").getInt("TAG"));
		Intent order = tapRow(a, 2);
		assertEquals(MessageListActivity.class.getName(), order.getComponent().getClassName());

		// The order list: newest first, type 1 only; a tap reads the row and opens the order; the delete holder removes it.
		MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, order).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.list_message);
		MessageListAdapter adapter = (MessageListAdapter) lv.getAdapter();
		// Only the two type "1" messages are listed; the type "5" one is left out.
		assertEquals(2, adapter.getCount());
		View first = adapter.getView(0, null, lv);
		// 订单B (send time 2000) comes before 订单A (1000), which shows the list is newest first.
		assertEquals("订单B已完成", ((TextView) first.findViewById(R.id.tv_message_content)).getText().toString());
		assertEquals("订单类型：订餐", ((TextView) first.findViewById(R.id.tv_order_type)).getText().toString());
		// The item click opens the order detail with ORDERID 8, the order id stored in 订单B's
		// message.
		lv.performItemClick(first, 0, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(8L, detail.getBundleExtra("ORDERDETAIL").getLong("ORDERID"));
		// Deleting row 1 (订单A) shrinks the adapter to 1 and the manager's store from three
		// messages to two.
		adapter.getView(1, null, lv).findViewById(R.id.holder).performClick();
		assertEquals(1, adapter.getCount());
		assertEquals(2, MessageMgr.getInstance().getAllMessage().size());

		c.pause().resume(); // back on the centre: the read row and the deleted row no longer count
		// 订单B was read by the tap and 订单A was deleted, so nothing in the order row counts and the
		// badge is hidden.
		assertEquals("", count(a, 2));

		// A list with no messages of its kind shows the placeholder, and a tap on it opens nothing.
		MessageListActivity none = Robolectric.buildActivity(MessageListActivity.class,
				MessageListActivity.createIntent(a, 0)).setup().get();
		ListView empty = (ListView) none.findViewById(R.id.list_message);
		// An empty list still supplies row 0, holding the placeholder text.
		View row = empty.getAdapter().getView(0, null, empty);
		assertEquals(a.getString(R.string.msg_no_message), ((TextView) row.findViewById(R.id.tv_msg)).getText().toString());
		empty.performItemClick(row, 0, 0);
		// The tap on the placeholder must start no activity.
		assertNull(shadowOf(none).getNextStartedActivity());
	}
}
