/*
 * Places orders on the test server through Orders, opens the detail screen with a tag for how it
 * was reached, and waits for the loaded order's number before checking the display. Cancel and
 * refund go through the reason dialog, and arrival goes through the handle button. Each change is
 * checked both on screen and in the server's held record. Some tests change the status on the shop
 * side with Placed.shop after the screen has loaded, to check how the screen answers when the
 * server has moved on. The last two cases check that destroying the screen leaves no receiver
 * behind and that an offline open can reload from the refresh area.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.http.api.result.OrderDetailBo;
import com.zalrarex.util.OrderConst;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** M2 order detail with its code, M3 cancel and refund, M4 arrival, on orders placed on the server. */
@RunWith(AppRunner.class)
public class OrderDetailActivityTest {

	/** Opens the detail as the list (tag 1) or a scanned order code (tag 0) does, once it has loaded. */
	static OrderDetailActivity open(Orders.Placed o, int tag) {
		// The tag is passed straight into the intent: 1 as from the order list, 0 or 5 as from a
		// scanned code.
		Intent i = OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), o.id, o.no, tag);
		OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class, i).setup().get();
		// the order shows in place of the loading view once it has loaded
		AppTest.await(() -> a.findViewById(R.id.tv_order_num) != null && text(a, R.id.tv_order_num).endsWith(o.no));
		return a;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(OrderDetailActivity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static void awaitStatus(OrderDetailActivity a, String status) {
		// Label and value are separated by three spaces, as in the other labelled fields below.
		AppTest.await(() -> text(a, R.id.iv_order_state).equals("订单状态   " + status));
	}

	/** Picks a reason row (0 = none) in the reason dialog and confirms. */
	static void reason(int row) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Rows 1 to 5 map to the five reason layouts; row 0 clicks none and so confirms with
		// nothing chosen.
		if (row > 0)
			d.findViewById(new int[] { R.id.layout_reason1, R.id.layout_reason2, R.id.layout_reason3,
					R.id.layout_reason4, R.id.layout_reason5 }[row - 1]).performClick();
		// Confirm is pressed in every case, including row 0.
		d.findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void showsOrderWithSubOrdersAndCode() {
		AppTest.loggedIn();
		// Table 0 means no table.
		Orders.Placed o = Orders.dineIn(0);
		// Fetched from the server separately, so the amounts and the code can be compared with
		// what the screen shows.
		OrderDetailBo server = o.detail();
		OrderDetailActivity a = open(o, 1);
		assertEquals("订单状态   等待商家确认", text(a, R.id.iv_order_state));
		assertEquals("订单类型   订餐", text(a, R.id.tv_order_type));
		assertEquals("订单总金额   ￥" + server.orderAmount, text(a, R.id.tv_price));
		// Before any payment, the unpaid amount equals the total.
		assertEquals("未支付金额   ￥" + server.orderAmount, text(a, R.id.tv_un_pay_price));

		ViewGroup subs = (ViewGroup) a.findViewById(R.id.layout_sub_order);
		assertEquals(1, subs.getChildCount());
		assertEquals("未支付", text(subs.getChildAt(0), R.id.tv_pay_status));
		View dish = ((ViewGroup) subs.getChildAt(0).findViewById(R.id.layout_dish)).getChildAt(0);
		assertEquals("招牌螺蛳粉", text(dish, R.id.tv_dish_name));
		// Matches the two 招牌螺蛳粉 in Orders.dineIn.
		assertEquals("×2", text(dish, R.id.tv_amount));

		String code = server.juyijuNo;
		// The code is shown in groups: for a 12-character code, 4 + " " + 4 + " " + the last 4.
		assertEquals(code.substring(0, 4) + " " + code.substring(4, 8) + " " + code.substring(8),
				text(a, R.id.iv_verify_code));
		AppTest.tap(a.findViewById(R.id.layout_qt));
		PopupWindow qr = ReflectionHelpers.getField(a, "QtWindows");
		assertTrue(qr.isShowing());
		// A bitmap background on the popup's image view shows the QR image was drawn.
		assertTrue(qr.getContentView().findViewById(R.id.iv_qr).getBackground() instanceof BitmapDrawable);

		// a scanned code of an ended order opens it through the pay-info path (tag 5)
		assertEquals("订单类型   订餐", text(open(o, 5), R.id.tv_order_type));
	}

	@Test
	public void cancelsWithReasonAndShowsTheNewStatus() {
		AppTest.loggedIn();
		Orders.Placed o = Orders.dineIn(0);
		OrderDetailActivity a = open(o, 1);
		// An unpaid order offers cancelling; a paid one offers a refund instead, as
		// refundsAPaidSubOrder checks.
		assertEquals("取消订单", text(a, R.id.tv_cancel_order));
		a.findViewById(R.id.layout_cancel_order).performClick();
		// Confirming without a reason is refused with a toast, and the test then picks from the
		// latest dialog again.
		reason(0);
		assertEquals("请输入理由或者选择其中一项理由哦", ShadowToast.getTextOfLatestToast());
		reason(2);
		awaitStatus(a, "未支付用户取消订单");
		assertEquals("订单已取消！", ShadowToast.getTextOfLatestToast());
		// The chosen reason's text is saved as the remark, followed by a semicolon.
		assertEquals("计划有变，不去了;", text(a, R.id.tv_user_cancel_remark));
		// Once the order is cancelled, both amount lines are hidden.
		assertEquals(View.GONE, a.findViewById(R.id.tv_un_pay_price).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.tv_pay_price).getVisibility());
		assertEquals(OrderConst.ORDER_USER_CANCEL_ORDER_UNPAY, (int) o.held("status"));
	}

	@Test
	public void cancelRefusedOnceTheShopFinished() {
		AppTest.loggedIn();
		Orders.Placed o = Orders.dineIn(0);
		OrderDetailActivity a = open(o, 1);
		// The shop finishes the order after the screen loaded, so the screen still offers cancel
		// and the refusal comes from the server.
		o.shop(OrderConst.ORDER_FINISH);
		a.findViewById(R.id.layout_cancel_order).performClick();
		reason(1);
		AppTest.await(() -> "当前订单状态不能取消".equals(ShadowToast.getTextOfLatestToast()));
		// The refused cancel leaves the server's status as the shop set it.
		assertEquals(OrderConst.ORDER_FINISH, (int) o.held("status"));
	}

	@Test
	public void refundsAPaidSubOrder() {
		AppTest.loggedIn();
		// The order is paid before opening, so the button reads 申请退款.
		Orders.Placed o = Orders.dineIn(0).pay();
		OrderDetailActivity a = open(o, 1);
		assertEquals("申请退款", text(a, R.id.tv_cancel_order));
		a.findViewById(R.id.layout_cancel_order).performClick();
		reason(4);
		// The refund screen is started asynchronously, so the test waits for it before taking the
		// intent.
		AppTest.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent refund = shadowOf(a).getNextStartedActivity();
		assertEquals(RefundActivity.class.getName(), refund.getComponent().getClassName());
		AppTest.await(() -> text(((ViewGroup) a.findViewById(R.id.layout_sub_order)).getChildAt(0), R.id.tv_pay_status)
				.equals("申请退款"));
		// The server's first sub-order payType becomes 7 after the refund request.
		assertEquals(7, o.subPayType());

		RefundActivity r = Robolectric.buildActivity(RefundActivity.class, refund).setup().get();
		assertEquals(r.getString(R.string.refund_seccess_content), text(r.getWindow().getDecorView(), R.id.tv_content));
		r.findViewById(R.id.btn_order).performClick();
		// The refund screen's button closes it.
		assertTrue(r.isFinishing());
	}

	@Test
	public void confirmsArrivalAfterTheShopConfirmed() {
		AppTest.loggedIn();
		Orders.Placed o = Orders.booking().shop(OrderConst.ORDER_ALREADY_CONFIRM);
		// A second booking, also shop-confirmed, is used for the refused arrival below.
		Orders.Placed late = Orders.booking().shop(OrderConst.ORDER_ALREADY_CONFIRM);
		OrderDetailActivity a = open(o, 0);
		assertEquals("确认到店", text(a, R.id.tv_handle));
		AppTest.tap(a.findViewById(R.id.layout_btn_handle));
		awaitStatus(a, "已到店");
		assertEquals("订单确认成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(OrderConst.ORDER_ALREADY_ON_SHOP, (int) o.held("status"));

		OrderDetailActivity b = open(late, 0);
		// The shop cancels after the screen loaded, so the screen still offers arrival until the
		// server refuses it.
		late.shop(OrderConst.ORDER_ALREADY_CANCEL);
		AppTest.tap(b.findViewById(R.id.layout_btn_handle));
		AppTest.await(() -> "商家确认后才能确认到店".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the screen shows the cancelled status.
		awaitStatus(b, "已取消");
	}

	@Test
	public void closingThePageLeavesNoReceiverBehind() {
		AppTest.loggedIn();
		Orders.Placed o = Orders.dineIn(0);
		Intent up = new Intent("com.zalrarex.action.uporder");
		// Receivers for the order-update action are counted before the screen exists, so the count
		// after destroy shows whether it unregistered what it registered.
		int before = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(up).size();
		ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class,
				OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), o.id, o.no, 1)).setup();
		AppTest.await(() -> c.get().findViewById(R.id.tv_order_num) != null && text(c.get(), R.id.tv_order_num).endsWith(o.no));
		// Runs the full teardown in order; skipping destroy would leave the receiver count
		// unchecked.
		c.pause().stop().destroy();
		assertEquals(before, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(up).size());
	}

	@Test
	public void offlineOpenReloadsFromTheRefreshArea() {
		AppTest.loggedIn();
		Orders.Placed o = Orders.dineIn(0);
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo(), wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		shadowOf(cm).setActiveNetworkInfo(null);
		// Both the active network and the wifi entry are cleared, so the screen opens with the
		// offline message instead of loading.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class,
				OrderDetailActivity.createIntent(app, o.id, o.no, 1)).setup().get();
		assertEquals(a.getString(R.string.msg_unnetwork_connected), text(a, R.id.tv_msg));
		shadowOf(cm).setActiveNetworkInfo(online);
		// Both entries are restored before the refresh tap, which must reload in place without
		// finishing the activity.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		AppTest.tap(a.findViewById(R.id.layout_refresh));
		assertFalse(a.isFinishing());
		AppTest.await(() -> a.findViewById(R.id.tv_order_num) != null && text(a, R.id.tv_order_num).endsWith(o.no));
	}
}
