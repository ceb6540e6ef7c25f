/*
 * Follows a takeout order from SelectProductActivity for shop 1 through
 * TakeoutOrderConfirmActivity to payment or the order detail. The confirm screen's private views
 * and dialogs are reached by field name through Flow.field, so renaming those fields breaks these
 * helpers. The results are checked on the server's held orders through Flow.orders(). confirm() is
 * shared by the logged-in tests; the logged-out case builds the cart itself, because it never gets
 * a price.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.juju.model.OrderTime;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

/** O4: a takeout order from the cart of shop 1, with contact, delivery time and online or cash payment. */
@RunWith(AppRunner.class)
public class TakeoutOrderConfirmActivityTest {

	/**
	 * The field name must match the activity's field; a missing or non-View field fails here.
	 */
	static View view(TakeoutOrderConfirmActivity a, String field) {
		return (View) Flow.field(a, field);
	}

	static String text(TakeoutOrderConfirmActivity a, String field) {
		return ((TextView) view(a, field)).getText().toString();
	}

	/** Three 加蛋螺蛳粉 in the takeout cart, then the confirm screen once priced and its addresses asked. */
	static TakeoutOrderConfirmActivity confirm() {
		SelectProductActivity cart = Robolectric.buildActivity(SelectProductActivity.class,
				SelectProductActivityTest.intent(1)).setup().get();
		// Waits for the product grid and its adapter before tapping products in it.
		AppTest.await(() -> Flow.grid(cart) != null && Flow.grid(cart).getAdapter() != null);
		for (int i = 0; i < 3; i++)
			Flow.tap(cart, "加蛋螺蛳粉", R.id.iv_add);
		AppTest.tap(cart.findViewById(R.id.are_you_buy));
		TakeoutOrderConfirmActivity c = Flow.next(cart, TakeoutOrderConfirmActivity.class);
		// Waits for two things: the total is no longer "0", and more than one toast has been
		// shown. The online test then reads the missing-contact notice as the latest toast.
		AppTest.await(() -> !((TextView) c.findViewById(R.id.money_text)).getText().toString().equals("0")
				&& ShadowToast.shownToastCount() > 1);
		return c;
	}

	/**
	 * The dialog field stays null until its dialog has been created, so null counts as not
	 * showing.
	 */
	static boolean shows(TakeoutOrderConfirmActivity c, String dialog) {
		return Flow.field(c, dialog) != null && ((AlertDialog) Flow.field(c, dialog)).isShowing();
	}

	/**
	 * Fills the three delivery contact fields through the activity's own field names.
	 */
	static void fill(TakeoutOrderConfirmActivity c, String name, String phone, String address) {
		((EditText) view(c, "take_delivery_name")).setText(name);
		((EditText) view(c, "take_delivery_phone")).setText(phone);
		((EditText) view(c, "take_delivery_addrss")).setText(address);
	}

