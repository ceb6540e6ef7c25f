/*
 * Drives the voucher buying page through Robolectric with a logged-in user. Each test builds the
 * page from the same intent via confirm() and then taps its buttons. The purchase test follows an
 * order from the page to the server and back: the started pay page's intent supplies the order id,
 * and a new order-detail page built from that id shows what the server stored. The other tests
 * check that destroying the page leaves the order-update receiver count as it was, that a double
 * tap adds a single entry to the server's order map, and that being offline only brings a toast.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** V4: buying vouchers: the quantity is capped by the stock, the total follows it, the typed phone is sent. */
@RunWith(AppRunner.class)
public class VoucherConfirmActivityTest {

	/**
	 * Casts without checking, so the id must name a TextView or one of its subclasses.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The confirm page for voucher 501 at shop 1, two in stock. */
	private static ActivityController<VoucherConfirmActivity> confirm() {
		Intent in = new Intent().putExtra("activityId", 501L).putExtra("shopId", 1L)
				.putExtra("activityName", "20元代金券").putExtra("residualVolume", 2).putExtra("eleVoucherPrice", 17.0);
		// setup() runs create, start, postCreate, resume and visible, so the page is laid out and
		// clickable when it returns.
		return Robolectric.buildActivity(VoucherConfirmActivity.class, in).setup();
	}

	@Test
	public void buysUpToTheStockWithTheTypedPhone() {
		AppTest.loggedIn();
		VoucherConfirmActivity a = confirm().get();
		// Before any typing, the phone field already holds the logged-in account's number.
		assertEquals(AppTest.MOBILE, text(a, R.id.et_phone));
		a.findViewById(R.id.btn_add).performClick();
		a.findViewById(R.id.btn_add).performClick();
		// With residualVolume 2 the taps run past the stock, so the page toasts the limit and the
		// count stays at 2.
		assertEquals("库存不足，本次最多只能购买2件", ShadowToast.getTextOfLatestToast());
		assertEquals("2", text(a, R.id.tv_buy_count));
		// The total is the count times eleVoucherPrice: 2 × 17.0 = 34.0, printed as a double.
		assertEquals("34.0", text(a, R.id.tv_teambuy_money));
		((EditText) a.findViewById(R.id.et_phone)).setText("13912345678");
		a.findViewById(R.id.btn_buy_send).performClick();
		// The page finishes once the order has been created, and only then is the pay intent
		// recorded.
		AppTest.await(a::isFinishing);
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(VoucherOrderPayActivity.class.getName(), pay.getComponent().getClassName());
		long orderId = pay.getBundleExtra("ORDERPAY").getLong("ORDERID");

		// what the server holds: two codes at 17 and the phone typed, not the one loaded
		VoucherOrderDetailActivity d = Robolectric.buildActivity(VoucherOrderDetailActivity.class,
				VoucherOrderDetailActivity.createIntent(a, orderId, null)).setup().get();
		// Waits for the detail to arrive from the server, since the phone label gains its digits
		// only after loading.
		AppTest.await(() -> text(d, R.id.tv_phone).contains("1"));
		assertEquals("手机号码   13912345678", text(d, R.id.tv_phone));
		assertEquals("订单总金额   ￥34", text(d, R.id.tv_price));
	}

	@Test
	public void closingThePageLeavesNoReceiverBehind() {
		AppTest.loggedIn();
		Intent up = new Intent("com.zalrarex.action.uporder");
		// Counts the receivers for the order-update action before the page exists, so the check
		// after destroy allows for receivers that other code registered.
		int before = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(up).size();
		confirm().pause().stop().destroy();
		assertEquals(before, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(up).size());
	}

	@Test
	public void twoBuyTapsSendOneOrder() {
		AppTest.loggedIn();
		VoucherConfirmActivity a = confirm().get();
		a.findViewById(R.id.btn_buy_send).performClick();
		a.findViewById(R.id.btn_buy_send).performClick();
		AppTest.await(a::isFinishing);
		AppTest.settle(); // a second request, if one went out, has been answered
		// Reads the fake server's order map by reflection; a second request would have added a
		// second entry.
		Map<?, ?> held = ReflectionHelpers.getField(ReflectionHelpers.getField(AppRunner.server(), "api"), "voucherOrders");
		assertEquals(1, held.size());
	}

	@Test
	public void offlineBuyKeepsTheUserLoggedIn() {
		AppTest.loggedIn();
		VoucherConfirmActivity a = confirm().get();
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the tap below must stop before any request goes out.
		shadowOf(cm).setActiveNetworkInfo(null);
		a.findViewById(R.id.btn_buy_send).performClick();
		assertEquals(a.getString(R.string.msg_unnetwork_connected), ShadowToast.getTextOfLatestToast());
		// The offline path must neither log the user out nor open another page.
		assertTrue(LoginUtil.isLogin(a));
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
