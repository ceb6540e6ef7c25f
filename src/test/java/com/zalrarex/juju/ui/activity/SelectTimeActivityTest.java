/*
 * Robolectric tests that drive a booking from shop 1's detail page through the time page, the
 * table page and the contact confirmation, checking what each step stores and what the test server
 * receives. times() opens the time page and waits for its pager adapter. slots() and afternoon()
 * then reach into that adapter's fragments by reflection to find a day's grids, so they only work
 * once times() or an equivalent wait has run. The chosen time and table live in the Timesp and
 * Tablesp preferences, which the tests read directly. The offline tests set the shadow
 * ConnectivityManager's active network to null and restore it before tapping the retry view.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.juju.model.Time;
import com.zalrarex.juju.sharedpreferences.Tablesp;
import com.zalrarex.juju.sharedpreferences.Timesp;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** O2: booking a table from the shop's booking button: time, table, contact, confirm. */
@RunWith(AppRunner.class)
public class SelectTimeActivityTest {

	/** Shop 1's booking times page, opened from its booking button, once its day pages are built. */
	static SelectTimeActivity times() {
		ShopDetailActivity shop = Flow.shop(1);
		Flow.tapShop(shop, "iv_appointment");
		SelectTimeActivity time = Flow.next(shop, SelectTimeActivity.class);
		// The wait ends once the reflected fragmentPagerAdapter field is non-null. Idling the main
		// looper afterwards runs pending posts, so the day fragments have views before slots() or
		// afternoon() call getView() on them.
		AppTest.await(() -> Flow.field(time, "fragmentPagerAdapter") != null);
		ShadowLooper.idleMainLooper();
		return time;
	}

	/** The time grid (morning first) of a day page, 0 = today. */
	static GridView slots(SelectTimeActivity a, int day) {
		// The index into the adapter's fragments list is the day offset, matching the tab index
		// tapped in hsv_content: 1 is tomorrow's page.
		List<?> pages = (List<?>) Flow.field(Flow.field(a, "fragmentPagerAdapter"), "fragments");
		return (GridView) ((Fragment) pages.get(day)).getView().findViewById(R.id.selecttime_gridview);
	}

	/** The afternoon time grid of a day page, shown below the morning one. */
	static GridView afternoon(SelectTimeActivity a, int day) {
		List<?> pages = (List<?>) Flow.field(Flow.field(a, "fragmentPagerAdapter"), "fragments");
		// The day page holds the morning part first and the afternoon part as child 1. Each part
		// has its own selecttime_gridview, so searching from child 1 finds the afternoon grid and
		// not the first grid found from the page root.
		ViewGroup part = (ViewGroup) ((Fragment) pages.get(day)).getView().findViewById(R.id.selecttime_layout);
		return (GridView) part.getChildAt(1).findViewById(R.id.selecttime_gridview);
	}

	@Test
	public void aMorningSlotTakenAgainAfterAnAfternoonOneIsKept() {
		Context app = RuntimeEnvironment.getApplication();
		SelectTimeActivity time = times();
		AppTest.tap(((LinearLayout) time.findViewById(R.id.hsv_content)).getChildAt(1)); // tomorrow's tab
		Flow.tapRow(slots(time, 1), 0);
		Flow.tapRow(afternoon(time, 1), 0);
		// Timesp.gettime(app, 1) reads the time kept for shop 1; the afternoon tap has replaced
		// the morning choice.
		assertEquals("12:30", Timesp.gettime(app, 1).time);
		Flow.tapRow(slots(time, 1), 0);
		// The read is null-safe so that a cleared choice fails the assertion with null instead of
		// throwing.
		Time kept = Timesp.gettime(app, 1);
		assertEquals("10:00", kept == null ? null : kept.time);
	}

	@Test
	public void offlineTheTablesPageOffersARetry() {
		SelectTimeActivity time = times();
		AppTest.tap(((LinearLayout) time.findViewById(R.id.hsv_content)).getChildAt(1)); // tomorrow's tab
		Flow.tapRow(slots(time, 1), 0);
		AppTest.tap(time.findViewById(R.id.selecttime_ok));
		// The network is cut after OK is tapped but before Flow.next builds SelectTableActivity,
		// so the table page starts offline and shows the message in tv_msg; online is kept to
		// restore it.
		ConnectivityManager cm = (ConnectivityManager) time.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		SelectTableActivity table = Flow.next(time, SelectTableActivity.class);
		assertEquals(table.getString(R.string.msg_unnetwork_connected),
				((TextView) table.findViewById(R.id.tv_msg)).getText().toString());
		shadowOf(cm).setActiveNetworkInfo(online);
		// With the network back, tapping error_layout retries the load. Waiting for leftlist and
		// idling lets the table grid fill before row 0 is tapped.
		AppTest.tap(table.findViewById(R.id.error_layout));
		AppTest.await(() -> Flow.field(table, "leftlist") != null);
		ShadowLooper.idleMainLooper();
		Flow.tapRow((GridView) table.findViewById(R.id.selectTable_grid), 0);
		assertEquals("大厅1号", Tablesp.gettable(RuntimeEnvironment.getApplication()).tableName);
	}

