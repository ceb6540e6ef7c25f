/*
 * Tests the Orders tab, whose ViewPager holds four pages: all orders, bookings, dine-in orders and
 * takeout. Orders placed through the Orders helper show up on their pages, a second page loads on
 * scrolling, the order broadcast reloads the rows, a logged-out user sees a login prompt, offline
 * loads can be retried, and receipt can be confirmed from a row. The helpers reach each page
 * through the pager adapter's private views array and unwrap the header adapter to OrderAdapter,
 * polling with AppTest.await because pages fill asynchronously.
 */
package com.zalrarex.juju.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.components.PullToRefreshListView;
import com.zalrarex.juju.adapter.OrderAdapter;
import com.zalrarex.juju.model.Order;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.juju.ui.activity.LoginActivity;
import com.zalrarex.juju.ui.activity.MainActivity;
import com.zalrarex.juju.ui.activity.OrderDetailActivity;
import com.zalrarex.juju.ui.activity.Orders;
import com.zalrarex.util.OrderConst;
import com.zalrarex.testing.AppRunner;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** M1: the four order lists of the Orders tab, paging, refresh and the login prompt; M4 receipt from a row. */
@RunWith(AppRunner.class)
public class OrderFragmentTest {
	/**
	 * Indexes into the pager adapter's views array, in page order.
	 */
	static final int ALL = 0, BOOKING = 1, ORDERING = 2, TAKEOUT = 3;

	static OrderFragment open(MainActivity a) {
		// The looper is idled so the tab's fragment transaction commits before the manager is
		// searched.
		a.findViewById(R.id.layout_order).performClick();
		ShadowLooper.idleMainLooper();
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (f instanceof OrderFragment)
				return (OrderFragment) f;
		throw new AssertionError("no orders tab");
	}

	/** The page's list, or null while the page shows its loading or message view instead. */
	static ListView find(OrderFragment f, int page) {
		ViewPager vp = (ViewPager) f.getView().findViewById(R.id.vp_order);
		// The pages live in the adapter's private views array, read by reflection; a page holds no
		// list_order until its load ends.
		View[] pages = ReflectionHelpers.getField(vp.getAdapter(), "views");
		return (ListView) pages[page].findViewById(R.id.list_order);
	}

	static ListView list(OrderFragment f, int page) {
		AppTest.await(() -> find(f, page) != null);
		return find(f, page);
	}

	static OrderAdapter rows(ListView l) {
		// Null until the list gets an adapter; otherwise the header wrapper is unwrapped to the
		// OrderAdapter and its list of orders.
		return l.getAdapter() == null ? null : (OrderAdapter) ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter();
	}

