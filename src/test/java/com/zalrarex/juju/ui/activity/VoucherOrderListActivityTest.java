/*
 * Follows a paid two-code order from the paid tab of the order list page to the page that lists
 * its codes. VoucherOrderActivityTest's tab helpers find the row and its laid-out control, and the
 * intent recorded on the tap then builds the codes page. That page's second row is checked for the
 * grouped code, its label, the activity name and a QR image. Tapping the QR area must show a
 * popup, and tapping the row must open the order detail.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.juju.model.Voucher;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** V9: the codes of a paid voucher order, each with its QR code, opened from the order's row. */
@RunWith(AppRunner.class)
public class VoucherOrderListActivityTest {

	@Test
	public void showsEachCodeWithItsQr() {
		AppTest.loggedIn();
		String no = VoucherOrderPayActivityTest.paidOrder(2).orderNo;
		VoucherOrderActivity orders = Robolectric.buildActivity(VoucherOrderActivity.class).setup().get();
		AppTest.await(() -> no.equals(VoucherOrderActivityTest.shown(VoucherOrderActivityTest.tab(orders, 1))));
		// Keeps the second code of the first order so its number can be compared with the row
		// shown later.
		Voucher second = VoucherOrderActivityTest.adapter(VoucherOrderActivityTest.tab(orders, 1)).list.get(0).subInfoList.get(1);
		AppTest.tap(VoucherOrderActivityTest.control(VoucherOrderActivityTest.tab(orders, 1), 0, R.id.layout_order));
		Intent in = shadowOf(orders).getNextStartedActivity();
		assertEquals(VoucherOrderListActivity.class.getName(), in.getComponent().getClassName());

		VoucherOrderListActivity a = Robolectric.buildActivity(VoucherOrderListActivity.class, in).setup().get();
		ListView lv = a.lv_voucher_order;
		assertEquals(2, lv.getAdapter().getCount());
		// Waits until both rows are laid out, since getChildAt reads only attached children.
		AppTest.await(() -> !lv.isLayoutRequested() && lv.getChildCount() == 2);
		View row = lv.getChildAt(1);
		String code = second.juyijuNo;
		// The code shows in groups of four, then the rest: a 12-digit 123456789012 reads 1234 5678
		// 9012. The code must be at least 8 characters long for the substrings.
		assertEquals(code.substring(0, 4) + " " + code.substring(4, 8) + " " + code.substring(8),
				((TextView) row.findViewById(R.id.tv_juyijuNo)).getText().toString());
		// The label numbers the codes from 1, so index 1 shows as the second.
		assertEquals("券码2：", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("20元代金券", ((TextView) row.findViewById(R.id.tv_activityname)).getText().toString());
		// A background on the QR view shows that a QR image was set.
		assertNotNull(row.findViewById(R.id.iv_qr).getBackground());

		AppTest.tap(row.findViewById(R.id.ll_qr));
		PopupWindow qr = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(qr.isShowing());
		AppTest.tap(row.findViewById(R.id.rl_click_order));
		assertEquals(VoucherOrderDetailActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
