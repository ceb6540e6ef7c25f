/*
 * Tests the voucher order detail page against orders that VoucherOrderPayActivityTest's helpers
 * create on the server. open() builds the page from the order's id and number and waits until the
 * loaded content shows that number, so every assertion after it reads server data. The tests cover
 * an unpaid order's fields and cancel flow, a paid order's hand-off of its codes to the refund
 * page, the code adapter's no-data row on an empty list, and the message shown offline.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.http.api.result.TeamBuyOrderBo;
import com.zalrarex.juju.adapter.VoucherListAdpater;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** V10: a voucher order's detail: what the server holds, and the actions its status allows. */
@RunWith(AppRunner.class)
public class VoucherOrderDetailActivityTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Waits for both the content layout and the order number text, since the page fills them only
	 * after its request returns.
	 */
	private static VoucherOrderDetailActivity open(TeamBuyOrderBo o) {
		VoucherOrderDetailActivity a = Robolectric.buildActivity(VoucherOrderDetailActivity.class,
				VoucherOrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), o.orderId, o.orderNo))
				.setup().get();
		AppTest.await(() -> a.findViewById(R.id.layout_content) != null && text(a, R.id.tv_order_num).contains(o.orderNo));
		return a;
	}

	@Test
	public void unpaidOrderIsShownAndCancelled() {
		AppTest.loggedIn();
		TeamBuyOrderBo o = VoucherOrderPayActivityTest.order(2);
		VoucherOrderDetailActivity a = open(o);
		assertEquals("未付款", text(a, R.id.iv_order_state));
		assertEquals("五星螺蛳粉", text(a, R.id.tv_shop_name));
		// Two codes at 17 each give the total of 34.
		assertEquals("订单总金额   ￥34", text(a, R.id.tv_price));
		assertEquals("数量：2   已消费：0", text(a, R.id.tv_count));
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_pay).getVisibility());
		// An unpaid order offers paying but not refunding.
		assertEquals(View.GONE, a.findViewById(R.id.btn_refund).getVisibility());

		a.findViewById(R.id.btn_cancel).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits for the state label to change, the sign that the page has applied the cancel.
		AppTest.await(() -> "订单已关闭".equals(text(a, R.id.iv_order_state)));
		assertEquals("已取消", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, a.findViewById(R.id.btn_cancel).getVisibility());
		// For a closed order the whole action bar hides, not just the cancel button.
		assertEquals(View.GONE, a.findViewById(R.id.layout_btn_handle).getVisibility());
	}

	@Test
	public void paidOrderOffersRefundOfItsCodes() {
		AppTest.loggedIn();
		VoucherOrderDetailActivity a = open(VoucherOrderPayActivityTest.paidOrder(2));
		assertEquals("未消费", text(a, R.id.iv_order_state));
		// A paid order shows its code list.
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_voucher_list).getVisibility());
		a.findViewById(R.id.btn_refund).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(VoucherOrderRefundActivity.class.getName(), next.getComponent().getClassName());
		// The refund page receives the order's codes as a serializable list with one entry per
		// code bought.
		assertEquals(2, ((java.util.List<?>) next.getSerializableExtra("VOUCHERMODEL")).size());
	}

	@Test
	public void anEmptyCodeListShowsTheNoDataRow() {
		android.widget.ListView lv = new android.widget.ListView(RuntimeEnvironment.getApplication());
		// Builds the adapter on an empty list with no activity around it; position 0 still yields
		// a row, the no-data row.
		View row = new VoucherListAdpater(RuntimeEnvironment.getApplication(), new java.util.ArrayList<>()).getView(0, null, lv);
		assertEquals("暂无数据", ((TextView) row.findViewById(R.id.tv_msg)).getText().toString());
	}

	@Test
	public void offlineShowsTheNetworkMessage() {
		AppTest.loggedIn();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// Also clears the Wi-Fi info, so neither the active network nor Wi-Fi reports a
		// connection.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		VoucherOrderDetailActivity a = Robolectric.buildActivity(VoucherOrderDetailActivity.class,
				VoucherOrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 1, "V1")).setup().get();
		assertEquals(a.getString(R.string.msg_unnetwork_connected), text(a, R.id.tv_msg));
	}
}
