/*
 * Reaches the pay screen as a user would, through a fresh confirm-screen order and its pay dialog.
 * It then taps pay on each platform, with test results preset on the platform SDK classes, and
 * checks the toast or dialog shown, the server's held amounts and the next screen. An Alipay
 * success is followed by a pay notice sent to the server by the test, then the paid screen and its
 * link to the order detail. The lianlian and UnionPay cases end unpaid or refused, and onlinePay
 * stays at 0.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.yintong.pay.utils.MobileSecurePayer;
import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** O6: paying a dine-in order from the pay dialog of its confirm screen, through the billing stand-ins. */
@RunWith(AppRunner.class)
public class OrderPayActivityTest {

	/** A new dine-in order of one 提拉米苏 at shop 3 (22.00 with the first-order subsidy), at its pay screen. */
	static ActivityController<OrderPayActivity> pay() {
		OrderConfirmActivity c = OrderConfirmActivityTest.order("提拉米苏");
		c.findViewById(R.id.send_msg).performClick();
		AppTest.await(() -> Flow.field(c, "payOrderDialog") != null && ((AlertDialog) Flow.field(c, "payOrderDialog")).isShowing());
		((AlertDialog) Flow.field(c, "payOrderDialog")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Drains the work the dialog button posted, so the started pay intent can be read.
		ShadowLooper.idleMainLooper();
		Intent i = shadowOf(c).getNextStartedActivity();
		ActivityController<OrderPayActivity> ctl = Robolectric.buildActivity(OrderPayActivity.class, i).setup();
		// The button's text starts with 确认支付 only once the amount has loaded.
		AppTest.await(() -> ((TextView) ctl.get().findViewById(R.id.btn_ok)).getText().toString().startsWith("确认支付"));
		return ctl;
	}

	/** Taps pay on the platform chosen, then waits for the answer the user is shown. */
	static void payWith(ActivityController<OrderPayActivity> ctl, int platform, String shown) {
		ctl.pause().resume(); // back from the billing screen
		ctl.get().findViewById(platform).performClick();
		// Clears earlier toasts, so a repeat of the same message from an earlier try cannot
		// satisfy the await.
		ShadowToast.reset();
		ctl.get().findViewById(R.id.btn_ok).performClick();
		AppTest.await(() -> shown.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void alipayUnpaidShowsCancelThenPaidShowsTheOrder() {
		Flow.loggedIn();
		ActivityController<OrderPayActivity> ctl = pay();
		OrderPayActivity a = ctl.get();
		// 28 less the first-order subsidy of 6 gives 22.00.
		assertEquals("¥22.00", ((TextView) a.findViewById(R.id.tv_pay_price)).getText().toString());
		assertEquals("确认支付（22.00元）", ((TextView) a.findViewById(R.id.btn_ok)).getText().toString());

		payWith(ctl, R.id.layout_zhifubao, "用户取消支付");
		// Without a preset result, the Alipay attempt ends cancelled and no screen is started.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		JsonObject held = Flow.orders().get(0).getAsJsonObject();
		// The pay amount is held on the server even though this attempt ended unpaid.
		assertEquals(22, held.get("userPayAmount").getAsInt());

		// After this preset, the next Alipay attempt is shown as a success.
		PayTask.setTestResult("resultStatus={9000};memo={};result={}");
		payWith(ctl, R.id.layout_zhifubao, "支付成功!");
		// The test sends the server's pay notice itself, using the screen's orderPayNo; only then
		// is onlinePay recorded.
		AppRunner.server().payNotify((String) Flow.field(a, "orderPayNo"), "alipay");
		assertEquals(22, Flow.orders().get(0).getAsJsonObject().get("onlinePay").getAsInt());
		PaySeccessActivity done = Flow.next(a, PaySeccessActivity.class);
		assertEquals("查看订单", ((TextView) done.findViewById(R.id.btn_order)).getText().toString());
		done.findViewById(R.id.btn_order).performClick();
		Intent detail = shadowOf(done).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail is opened for the order that was just paid.
		assertEquals(held.get("id").getAsLong(), detail.getBundleExtra("ORDERDETAIL").getLong("ORDERID"));
	}

	@Test
	public void tappingThePaidScreensPictureOffersToShare() {
		// The paid screen is built directly with order 1 and number "O1", without placing any
		// order.
		PaySeccessActivity done = Robolectric.buildActivity(PaySeccessActivity.class, PaySeccessActivity.createIntent(
				RuntimeEnvironment.getApplication(), 1, "O1", PaySeccessActivity.TAG_PAY_TO_ORDER_DETAIL)).setup().get();
		AppTest.tap(done.findViewById(R.id.iv_bg));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void lianlianAndUnionPayAnswerUnpaidAndATamperedResultIsRefused() {
		Flow.loggedIn();
		ActivityController<OrderPayActivity> ctl = pay();
		OrderPayActivity a = ctl.get();
		// With no lianlian preset, the attempt ends with 用户中断.
		payWith(ctl, R.id.layout_lianlian, "用户中断");
		MobileSecurePayer.setTestResult("{\"ret_code\":\"0000\",\"ret_msg\":\"交易成功\",\"result_pay\":\"SUCCESS\","
				+ "\"sign_type\":\"MD5\",\"sign\":\"0123456789abcdef0123456789abcdef\"}");
		// This preset reports success but carries a sign the screen rejects, so it is answered as
		// tampered and no screen follows.
		payWith(ctl, R.id.layout_lianlian, "您的订单信息已被非法篡改。");
		assertEquals(null, shadowOf(a).getNextStartedActivity());

		ctl.pause().resume();
		a.findViewById(R.id.layout_unionpay).performClick();
		a.findViewById(R.id.btn_ok).performClick();
		AppTest.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		// The UnionPay plugin is started for a result, with a non-empty "tn" extra.
		Intent plugin = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(PayActivity.class.getName(), plugin.getComponent().getClassName());
		assertTrue(plugin.getStringExtra("tn").length() > 0);
		PayActivity upp = Robolectric.buildActivity(PayActivity.class, plugin).setup().get();
		// The plugin activity's result is handed back to the pay screen, which answers with the
		// cancelled dialog.
		shadowOf(a).receiveResult(plugin, shadowOf(upp).getResultCode(), shadowOf(upp).getResultIntent());
		assertEquals("用户取消了支付", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(0, Flow.orders().get(0).getAsJsonObject().get("onlinePay").getAsInt());
		// Clears the UnionPay preset so later tests start without one.
		UPPayAssistEx.setTestResult(null);
	}
}
