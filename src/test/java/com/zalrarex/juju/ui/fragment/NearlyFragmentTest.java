/*
 * Tests the Nearby tab against the test server. Shops come back in the server's order for each
 * sort; area, taste, service, category and name filters narrow them; load-more stops on an empty
 * page; a pull refresh sends the newest location fix; and going offline or receiving options
 * without areas changes what the tab shows. Each test starts at a fixed position in LocalData and
 * clears the juju.* system properties afterwards, which the tests set to move the fix. list(),
 * names() and expect() read the shop names through the list's wrapped adapter and poll until they
 * match.
 */
package com.zalrarex.juju.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.components.PullRefreshAndLoadMoreListView;
import com.zalrarex.db.LocalDataManage;
import com.zalrarex.juju.app.BaiduLocManager;
import com.zalrarex.juju.model.Location;
import com.zalrarex.juju.model.NearlyShop;
import com.zalrarex.juju.model.vo.NearLyDataVo;
import com.zalrarex.juju.ui.activity.MainActivity;
import com.zalrarex.juju.ui.activity.SearchActivity;
import com.zalrarex.testing.AppRunner;
import com.zalrarex.util.LocalData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** N0 the location fix, N1 nearby shops: sort, filters, keyword, paging and refresh. */
@RunWith(AppRunner.class)
public class NearlyFragmentTest {
	/**
	 * The four shops in nearest-first order from the default position, as the first expect of each
	 * test shows.
	 */
	static final String S1 = "五星螺蛳粉", S2 = "江滨火锅城", S3 = "甜心蛋糕坊", S4 = "樱花日本料理";
	MainActivity a;
	NearlyFragment f;

	@Before
	public void atTheDefaultPosition() {
		AppRunner.server().reset();
		// The same coordinates are restored after each test, so a test that moves the fix does not
		// change the next one's order.
		LocalData.latitude = 24.327128;
		LocalData.longitude = 109.415889;
	}

	@After
	public void deviceBackToDefault() {
		System.clearProperty("juju.lat");
		System.clearProperty("juju.lng");
		System.clearProperty("juju.city");
		LocalData.latitude = 24.327128;
		LocalData.longitude = 109.415889;
	}

	/** Starts the app and lets the home tab cache its categories. */
	private void startApp() {
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Polls until the home tab has stored its categories locally, which these tests take as
		// the app having finished starting.
		AppTest.await(() -> !LocalDataManage.getCategories(a).isEmpty());
	}

	private void tapNearby() {
		a.findViewById(R.id.layout_nearly).performClick();
		ShadowLooper.idleMainLooper();
		// Keeps the NearlyFragment found in the manager; f is left unchanged if there is none.
		for (Fragment x : a.getSupportFragmentManager().getFragments())
			if (x instanceof NearlyFragment)
				f = (NearlyFragment) x;
	}

	private void openNearby() {
		startApp();
		tapNearby();
	}

	/** The shop list, while layout_near shows it (else the loading or no-data view is there). */
	private PullRefreshAndLoadMoreListView list() {
		LinearLayout near = (LinearLayout) f.getView().findViewById(R.id.layout_near);
		// layout_near holds one child, the list or a loading or message view; anything other than
		// the list yields null.
		View v = near.getChildCount() == 1 ? near.getChildAt(0) : null;
		return v instanceof PullRefreshAndLoadMoreListView ? (PullRefreshAndLoadMoreListView) v : null;
	}

	private List<String> names() {
		List<String> r = new ArrayList<>();
		if (list() == null || list().getAdapter() == null)
			return r;
		// The list wraps its adapter for header and footer views, so names come from the wrapped
		// adapter, which holds only shops.
		ListAdapter in = ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter();
		for (int i = 0; i < in.getCount(); i++)
			r.add(((NearlyShop) in.getItem(i)).shopName);
		return r;
	}

	/** The list ends in the "no more" footer rather than the loading one. */
	private static boolean endOfList(ListView l) {
		ListAdapter ad = l.getAdapter();
		// The last adapter position is the footer; the loading footer contains iv_data, so its
		// absence means the "no more" footer.
		return ad.getView(ad.getCount() - 1, null, l).findViewById(R.id.iv_data) == null;
	}

