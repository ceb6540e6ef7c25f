/*
 * Tests the voucher order list page, whose four VoucherOrderFragment tabs each list the orders of
 * one pay status. Orders are created straight on the server through
 * VoucherOrderPayActivityTest.order and paidOrder; then the page is built and the tests wait for
 * each tab's adapter to fill. The static helpers find a tab by payStatus, reach its ListView and
 * unwrapped adapter, and render the shown order numbers as one comma-joined string; other voucher
 * tests reuse them. Rows are read either freshly bound through the adapter (row) or as laid out on
 * screen (control). A pull-to-refresh is fired by calling the list's listener directly.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.components.PullToRefreshListView;
import com.zalrarex.juju.adapter.VoucherOrderAdapter;
import com.zalrarex.juju.ui.fragment.VoucherOrderFragment;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

/** V6 my voucher orders in four tabs, refreshed by a pull; V7 cancelling an unpaid one from its row. */
@RunWith(AppRunner.class)
public class VoucherOrderActivityTest {

	/** The tab listing orders of this pay status (-1 all, 1 paid, 0 unpaid, 5 refunds). */
	static VoucherOrderFragment tab(VoucherOrderActivity a, int payStatus) {
		// Searches only the fragments the activity's manager holds; a tab that is not attached is
		// not found, and the test fails with an AssertionError.
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (f instanceof VoucherOrderFragment && ((VoucherOrderFragment) f).payStatus == payStatus)
				return (VoucherOrderFragment) f;
		throw new AssertionError("no tab " + payStatus);
	}

	static ListView list(VoucherOrderFragment f) {
		return (ListView) f.getView().findViewById(R.id.fragment_list);
	}

	static VoucherOrderAdapter adapter(VoucherOrderFragment f) {
		ListView l = list(f);
		// Returns null while the list or its adapter is not set; otherwise it unwraps the
		// HeaderViewListAdapter that ListView puts around an adapter when the list has header or
		// footer views.
		return l == null || l.getAdapter() == null ? null
				: (VoucherOrderAdapter) ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter();
	}

	/** The orders the tab's list shows, by their numbers; null while it shows none. */
	static String shown(VoucherOrderFragment f) {
		// A null result means no adapter yet, while an empty string means the tab loaded and holds
		// no orders.
		VoucherOrderAdapter ad = adapter(f);
		if (ad == null)
			return null;
		StringBuilder b = new StringBuilder();
		// The isEmpty check ends the loop on an empty list even when getCount reports rows, so a
		// no-data row is never read as an order; orders A then B give "A,B".
		for (int i = 0; i < ad.getCount() && !ad.list.isEmpty(); i++)
			b.append(b.length() > 0 ? "," : "").append(ad.list.get(i).orderNo);
		return b.toString();
	}

	static View row(VoucherOrderFragment f, int i) {
		ListView l = list(f);
		// Binds a new, detached view for order i past the header rows, so it shows the adapter's
		// current data even before the screen redraws.
		return l.getAdapter().getView(i + l.getHeaderViewsCount(), null, l);
	}

	/** The control id of order row i as the tab's list shows it, once the list has laid the row out. */
	static View control(VoucherOrderFragment f, int i, int id) {
		ListView l = list(f);
		// Turns the order index into a list position by adding the header count.
		int at = i + l.getHeaderViewsCount();
		// Waits until layout has run and the row at that position carries the control, since rows
		// are laid out only some time after a tab switch or scroll.
		AppTest.await(() -> !l.isLayoutRequested() && AppTest.row(l, at) != null && AppTest.row(l, at).findViewById(id) != null);
		return AppTest.row(l, at).findViewById(id);
	}

	/** The list's pull-to-refresh, as its header calls it when released (a pull needs the list laid out at its top). */
	private static void pull(ListView l) {
		try {
			// Reads the listener the list keeps privately and calls it as the header would on
			// release, which skips the touch gesture a pull normally needs.
			Field f = PullToRefreshListView.class.getDeclaredField("mOnRefreshListener");
			f.setAccessible(true);
			((PullToRefreshListView.OnRefreshListener) f.get(l)).onRefresh();
		} catch (ReflectiveOperationException e) {
			// Turns a renamed or missing field into a test failure instead of a checked exception.
			throw new AssertionError(e);
		}
	}