	/** Waits until page shows n orders and returns its adapter. */
	static OrderAdapter awaitRows(OrderFragment f, int page, int n) {
		AppTest.await(() -> find(f, page) != null && rows(find(f, page)) != null && rows(find(f, page)).list.size() == n);
		return rows(find(f, page));
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The user scrolls the list to its end. */
	public static void scrollToEnd(ListView l) {
		// Calls the list's scroll listener, read by reflection, the way a finger would: a touch
		// scroll, then first visible 5 plus 6 visible reaching the total of 11, so the end is in
		// view and the next page is requested.
		AbsListView.OnScrollListener s = ReflectionHelpers.getField(l, "superOnScrollListener");
		s.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		s.onScroll(l, 5, 6, 11);
	}

	@Test
	public void listsEachTypeAndLoadsMore() {
		AppTest.loggedIn();
		// One booking, one takeout and 11 dine-in orders make 13; the all page shows 10 at first
		// and 13 after paging, and last, the newest dine-in order, is expected on top.
		Orders.booking();
		Orders.takeout(2);
		Orders.Placed last = null;
		for (int i = 0; i < 11; i++)
			last = Orders.dineIn(0);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		OrderFragment f = open(a);

		ListView all = list(f, ALL);
		OrderAdapter rows = awaitRows(f, ALL, 10);
		View first = rows.getView(0, null, all);
		assertEquals("订单编号  " + last.no, text(first, R.id.tv_code));
		assertEquals("五星螺蛳粉", text(first, R.id.tv_shop_name));
		assertEquals("等待商家确认", text(first, R.id.tv_pay_state));
		assertTrue(text(first, R.id.tv_date).startsWith("就餐时间"));

		// The booking page's one order has orderType "2" and a booking time, the takeout page's
		// one has orderType "1".
		assertEquals("2", awaitRows(f, BOOKING, 1).list.get(0).orderType);
		assertTrue(text(rows(list(f, BOOKING)).getView(0, null, list(f, BOOKING)), R.id.tv_date).startsWith("预约时间"));
		// The dine-in page shows the first 10 of the 11 dine-in orders.
		awaitRows(f, ORDERING, 10);
		assertEquals("1", awaitRows(f, TAKEOUT, 1).list.get(0).orderType);

		scrollToEnd(all);
		assertEquals(13, awaitRows(f, ALL, 13).list.size());

		// Clicking the row's layout_order opens the detail of that row's order, the newest one.
		rows.getView(0, null, all).findViewById(R.id.layout_order).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(last.id, detail.getBundleExtra("ORDERDETAIL").getLong("ORDERID"));
	}

	@Test
	public void refreshesOnOrderBroadcast() {
		AppTest.loggedIn();
		Orders.Placed o = Orders.booking();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		OrderFragment f = open(a);
		assertEquals("等待商家确认", text(awaitRows(f, ALL, 1).getView(0, null, list(f, ALL)), R.id.tv_pay_state));

		// The shop side confirms the order on the server, and the broadcast makes the tab reload
		// until the row's orderStatus reads "2".
		o.shop(OrderConst.ORDER_ALREADY_CONFIRM);
		a.sendBroadcast(new Intent("com.zalrarex.action.uporder"));
		AppTest.await(() -> find(f, ALL) != null && rows(find(f, ALL)) != null
				&& "2".equals(rows(find(f, ALL)).list.get(0).orderStatus));
		assertEquals("商家已确认", text(rows(list(f, ALL)).getView(0, null, list(f, ALL)), R.id.tv_pay_state));
	}

	@Test
	public void orderBroadcastAfterTheTabWasReplacedRefreshesTheNewTab() {
		AppTest.loggedIn();
		Orders.Placed o = Orders.booking();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		OrderFragment gone = open(a);
		awaitRows(gone, ALL, 1);
		// the bar's Orders tab again (the fragment has a layout_order of its own): the shown fragment is removed, a new one added
		((View) ReflectionHelpers.getField(a, "layout_order")).performClick();
		ShadowLooper.idleMainLooper();
		// The replaced fragment is detached, and the activity's orderFragment field now holds the
		// new instance, which the broadcast must reload.
		assertEquals(null, gone.getActivity());
		OrderFragment f = ReflectionHelpers.getField(a, "orderFragment");
		awaitRows(f, ALL, 1);

		o.shop(OrderConst.ORDER_ALREADY_CONFIRM);
		a.sendBroadcast(new Intent("com.zalrarex.action.uporder"));
		AppTest.await(() -> find(f, ALL) != null && rows(find(f, ALL)) != null
				&& "2".equals(rows(find(f, ALL)).list.get(0).orderStatus));
	}

	@Test
	public void orderViewListsTheOrdersItIsGiven() {
		AppTest.loggedIn();
		Orders.Placed o = Orders.booking();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		List<Order> given = awaitRows(open(a), ALL, 1).list;
		// An OrderView built straight from the tab's orders inflates its own list_order list
		// showing the same rows.
		ListView l = (ListView) new OrderView(a, given).showMoreView().findViewById(R.id.list_order);
		assertEquals("订单编号  " + o.no, text(rows(l).getView(0, null, l), R.id.tv_code));
	}

	@Test
	public void loggedOutShowsLoginPromptThenOrders() {
		AppRunner.server().reset();
		LoginUtil.logout(RuntimeEnvironment.getApplication());
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		OrderFragment f = open(a);
		assertEquals(View.VISIBLE, f.getView().findViewById(R.id.layout_login).getVisibility());
		assertEquals(View.GONE, f.getView().findViewById(R.id.layout_content).getVisibility());

		f.getView().findViewById(R.id.btn_login).performClick();
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		AppTest.loggedIn();
		Orders.takeout(2);
		// The login result with RESULT_OK makes the fragment swap the prompt for its content and
		// load, so the takeout order placed meanwhile appears.
		shadowOf(a).receiveResult(login, android.app.Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, f.getView().findViewById(R.id.layout_content).getVisibility());
		awaitRows(f, TAKEOUT, 1);
	}

	@Test
	public void offlineFirstLoadAndLoadMoreCanBeRetried() {
		AppTest.loggedIn();
		for (int i = 0; i < 12; i++)
			Orders.dineIn(0);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is saved to be restored later.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		OrderFragment f = open(a);
		ViewPager vp = (ViewPager) f.getView().findViewById(R.id.vp_order);
		View[] pages = ReflectionHelpers.getField(vp.getAdapter(), "views");
		ViewGroup content = (ViewGroup) pages[ALL].findViewById(R.id.layout_parent);
		assertEquals(a.getString(R.string.msg_unnetwork_connected_again), text(content, R.id.tv_msg));

		shadowOf(cm).setActiveNetworkInfo(online);
		// The first child of layout_parent is the message view, and clicking it loads again now
		// that the network is back.
		content.getChildAt(0).performClick(); // the message view retries
		awaitRows(f, ALL, 10);
		shadowOf(cm).setActiveNetworkInfo(null);
		scrollToEnd(list(f, ALL));
		// Loading more while offline only toasts; the 10 rows stay, and the same scroll online
		// loads the remaining 2.
		assertEquals(a.getString(R.string.msg_unnetwork_connected), ShadowToast.getTextOfLatestToast());

		shadowOf(cm).setActiveNetworkInfo(online);
		scrollToEnd(list(f, ALL));
		awaitRows(f, ALL, 12);
	}

	@Test
	public void loadMoreAfterAnOfflineRefreshStartsAgainAtTheFirstPage() {
		AppTest.loggedIn();
		for (int i = 0; i < 12; i++)
			Orders.dineIn(0);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		OrderFragment f = open(a);
		ListView l = list(f, ORDERING);
		awaitRows(f, ORDERING, 10);
		scrollToEnd(l);
		OrderAdapter shown = awaitRows(f, ORDERING, 12);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		PullToRefreshListView.OnRefreshListener pull = ReflectionHelpers.getField(l, "mOnRefreshListener");
		// The list's refresh listener, read by reflection, is run directly while offline, so the
		// refresh fails with a toast.
		pull.onRefresh();
		assertEquals(a.getString(R.string.msg_unnetwork_connected), ShadowToast.getTextOfLatestToast());

		shadowOf(cm).setActiveNetworkInfo(online);
		scrollToEnd(l);
		// Polls until the adapter changes or its size leaves 12; the assertion after it then shows
		// that the load-more after the failed refresh began again at page 1 and replaced the rows.
		AppTest.await(() -> rows(find(f, ORDERING)) != shown || shown.list.size() != 12);
		assertEquals(10, rows(find(f, ORDERING)).list.size()); // the first page again, each order once
		scrollToEnd(l);
		awaitRows(f, ORDERING, 12);
	}

	@Test
	public void confirmsReceiptFromTheList() {
		AppTest.loggedIn();
		// The shop marks the takeout as sent, so its row shows the sent state and offers
		// confirming receipt.
		Orders.Placed o = Orders.takeout(2).shop(OrderConst.ORDER_ALREADY_SEND);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		OrderFragment f = open(a);
		ListView l = list(f, TAKEOUT);
		OrderAdapter rows = awaitRows(f, TAKEOUT, 1);
		View row = rows.getView(0, null, l);
		assertEquals("已派送", text(row, R.id.tv_pay_state));
		assertEquals("确认收货", text(row, R.id.tv_handle));

		row.findViewById(R.id.layout_handle).performClick();
		// The positive button of the confirm dialog sends the receipt; the await waits for the
		// success toast.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTest.await(() -> "订单已完结！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已完成", text(rows.getView(0, null, l), R.id.tv_pay_state));
		// o.held("status") reads the order's status back from the server, which must now be
		// finished.
		assertEquals(OrderConst.ORDER_FINISH, (int) o.held("status"));
	}
}