	private void expect(String... shops) {
		List<String> want = Arrays.asList(shops);
		try {
			AppTest.await(() -> names().equals(want));
		} catch (AssertionError e) {
			// On timeout assertEquals repeats the comparison, so the failure shows the expected
			// and actual names rather than a bare timeout.
			assertEquals(want, names());
		}
	}

	/** Waits for the no-data view to show the message. */
	private void expectMessage(String want) {
		LinearLayout near = (LinearLayout) f.getView().findViewById(R.id.layout_near);
		// The message view is recognised by its layout_refresh child; comparing the text keeps a
		// loading view or a different message from passing.
		AppTest.await(() -> near.getChildCount() == 1 && near.getChildAt(0).findViewById(R.id.layout_refresh) != null
				&& want.equals(((TextView) near.getChildAt(0).findViewById(R.id.tv_msg)).getText().toString()));
	}

	/** Opens a filter of the bar and picks a row of its popup (row 0 = no filter). */
	private ListView popup(int bar) {
		f.getView().findViewById(bar).performClick();
		// The filter opens a PopupWindow, and the latest one the shadow application recorded is
		// the one just shown.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return (ListView) p.getContentView().findViewById(R.id.lv_value);
	}

	private void pick(int bar, String row) {
		ListView lv = popup(bar);
		// Rows are matched by adapter item, so a label must equal the item string exactly; a
		// missing label fails with an AssertionError.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (row.equals(lv.getAdapter().getItem(i))) {
				lv.performItemClick(null, i, i);
				return;
			}
		throw new AssertionError("no row " + row);
	}

	private void pullDown() {
		ListView l = list();
		long t = SystemClock.uptimeMillis();
		// A fake gesture on the list: down at y 10, moves to 20 and then 800, up at 800, a
		// 790-pixel drag that the list's own touch handling turns into a pull refresh.
		l.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		l.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 20, 0));
		l.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 800, 0));
		l.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 800, 0));
	}

	@Test
	public void nearbyShopsSortedFromTheServer() {
		openNearby();
		expect(S1, S2, S3, S4); // nearest first
		f.getView().findViewById(R.id.layout_hot).performClick();
		expect(S1, S2, S4, S3); // most popular first
		f.getView().findViewById(R.id.layout_all).performClick();
		expect(S1, S2, S3, S4);

		// scrolling to the end asks for page 2: empty, so the list stays and load-more ends
		PullRefreshAndLoadMoreListView l = list();
		assertFalse(endOfList(l));
		l.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		// First visible 3 plus 4 visible reaches the total of 7, so the list counts as scrolled to
		// its end and asks for the next page.
		l.onScroll(l, 3, 4, 7);
		AppTest.await(() -> endOfList(l));
		expect(S1, S2, S3, S4);

		// a row opens the shop
		l.performItemClick(null, l.getHeaderViewsCount() + 2, 0);
		assertEquals(3L, shadowOf(a).getNextStartedActivity().getBundleExtra("SHOPDETAIL").getLong("SHOPID"));
	}

	@Test
	public void filtersAndNameNarrowTheList() {
		openNearby();
		expect(S1, S2, S3, S4);
		pick(R.id.layout_area, "鱼峰区");
		expect(S3);
		assertEquals("鱼峰区", ((TextView) f.getView().findViewById(R.id.tv_area)).getText().toString());
		// Each filter goes back to its no-filter row before the next is picked, except taste and
		// service, which combine to narrow the two matching shops to one.
		pick(R.id.layout_area, "不限");
		pick(R.id.layout_taste, "鲜美");
		expect(S1, S4);
		pick(R.id.layout_server, "外卖");
		expect(S1);
		pick(R.id.layout_taste, "不限");
		pick(R.id.layout_server, "不限");
		pick(R.id.layout_category, "火锅");
		expect(S2);
		pick(R.id.layout_category, "全部分类");
		expect(S1, S2, S3, S4);

		((EditText) f.getView().findViewById(R.id.et_search)).setText("蛋糕");
		expect(S3);
		((EditText) f.getView().findViewById(R.id.et_search)).setText("烧烤");
		expectMessage(a.getString(R.string.msg_no_near_shop));
		f.getView().findViewById(R.id.iv_cancel).performClick(); // clears the name
		expect(S1, S2, S3, S4);
	}

	@Test
	public void fixReachesLocalDataAndRefreshUsesIt() {
		System.setProperty("juju.lat", "24.345128"); // at 樱花日本料理
		System.setProperty("juju.lng", "109.430889");
		openNearby();
		// Polls until the fix set through the properties reaches LocalData; city and address
		// follow from the same fix.
		AppTest.await(() -> LocalData.latitude == 24.345128);
		assertEquals(109.430889, LocalData.longitude, 0);
		assertEquals("柳州", LocalData.city);
		assertEquals("柳州市", LocalData.address);
		expect(S1, S2, S3, S4); // the first page went out before the fix
		pullDown();
		// The refresh sends the new position, so the shop it stands at now comes first.
		expect(S4, S1, S2, S3);
	}

	@Test
	public void areasAreThoseOfTheCityOfTheFix() {
		openNearby();
		expect(S1, S2, S3, S4);
		assertEquals(5, popup(R.id.layout_area).getAdapter().getCount()); // 不限 + 柳州's four

		System.setProperty("juju.city", "南宁");
		// Restarting the location client with juju.city changed gives a fix in another city before
		// the tab is opened again.
		BaiduLocManager.mLocationClient.start();
		ShadowLooper.idleMainLooper();
		openNearby();
		expect(S1, S2, S3, S4);
		assertNull(popup(R.id.layout_area).getAdapter()); // the server offers no areas of 南宁
	}

	@Test
	public void requestsRunWhileWaitingForAFix() throws Exception {
		Field loc = BaiduLocManager.class.getDeclaredField("loc");
		loc.setAccessible(true);
		// Clearing the private static loc field by reflection puts BaiduLocManager back into
		// waiting for a first fix.
		loc.set(null, null); // no fix yet
		List<Location> got = new ArrayList<>();
		// The handler collects every Location delivered through location(); exactly one should
		// arrive once the fix does.
		BaiduLocManager.location(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add((Location) msg.obj);
			}
		});
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) s.findViewById(R.id.et_search)).setText("蛋糕");
		AppTest.tap(s.findViewById(R.id.iv_search));
		// The search is answered while there is still no fix, so requests do not wait for the
		// location.
		AppTest.await(() -> s.findViewById(R.id.list_collect_shop) != null); // answered while no fix was there

		System.setProperty("juju.lat", "24.3");
		BaiduLocManager.mLocationClient.start();
		// Starting the client with juju.lat set delivers the fix both to the waiting handler and
		// to LocalData.
		AppTest.await(() -> got.size() == 1);
		assertEquals(24.3, got.get(0).Latitude, 0);
		assertEquals(24.3, LocalData.latitude, 0);
	}

	@Test
	public void offlineShowsRetryAndMissingOptionsHideTheirFilter() {
		startApp();
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network and the Wi-Fi entry are both saved and cleared, so no connectivity
		// check finds a network, and both are restored before the retry.
		NetworkInfo on = cm.getActiveNetworkInfo(), wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		tapNearby();
		expectMessage(a.getString(R.string.msg_unnetwork_connected));
		shadowOf(cm).setActiveNetworkInfo(on);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		f.getView().findViewById(R.id.layout_refresh).performClick();
		expect(S1, S2, S3, S4);

		// options without a city list: the area filter goes, the others stay
		NearLyDataVo vo = new NearLyDataVo();
		vo.listFun = Collections.emptyList();
		vo.listSys = Collections.emptyList();
		vo.listShop = new ArrayList<>();
		NearlyShop shop = new NearlyShop();
		shop.shopName = S1;
		vo.listShop.add(shop);
		// Calling the handler directly with empty function and system lists and no city list plays
		// an options answer without areas; the one shop keeps the list on screen.
		f.mShopHandler.onReceived(vo, 200, "成功");
		expect(S1);
		assertEquals(View.GONE, f.getView().findViewById(R.id.layout_area).getVisibility());
		assertEquals(View.GONE, f.getView().findViewById(R.id.layout_condition).getVisibility());
		assertEquals(View.VISIBLE, f.getView().findViewById(R.id.layout_category).getVisibility());
	}
}