	@Test
	public void onlineTakeoutOrderWithADeliveryTimeGoesToPay() throws Exception {
		Flow.loggedIn();
		TakeoutOrderConfirmActivity c = confirm();
		// 3 × 加蛋螺蛳粉 at 90% of 19 = 51.30, less the ladder 满50减5
		assertEquals("46.30", ((TextView) c.findViewById(R.id.money_text)).getText().toString());
		LinearLayout rules = (LinearLayout) view(c, "layout_price_rule");
		// One price rule applies, so one row is added, showing the ¥5 deduction.
		assertEquals(1, rules.getChildCount());
		assertEquals("满50减5", ((TextView) rules.getChildAt(0).findViewById(R.id.tv_rule_name)).getText().toString());
		assertEquals("-￥5.00", ((TextView) rules.getChildAt(0).findViewById(R.id.tv_rule_price)).getText().toString());
		assertEquals("您还未设置联系方式，在提交订单之前请务必填写好配送联系方式。", ShadowToast.getTextOfLatestToast());

		// The delivery-time row opens the AlertDialog held in field "dialog". The last hour entry
		// is chosen before OK.
		AppTest.tap(view(c, "remindlayout"));
		AlertDialog time = (AlertDialog) Flow.field(c, "dialog");
		Spinner hours = (Spinner) time.findViewById(R.id.select_hour);
		hours.setSelection(hours.getCount() - 1);
		AppTest.tap(time.findViewById(R.id.dialog_ok));
		OrderTime last = (OrderTime) hours.getAdapter().getItem(hours.getCount() - 1);
		// The expected text is built from the chosen OrderTime: hour "23" joined by ':' with its
		// first minute.
		String chosen = last.getHour() + ":" + last.getMinute().get(0);
		assertEquals("23", last.getHour());
		assertEquals(chosen, text(c, "tv_send_time"));

		// Submitting with empty contact fields is refused with msg_right_name, and no dialog
		// opens.
		c.findViewById(R.id.send_msg).performClick();
		assertEquals(c.getString(R.string.msg_right_name), ShadowToast.getTextOfLatestToast());
		fill(c, "王", "13900001111", "柳州市城中区五星街1号");
		c.findViewById(R.id.send_msg).performClick();
		AppTest.await(() -> shows(c, "payOrderDialog"));
		((AlertDialog) Flow.field(c, "payOrderDialog")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the click's work run so the payment screen's start is recorded.
		ShadowLooper.idleMainLooper();
		Intent pay = shadowOf(c).getNextStartedActivity();
		assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());

		JsonObject held = Flow.orders().get(0).getAsJsonObject();
		// orderType "1" with payType 1 is the online takeout order.
		assertEquals("1", held.get("orderType").getAsString());
		assertEquals("王", held.get("contactMan").getAsString());
		assertEquals(46.3, held.get("orderAmount").getAsDouble(), 0);
		JsonObject takeout = held.getAsJsonObject("takeout");
		assertEquals("柳州市城中区五星街1号", takeout.get("address").getAsString());
		assertEquals(1, takeout.get("payType").getAsInt());
		// takeoutTime is epoch milliseconds. Formatted as "yyyy-MM-dd HH:mm", it must be today's
		// date followed by the chosen "23:mm".
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + " " + chosen,
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(takeout.get("takeoutTime").getAsLong()));
	}

	@Test
	public void cashTakeoutOrderShowsTheOrder() {
		Flow.loggedIn();
		TakeoutOrderConfirmActivity c = confirm();
		fill(c, "王", "13900001111", "柳州市城中区五星街1号");
		ListView rows = (ListView) c.findViewById(R.id.shop_order_list);
		rows.setSelection(rows.getCount() - 1); // down to the footer, where the pay rows are
		// Choosing layout_off_line makes the order cash, which the server stores as payType 2.
		AppTest.tap(view(c, "layout_off_line"));
		c.findViewById(R.id.send_msg).performClick();
		AppTest.await(() -> shows(c, "submitOrderDialog"));
		((AlertDialog) Flow.field(c, "submitOrderDialog")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent detail = shadowOf(c).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		JsonObject held = Flow.orders().get(0).getAsJsonObject();
		// The order detail screen receives the new order's id under "ORDERDETAIL"/"ORDERID" and
		// the confirm screen finishes.
		assertEquals(held.get("id").getAsLong(), detail.getBundleExtra("ORDERDETAIL").getLong("ORDERID"));
		assertEquals(2, held.getAsJsonObject("takeout").get("payType").getAsInt());
		assertTrue(c.isFinishing());
	}

	@Test
	public void loggedOutGoesToLoginAndLeavesWithoutIt() {
		AppRunner.server().reset();
		LoginUtil.logout(org.robolectric.RuntimeEnvironment.getApplication());
		SelectProductActivity cart = Robolectric.buildActivity(SelectProductActivity.class,
				SelectProductActivityTest.intent(1)).setup().get();
		AppTest.await(() -> Flow.grid(cart) != null && Flow.grid(cart).getAdapter() != null);
		Flow.tap(cart, "招牌螺蛳粉", R.id.iv_add);
		Flow.tap(cart, "招牌螺蛳粉", R.id.iv_add);
		AppTest.tap(cart.findViewById(R.id.are_you_buy));
		TakeoutOrderConfirmActivity c = Flow.next(cart, TakeoutOrderConfirmActivity.class);
		// Logged out, the confirm screen toasts and starts LoginActivity for a result instead of
		// loading prices.
		assertEquals("您未登录，请先登录。", ShadowToast.getTextOfLatestToast());
		org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(c).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// A cancelled login finishes the confirm screen, and no order reaches the server.
		shadowOf(c).receiveResult(login.intent, android.app.Activity.RESULT_CANCELED, null);
		assertTrue(c.isFinishing());
		assertEquals(0, Flow.orders().size());
	}
}