	@Test
	public void tabsListByPayStatusAndPullRefreshes() {
		AppTest.loggedIn();
		// The unpaid order is created before the paid one, so the all tab, newest first, lists the
		// paid one first.
		String unpaid = VoucherOrderPayActivityTest.order(1).orderNo;
		String paid = VoucherOrderPayActivityTest.paidOrder(2).orderNo;
		VoucherOrderActivity a = Robolectric.buildActivity(VoucherOrderActivity.class).setup().get();
		AppTest.await(() -> shown(tab(a, -1)) != null && shown(tab(a, 1)) != null && shown(tab(a, 0)) != null
				&& shown(tab(a, 5)) != null);
		assertEquals(paid + "," + unpaid, shown(tab(a, -1)));
		assertEquals(paid, shown(tab(a, 1)));
		assertEquals(unpaid, shown(tab(a, 0)));
		// The refunds tab loads but holds nothing, so shown gives an empty string, not null.
		assertEquals("", shown(tab(a, 5)));

		// This order is created after the page has loaded, so only the pull brings it in, at the
		// top.
		String later = VoucherOrderPayActivityTest.order(3).orderNo;
		pull(list(tab(a, 0)));
		AppTest.await(() -> (later + "," + unpaid).equals(shown(tab(a, 0))));
	}

	@Test
	public void failedFirstLoadShowsTheError() {
		AppTest.loggedIn();
		AppRunner.server().reset(); // the session is gone on the server's side
		VoucherOrderActivity a = Robolectric.buildActivity(VoucherOrderActivity.class).setup().get();
		// The error is drawn inside the paid tab's layout_parent.
		ViewGroup parent = (ViewGroup) tab(a, 1).getView().findViewById(R.id.layout_parent);
		AppTest.await(() -> parent.findViewById(R.id.tv_msg) != null
				&& "登录已过期，请重新登录".equals(((TextView) parent.findViewById(R.id.tv_msg)).getText().toString()));
		// Only the message view remains there, so the error replaces the tab's other content
		// rather than being added to it.
		assertEquals(1, parent.getChildCount());
	}

	@Test
	public void cancelsAnUnpaidOrderFromItsRow() {
		AppTest.loggedIn();
		String no = VoucherOrderPayActivityTest.order(1).orderNo;
		VoucherOrderActivity a = Robolectric.buildActivity(VoucherOrderActivity.class).setup().get();
		VoucherOrderFragment f = tab(a, 0);
		AppTest.await(() -> no.equals(shown(f)));
		// Switches to the unpaid tab so that its rows get laid out and can be tapped.
		AppTest.tap(a.findViewById(R.id.layout_unpay));
		View cancel = control(f, 0, R.id.btn_cancel);
		assertEquals(View.VISIBLE, cancel.getVisibility());
		AppTest.tap(cancel);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Confirms the cancel dialog; the request and the toast follow asynchronously.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTest.await(() -> "已取消".equals(ShadowToast.getTextOfLatestToast()));
		// A freshly bound row shows the adapter's updated order, with both its cancel and pay
		// buttons gone.
		View after = row(f, 0);
		assertEquals(View.GONE, after.findViewById(R.id.btn_cancel).getVisibility());
		assertEquals(View.GONE, after.findViewById(R.id.btn_pay).getVisibility());
		// the server closed it: the page opened again lists it under all, not under unpaid
		VoucherOrderActivity again = Robolectric.buildActivity(VoucherOrderActivity.class).setup().get();
		AppTest.await(() -> shown(tab(again, -1)) != null && shown(tab(again, 0)) != null);
		assertEquals(no, shown(tab(again, -1)));
		// The unpaid tab has loaded and is empty.
		assertEquals("", shown(tab(again, 0)));
	}

	@Test
	public void cancelMarksTheOrderItWasAskedFor() {
		AppTest.loggedIn();
		String first = VoucherOrderPayActivityTest.order(1).orderNo;
		String second = VoucherOrderPayActivityTest.order(2).orderNo;
		VoucherOrderActivity a = Robolectric.buildActivity(VoucherOrderActivity.class).setup().get();
		VoucherOrderFragment f = tab(a, 0);
		AppTest.await(() -> (second + "," + first).equals(shown(f)));
		AppTest.tap(a.findViewById(R.id.layout_unpay));
		AppTest.tap(control(f, 0, R.id.btn_cancel));
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		synchronized (ReflectionHelpers.getField(AppRunner.server(), "api")) { // the server answers after the next tap
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Runs the main thread's pending work from the confirm tap while the server is still
			// held.
			ShadowLooper.idleMainLooper();
			// Scrolls the second order into view, one past the headers, so control can find its
			// laid-out row.
			list(f).setSelection(1 + list(f).getHeaderViewsCount());
			AppTest.tap(control(f, 1, R.id.layout_order)); // the user opens the other order meanwhile
		}
		// The lock has been released above, so the cancel's answer arrives now.
		AppTest.await(() -> "已取消".equals(ShadowToast.getTextOfLatestToast()));
		// The two rows must end with different statuses: row 0, the one asked for, changed, while
		// row 1, opened meanwhile, kept its own. A cancel applied to the last-touched row would
		// swap them.
		assertEquals("1", adapter(f).list.get(0).orderStatus);
		assertEquals("2", adapter(f).list.get(1).orderStatus);
	}
}
