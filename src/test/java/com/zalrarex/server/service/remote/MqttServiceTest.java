/*
 * Checks that relaunching the app for a logged-in user starts MqttService with the user's guid. It
 * also checks that the in-process server's order messages are stored by MessageMgr, passed to its
 * listeners and shown as a notification that opens the order. The test delivers the launch intent
 * to the service by hand, places a booking through the app's HTTP client and has the server change
 * its status, then waits for both the store and the listener. The finally block stops MessageMgr
 * and gives the service the intent that stop queued, so the service also handles the stop.
 */
package com.zalrarex.server.service.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalrarex.AppTest;
import com.zalrarex.http.api.impl.OrderImpl;
import com.zalrarex.http.api.param.AppointmentOrderParam;
import com.zalrarex.http.api.result.AppointmentOrderBo;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.juju.ui.activity.OrderDetailActivity;
import com.zalrarex.server.aidl.model.Message;
import com.zalrarex.server.mgr.MessageMgr;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/** G1: at launch for a logged-in user MQTT starts again; an order's messages are stored, notified and passed on. */
@RunWith(AppRunner.class)
public class MqttServiceTest {

	@Test
	public void orderMessagesReachTheAppAfterLaunch() throws Exception {
		AppTest.loggedIn();
		Application app = RuntimeEnvironment.getApplication();
		MqttService service = AppTest.bindMqttService();
		// Clearing the queue makes getNextStartedService below return the intent queued by
		// onCreate, not one left from the login or the bind.
		shadowOf(app).clearStartedServices();
		app.onCreate(); // the app starts again, the user still logged in
		Intent start = shadowOf(app).getNextStartedService();
		assertNotNull("MQTT started at launch", start);
		assertEquals(MqttService.START, start.getAction());
		assertEquals(LoginUtil.getUserGuid(app), start.getStringExtra(MqttService.DEVICEID));
		// The listener may be called from a thread other than the test thread that polls the list,
		// hence a concurrent list.
		List<Message> passed = new CopyOnWriteArrayList<Message>();
		MessageMgr.getInstance().addOnMessageRecvListener(passed::add);
		service.onStartCommand(start, 0, 1);
		try {
			// The service connects and subscribes on its own thread; on a busy machine that can take a while.
			AppTest.await(() -> ((AtomicBoolean) ReflectionHelpers.getField(service, "isStarted")).get());

			AppointmentOrderParam p = new AppointmentOrderParam();
			p.shopId = 1;
			p.bookingNum = 2;
			// Booking for two guests at shop 1, one day ahead (86400000 ms = 24 × 60 × 60 × 1000).
			p.bookingTime = System.currentTimeMillis() + 86400000L;
			p.contactMan = "张三";
			p.contactPhone = AppTest.MOBILE;
			AppointmentOrderBo order = new OrderImpl().SendAppointmentOrder(p).body;
			// In the server's states 2 is CONFIRMED; together with the message published when the
			// order was submitted, this gives the two messages awaited below.
			AppRunner.server().shopSetOrderStatus(order.orderId, 2);
			AppTest.await(() -> MessageMgr.getInstance().getAllMessage().size() == 2 && passed.size() == 2);

			// The stored list puts the newest message, the status change, at index 0, while passed
			// keeps arrival order, so the same message is its second entry.
			Message latest = MessageMgr.getInstance().getAllMessage().get(0);
			assertEquals("1", latest.msgType);
			assertEquals(order.orderId, latest.orderId);
			assertEquals(order.orderNo, latest.orderNo);
			assertEquals("2", latest.orderStatus);
			// iRead 0 means the stored message is still unread.
			assertEquals(0, latest.iRead);
			assertEquals(latest.msgContens, passed.get(1).msgContens);

			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			// The notification posted under id 0 must open OrderDetailActivity with the order id
			// and TAG 2 in its ORDERDETAIL bundle.
			Notification n = shadowOf(nm).getNotification(0);
			Intent open = shadowOf(n.contentIntent).getSavedIntent();
			assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
			Bundle detail = open.getBundleExtra("ORDERDETAIL");
			assertEquals(order.orderId, detail.getLong("ORDERID"));
			assertEquals(2, detail.getInt("TAG"));
		} finally {
			MessageMgr.getInstance().stop(app);
			// startId 2 follows the 1 used for the start command.
			service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
		}
	}
}
