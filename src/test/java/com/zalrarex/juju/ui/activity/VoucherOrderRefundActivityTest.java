/*
 * Walks through the refund of one code of a paid two-code order. It starts at the refund button in
 * the order list's paid tab, goes through the code-choosing page to the confirmation page, and
 * comes back to the order detail. The choosing page must refuse a submit with nothing chosen,
 * price the choice, and finish after the submit. A new order list page then reads the server's
 * view, where the order is listed under the refunds tab with its codes' use statuses.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.juju.model.Voucher;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** V8: refunding codes of a paid voucher order, chosen from its row, then the refund page (RefundActivity). */
@RunWith(AppRunner.class)
public class VoucherOrderRefundActivityTest {

	@Test
	public void refundsTheChosenCode() {
		AppTest.loggedIn();
		String no = VoucherOrderPayActivityTest.paidOrder(2).orderNo;
		VoucherOrderActivity orders = Robolectric.buildActivity(VoucherOrderActivity.class).setup().get();
		AppTest.await(() -> no.equals(VoucherOrderActivityTest.shown(VoucherOrderActivityTest.tab(orders, 1))));
		AppTest.tap(VoucherOrderActivityTest.control(VoucherOrderActivityTest.tab(orders, 1), 0, R.id.btn_refund));
		Intent in = shadowOf(orders).getNextStartedActivity();
		VoucherOrderRefundActivity a = Robolectric.buildActivity(VoucherOrderRefundActivity.class, in).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_voucher);
		// One row per code of the paid order.
		assertEquals(2, lv.getAdapter().getCount());

		a.findViewById(R.id.btn_refund).performClick();
		// Submitting with nothing chosen only brings a toast, and the page stays open.
		assertEquals("请至少选择一项券码再提交退款申请", ShadowToast.getTextOfLatestToast());
		// Chooses the second code, position 1 with id 1, as a tap on its row would.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		// One code chosen at 17 gives a refund price of 17.00.
		assertEquals("￥17.00", ((TextView) a.findViewById(R.id.tv_price)).getText().toString());
		a.findViewById(R.id.btn_refund).performClick();
		AppTest.await(a::isFinishing);
		Intent done = shadowOf(a).getNextStartedActivity();
		assertEquals(RefundActivity.class.getName(), done.getComponent().getClassName());
		RefundActivity r = Robolectric.buildActivity(RefundActivity.class, done).setup().get();
		r.findViewById(R.id.btn_order).performClick();
		assertEquals(VoucherOrderDetailActivity.class.getName(),
				shadowOf(r).getNextStartedActivity().getComponent().getClassName());

		// the server holds the refund: the order is listed under refunds, one code refunding, one still usable
		VoucherOrderActivity again = Robolectric.buildActivity(VoucherOrderActivity.class).setup().get();
		AppTest.await(() -> no.equals(VoucherOrderActivityTest.shown(VoucherOrderActivityTest.tab(again, 5))));
		List<Voucher> codes = VoucherOrderActivityTest.adapter(VoucherOrderActivityTest.tab(again, 5)).list.get(0).subInfoList;
		// Index 0 was not chosen and index 1 was, so the two codes must carry different use
		// statuses.
		assertEquals("0", codes.get(0).useStatus);
		assertEquals("4", codes.get(1).useStatus);
	}
}
