/*
 * Checks the points record screen after points are earned and spent through the API directly,
 * before the screen loads. Sharing on platform type 9 earns 10 points and exchanging record 1
 * spends 100, so the list must show two rows, newest first: -100, then +10. With no records, the
 * first adapter row is a placeholder message. A later pull-down must bind fresh records into that
 * same displayed row.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.http.api.impl.IntegralImpl;
import com.zalrarex.http.api.param.ExchangeIntegralParam;
import com.zalrarex.http.api.param.UserShareIntegralParam;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** V14: the points records, newest first: what sharing earned and what an exchange spent. */
@RunWith(AppRunner.class)
public class IntegralRecordActivityTest {

	/** The screen's record list, once the first answer has given it an adapter (the voucher records too). */
	static ListView records(Activity a) {
		AppTest.await(() -> a.findViewById(R.id.record_list) != null
				&& ((ListView) a.findViewById(R.id.record_list)).getAdapter() != null);
		return (ListView) a.findViewById(R.id.record_list);
	}

	@Test
	public void listsPointsEarnedAndSpent() {
		AppTest.loggedIn();
		UserShareIntegralParam share = new UserShareIntegralParam();
		share.platFormType = "9";
		VoucherOrderPayActivityTest.call(() -> new IntegralImpl().userShareIntegral(share));
		ExchangeIntegralParam ex = new ExchangeIntegralParam();
		ex.exchangeRecordId = 1L;
		VoucherOrderPayActivityTest.call(() -> new IntegralImpl().ExchangeIntegral(ex));

		IntegralRecordActivity a = Robolectric.buildActivity(IntegralRecordActivity.class).setup().get();
		ListView l = records(a);
		// Header and footer views are subtracted, so only record rows are counted. The spent row
		// sits at the first position after the headers.
		assertEquals(2, l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount());
		View spent = l.getAdapter().getView(l.getHeaderViewsCount(), null, l);
		View earned = l.getAdapter().getView(l.getHeaderViewsCount() + 1, null, l);
		assertEquals("-100", ((TextView) spent.findViewById(R.id.add_integral)).getText().toString());
		assertEquals("+10", ((TextView) earned.findViewById(R.id.add_integral)).getText().toString());
	}

	@Test
	public void noRecordsShowsItsPlaceholder() {
		AppTest.loggedIn();
		IntegralRecordActivity a = Robolectric.buildActivity(IntegralRecordActivity.class).setup().get();
		ListView l = records(a);
		// Position 0 is read without skipping headers, so the placeholder must be the adapter's
		// very first view.
		View only = l.getAdapter().getView(0, null, l);
		assertEquals(a.getString(R.string.msg_no_integra_record), ((TextView) only.findViewById(R.id.tv_msg)).getText().toString());
	}

	@Test
	public void recordsFromAPullDownReplaceTheShownPlaceholder() {
		AppTest.loggedIn();
		IntegralRecordActivity a = Robolectric.buildActivity(IntegralRecordActivity.class).setup().get();
		ListView l = records(a);
		// attachedRow reads the row the list actually displays, which the later pull-down has to
		// rebind.
		assertEquals(a.getString(R.string.msg_no_integra_record),
				((TextView) AppTest.attachedRow(l, 0).findViewById(R.id.tv_msg)).getText().toString());
		UserShareIntegralParam share = new UserShareIntegralParam();
		share.platFormType = "9";
		VoucherOrderPayActivityTest.call(() -> new IntegralImpl().userShareIntegral(share));

		// the pull-down's records are bound into the recycled placeholder row
		AppTest.pullDown(a.findViewById(R.id.PullToRefreshView));
		// Waits until displayed row 0 carries an add_integral view, the sign that a record row has
		// replaced the placeholder layout.
		AppTest.await(() -> AppTest.row(l, 0) != null && AppTest.row(l, 0).findViewById(R.id.add_integral) != null);
		assertEquals("+10", ((TextView) AppTest.row(l, 0).findViewById(R.id.add_integral)).getText().toString());
	}
}