	@Test
	public void offlineTheTimesPageOffersARetry() {
		ShopDetailActivity shop = Flow.shop(1);
		ConnectivityManager cm = (ConnectivityManager) shop.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// Cut before the booking button is tapped, so the time page itself starts offline and
		// layout_refresh is its retry.
		shadowOf(cm).setActiveNetworkInfo(null);
		Flow.tapShop(shop, "iv_appointment");
		SelectTimeActivity time = Flow.next(shop, SelectTimeActivity.class);
		assertEquals(time.getString(R.string.msg_unnetwork_connected),
				((TextView) time.findViewById(R.id.tv_msg)).getText().toString());
		shadowOf(cm).setActiveNetworkInfo(online);
		AppTest.tap(time.findViewById(R.id.layout_refresh));
		AppTest.await(() -> Flow.field(time, "fragmentPagerAdapter") != null);
		ShadowLooper.idleMainLooper();
		// After the retry, tomorrow's first slot matches the online path's 10:00, showing the full
		// load ran.
		assertEquals("10:00", ((Time) slots(time, 1).getAdapter().getItem(0)).time);
	}

	@Test
	public void bookingATableTomorrowMorning() {
		Flow.loggedIn();
		Context app = RuntimeEnvironment.getApplication();
		SelectTimeActivity time = times();
		// OK with no time chosen is refused with a toast, and the flow stays on the time page.
		AppTest.tap(time.findViewById(R.id.selecttime_ok));
		assertEquals(time.getString(R.string.msg_no_select_time), ShadowToast.getTextOfLatestToast());
		AppTest.tap(((LinearLayout) time.findViewById(R.id.hsv_content)).getChildAt(1)); // tomorrow's tab
		GridView tomorrow = slots(time, 1);
		assertEquals("10:00", ((Time) tomorrow.getAdapter().getItem(0)).time);
		Flow.tapRow(tomorrow, 0);
		AppTest.tap(time.findViewById(R.id.selecttime_ok));

		SelectTableActivity table = Flow.next(time, SelectTableActivity.class);
		AppTest.await(() -> Flow.field(table, "leftlist") != null);
		ShadowLooper.idleMainLooper();
		// The same check on the table page: confirming with no table selected gives
		// msg_no_select_table.
		AppTest.tap(table.findViewById(R.id.btn_ok));
		assertEquals(table.getString(R.string.msg_no_select_table), ShadowToast.getTextOfLatestToast());
		GridView tables = (GridView) table.findViewById(R.id.selectTable_grid);
		Flow.tapRow(tables, 0);
		assertEquals("大厅1号", Tablesp.gettable(app).tableName);
		AppTest.tap(table.findViewById(R.id.btn_ok));

		OrderConfirmActivity c = Flow.contact(table, "李");
		c.findViewById(R.id.send_msg).performClick();
		AppTest.await(() -> "预定成功！".equals(ShadowToast.getTextOfLatestToast()));
		// On success all three booking pages finish and both preferences are cleared, so the next
		// booking starts with no time or table.
		assertTrue(c.isFinishing() && time.isFinishing() && table.isFinishing());
		assertNull(Timesp.gettime(app, 1));
		assertNull(Tablesp.gettable(app));

		// Flow.orders() gives the orders held by the test server; index 0 is this booking, sent
		// with orderType "2".
		JsonObject held = Flow.orders().get(0).getAsJsonObject();
		assertEquals("2", held.get("orderType").getAsString());
		assertEquals("李先生", held.get("contactMan").getAsString());
		JsonObject booking = held.getAsJsonObject("booking");
		assertEquals("大厅1号", booking.getAsJsonArray("tableList").get(0).getAsJsonObject().get("tableName").getAsString());
		// The expected time is built from the device clock: today plus one day at 10:00. For
		// example, Calendar.add rolls the last day of a month over to the first of the next.
		// bookingTime is epoch milliseconds, and comparing the two strings formatted to the minute
		// ignores seconds.
		Calendar tomorrow10 = Calendar.getInstance();
		tomorrow10.add(Calendar.DATE, 1);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow10.getTime()) + " 10:00",
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(booking.get("bookingTime").getAsLong()));
	}
}
