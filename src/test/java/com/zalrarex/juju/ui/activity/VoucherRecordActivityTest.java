/*
 * Tests the red-packet history page and the balance it shows. Each test logs in, gives the server
 * red-packet records by calling the app's HTTP layer through VoucherOrderPayActivityTest.call, and
 * then builds the page; IntegralRecordActivityTest.records finds its list. One test checks two
 * records and the balance, one the placeholder for an empty history, and one that a pull-down
 * replaces the shown placeholder with a record.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.http.api.impl.IntegralImpl;
import com.zalrarex.http.api.impl.VoucherImpl;
import com.zalrarex.http.api.param.ExchangeIntegralParam;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** V11: the red-packet history, newest first, with the balance the user holds. */
@RunWith(AppRunner.class)
public class VoucherRecordActivityTest {

	/**
	 * Binds a new row for record i past the headers and joins its description and amount with a
	 * space.
	 */
	private static String row(ListView l, int i) {
		View v = l.getAdapter().getView(i + l.getHeaderViewsCount(), null, l);
		return ((TextView) v.findViewById(R.id.what_tv)).getText() + " "
				+ ((TextView) v.findViewById(R.id.add_integral)).getText();
	}

	@Test
	public void listsRedPacketsGotAndExchanged() {
		AppTest.loggedIn();
		// This call and the exchange below create the two records asserted later, worth 10.00 and
		// 5.00.
		VoucherOrderPayActivityTest.call(() -> new VoucherImpl().UserGetVoucher());
		ExchangeIntegralParam p = new ExchangeIntegralParam();
		p.exchangeRecordId = 1L;
		VoucherOrderPayActivityTest.call(() -> new IntegralImpl().ExchangeIntegral(p));
		LoginActivity again = AppTest.login(AppTest.MOBILE, AppTest.PASSWORD); // the app takes the new balance
		// The balance of 15.00 is the sum of the two records, 10.00 + 5.00.
		AppTest.await(() -> "15.00".equals(LoginUtil.getVoucher(again)));
		VoucherRecordActivity a = Robolectric.buildActivity(VoucherRecordActivity.class).setup().get();
		ListView l = IntegralRecordActivityTest.records(a);
		// Counts only the record rows, by subtracting the header and footer views.
		assertEquals(2, l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount());
		// Newest first: the exchange, made second, is row 0.
		assertEquals("积分兑换红包 +5.00", row(l, 0));
		assertEquals("新用户领取红包 +10.00", row(l, 1));
		assertEquals("剩余红包：￥15.00", ((TextView) a.findViewById(R.id.tv_voucher)).getText().toString());
	}

	@Test
	public void noHistoryShowsItsPlaceholder() {
		AppTest.loggedIn();
		VoucherRecordActivity a = Robolectric.buildActivity(VoucherRecordActivity.class).setup().get();
		ListView l = IntegralRecordActivityTest.records(a);
		// Position 0 is read with no header offset; with no records it yields the placeholder.
		View only = l.getAdapter().getView(0, null, l);
		assertEquals(a.getString(R.string.msg_no_voucher_record), ((TextView) only.findViewById(R.id.tv_msg)).getText().toString());
	}

	@Test
	public void historyFromAPullDownReplacesTheShownPlaceholder() {
		AppTest.loggedIn();
		VoucherRecordActivity a = Robolectric.buildActivity(VoucherRecordActivity.class).setup().get();
		ListView l = IntegralRecordActivityTest.records(a);
		assertEquals(a.getString(R.string.msg_no_voucher_record),
				((TextView) AppTest.attachedRow(l, 0).findViewById(R.id.tv_msg)).getText().toString());
		// The record is added on the server after the page has shown its placeholder, so only the
		// pull can bring it in.
		VoucherOrderPayActivityTest.call(() -> new VoucherImpl().UserGetVoucher());

		// the pull-down's history is bound into the recycled placeholder row
		AppTest.pullDown(a.findViewById(R.id.PullToRefreshView));
		// Waits until the attached row 0 holds an amount view, which marks it as a record row
		// rather than the placeholder.
		AppTest.await(() -> AppTest.row(l, 0) != null && AppTest.row(l, 0).findViewById(R.id.add_integral) != null);
		View row = AppTest.row(l, 0);
		assertEquals("新用户领取红包 +10.00", ((TextView) row.findViewById(R.id.what_tv)).getText() + " "
				+ ((TextView) row.findViewById(R.id.add_integral)).getText());
	}
}
