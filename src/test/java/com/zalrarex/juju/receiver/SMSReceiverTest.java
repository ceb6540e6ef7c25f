/*
 * Places a dine-in order with the meal reminder switched on, then fires the alarm that placing it
 * schedules, and does so twice. On the first firing the receiver must post a notification naming
 * the order number and the shop, open OrderDetailActivity with the alarm's order id when tapped,
 * and start the vibrator. On the second firing the order number is already in the
 * cancelled-message store, so the receiver must post nothing and leave that store empty. Login and
 * the reminder setting are written before the send click, so the order is placed with both in
 * force.
 */
package com.zalrarex.juju.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.juju.sharedpreferences.CancelMsmSp;
import com.zalrarex.juju.sharedpreferences.RemindQuarterBell;
import com.zalrarex.juju.ui.activity.OrderConfirmActivity;
import com.zalrarex.juju.ui.activity.OrderConfirmActivityTest;
import com.zalrarex.juju.ui.activity.OrderDetailActivity;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** O7: the meal reminder that a dine-in order sets, when its alarm goes off. */
@RunWith(AppRunner.class)
public class SMSReceiverTest {

	@Test
	public void reminderNotifiesAndVibratesUnlessTheOrderWasCancelled() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		com.zalrarex.juju.ui.activity.Flow.loggedIn();
		RemindQuarterBell.write(app);
		OrderConfirmActivity c = OrderConfirmActivityTest.order("双皮奶");
		c.findViewById(R.id.send_msg).performClick();
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The alarm is scheduled asynchronously after the send click, so the test polls until one
		// exists and then takes the first one.
		AppTest.await(() -> !shadowOf(am).getScheduledAlarms().isEmpty());
		PendingIntent alarm = shadowOf(am).getScheduledAlarms().get(0).operation;
		// The saved intent holds the orderNo and orderId extras that the notification is checked
		// against below.
		Intent sent = shadowOf(alarm).getSavedIntent();

		alarm.send();
		// send only queues the broadcast; idling the main looper delivers it, so the receiver has
		// run before the assertions.
		ShadowLooper.idleMainLooper();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(19871103);
		assertTrue(shadowOf(n).getContentText().toString().contains(sent.getStringExtra("orderNo")));
		assertTrue(shadowOf(n).getContentText().toString().contains("甜心蛋糕坊"));
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(sent.getLongExtra("orderId", 0), open.getBundleExtra("ORDERDETAIL").getLong("ORDERID"));
		Vibrator v = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(v).isVibrating());

		// Clearing the first notification means a null result after the second firing proves that
		// this firing posted nothing.
		nm.cancelAll();
		CancelMsmSp.writeCancelMsm(app, sent.getStringExtra("orderNo"));
		alarm.send();
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(nm).getNotification(19871103));
		// Zero entries shows that the receiver used up the cancelled order number rather than
		// leaving it stored.
		assertEquals(0, CancelMsmSp.getCancelMsm(app).size());
	}
}
