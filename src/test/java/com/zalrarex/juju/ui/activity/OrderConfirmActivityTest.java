/*
 * Orders at shop 3 through the Flow helpers, waits for the server's price to reach the confirm
 * screen, then checks what sending does. On success, the order is held on the test server, one
 * alarm per order carries its id and number, and the pay dialog's positive button opens the pay
 * screen and finishes the confirm one. Sending is refused with no order created when offline or
 * logged out. The tests that expect alarms call RemindQuarterBell.write before ordering, and a
 * separate case orders one dish seven times to check the price-rule rows.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.juju.sharedpreferences.RemindQuarterBell;
import com.zalrarex.testing.AppRunner;
import com.google.gson.JsonObject;

import android.app.AlarmManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import android.content.Context;
import android.content.Intent;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** O3: a dine-in order from the shop's order button, priced by the server, sent, then the pay dialog. */
@RunWith(AppRunner.class)
public class OrderConfirmActivityTest {

	/**
	 * Shared with OrderPayActivityTest through order(), which uses it to await the price.
	 */
	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Orders at shop 3 (quick order: straight to the contact) from its order button, priced. */
	public static OrderConfirmActivity order(String... dishes) {
		ShopDetailActivity shop = Flow.shop(3);
		Flow.tapShop(shop, "iv_order");
		SelectProductActivity cart = Flow.cart(shop);
		// A dish named twice gets two add taps, so passing 珍珠奶茶 twice orders two of it.
		for (String d : dishes)
			Flow.tap(cart, d, R.id.iv_add);
		AppTest.tap(cart.findViewById(R.id.are_you_buy));
		OrderConfirmActivity c = Flow.contact(cart, "张");
		// The pattern "0?" matches only "" and "0", so this waits until a real price has replaced
		// the empty or zero placeholder.
		AppTest.await(() -> !text(c, R.id.money_text).matches("0?"));
		return c;
	}

	@Test
	public void quickDineInOrderIsPricedSentAndOffersPay() {
		Flow.loggedIn();
		RemindQuarterBell.write(RuntimeEnvironment.getApplication());
		OrderConfirmActivity c = order("提拉米苏", "珍珠奶茶", "珍珠奶茶");
		// 提拉米苏 28 less its first-order subsidy 6, two 珍珠奶茶 at 7 (subsidy under the 80% price)
		assertEquals("36.00", text(c, R.id.money_text));
		c.findViewById(R.id.send_msg).performClick();
		// Sending completes asynchronously, so the test waits for the private dialog field to be
		// set and showing.
		AppTest.await(() -> Flow.field(c, "payOrderDialog") != null && ((AlertDialog) Flow.field(c, "payOrderDialog")).isShowing());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE));
		// One order sent gives exactly one scheduled alarm.
		assertEquals(1, alarms.getScheduledAlarms().size());
		// The reminder's extras are read from the intent saved in the alarm's PendingIntent.
		Intent reminder = shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent();
		assertEquals("甜心蛋糕坊", reminder.getStringExtra("shopName"));
		long orderId = reminder.getLongExtra("orderId", 0);
		JsonObject held = Flow.orders().get(0).getAsJsonObject();
		assertEquals(held.get("id").getAsLong(), orderId);
		assertEquals(held.get("orderNo").getAsString(), reminder.getStringExtra("orderNo"));
		assertEquals("3", held.get("orderType").getAsString());
		// The contact typed as "张" is held as "张先生".
		assertEquals("张先生", held.get("contactMan").getAsString());
		// The held amount matches the 36.00 on screen.
		assertEquals(36, held.get("orderAmount").getAsInt());
		// Three taps make two dish lines, because the two 珍珠奶茶 share one line.
		assertEquals(2, held.getAsJsonArray("subOrderList").get(0).getAsJsonObject().getAsJsonArray("dishList").size());
		((AlertDialog) Flow.field(c, "payOrderDialog")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Drains the work the button posted, so the started pay screen can be read.
		ShadowLooper.idleMainLooper();
		Intent pay = shadowOf(c).getNextStartedActivity();
		assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
		assertTrue(c.isFinishing());
	}

	@Test
	public void eachOrderKeepsItsOwnReminder() {
		Flow.loggedIn();
		RemindQuarterBell.write(RuntimeEnvironment.getApplication());
		for (int n = 1; n <= 2; n++) {
			OrderConfirmActivity c = order("双皮奶");
			c.findViewById(R.id.send_msg).performClick();
			AppTest.await(() -> Flow.field(c, "payOrderDialog") != null && ((AlertDialog) Flow.field(c, "payOrderDialog")).isShowing());
		}
		ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
		// Two sends leave two alarms, so the second order's reminder did not replace the first
		// one's.
		assertEquals(2, alarms.getScheduledAlarms().size());
		java.util.Set<Long> ids = new java.util.HashSet<>();
		for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms())
			ids.add(shadowOf(a.operation).getSavedIntent().getLongExtra("orderId", 0));
		java.util.Set<Long> held = new java.util.HashSet<>();
		for (com.google.gson.JsonElement o : Flow.orders())
			held.add(o.getAsJsonObject().get("id").getAsLong());
		// Compared as sets, because the alarm order is not asserted; each held order id must
		// appear among the reminders.
		assertEquals(held, ids);
	}

	@Test
	public void sendingOfflineOrLoggedOutIsRefused() {
		Flow.loggedIn();
		OrderConfirmActivity c = order("双皮奶");
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network the send is refused with the offline toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		c.findViewById(R.id.send_msg).performClick();
		assertEquals(c.getString(R.string.msg_unnetwork_connected), ShadowToast.getTextOfLatestToast());
		// The network comes back first, so the next refusal is due only to the logout.
		shadowOf(cm).setActiveNetworkInfo(online);
		LoginUtil.logout(c);
		c.findViewById(R.id.send_msg).performClick();
		assertEquals("您未登录或者登录已失效.",
				shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Neither refused attempt placed an order on the server.
		assertEquals(0, Flow.orders().size());
	}

	@Test
	public void shopRuleRowsFollowTheDishes() {
		Flow.loggedIn();
		// The cart is opened directly with submitOrderType 3 rather than through the shop's order
		// button.
		SelectProductActivity cart = SelectProductActivityTest.open(SelectProductActivityTest.intent(3).putExtra("submitOrderType", 3));
		for (int i = 0; i < 7; i++)
			Flow.tap(cart, "加蛋螺蛳粉", R.id.iv_add);
		AppTest.tap(cart.findViewById(R.id.are_you_buy));
		OrderConfirmActivity c = Flow.contact(cart, "周");
		AppTest.await(() -> !text(c, R.id.money_text).matches("0?"));
		// 7 × 加蛋螺蛳粉 at 90% of 18 = 113.40, less the ordering ladder 满100减10
		assertEquals("103.40", text(c, R.id.money_text));
		// One child is expected per applied rule; only the 满100减10 ladder applies at 113.40.
		LinearLayout rules = (LinearLayout) Flow.field(c, "layout_price_rule");
		assertEquals(1, rules.getChildCount());
		assertEquals("满100减10", ((TextView) rules.getChildAt(0).findViewById(R.id.tv_rule_name)).getText().toString());
		// The rule's discount is shown negative, with a currency sign and two decimals.
		assertEquals("-¥10.00", ((TextView) rules.getChildAt(0).findViewById(R.id.tv_rule_price)).getText().toString());
	}
}
