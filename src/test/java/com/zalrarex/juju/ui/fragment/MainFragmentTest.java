/*
 * Exercises the home tab of MainActivity against the test server. It covers loading and caching
 * the recommended shops, ads and categories, painting the cache or a retry view when offline, a
 * categories answer arriving after teardown, the screens each tap opens, and the routing of
 * scanned QR codes. home() builds the activity and polls until the list, the grid and the category
 * pager hold server data, so later steps start from a loaded tab. online() switches the shadow
 * network, next() pops the latest started intent, and scan() runs the capture screen and returns
 * its result to the home activity.
 */
package com.zalrarex.juju.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.components.ImageGallery;
import com.zalrarex.db.LocalDataManage;
import com.zalrarex.db.mgr.DBManager;
import com.zalrarex.db.po.HomeCategoriesPo;
import com.zalrarex.db.po.MainActivityMsgPo;
import com.zalrarex.juju.app.DataCleanManager;
import com.zalrarex.juju.model.MainActivityMsg;
import com.zalrarex.juju.model.MainHotShop;
import com.zalrarex.juju.model.vo.GetHomeCategoriesVo;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.juju.ui.activity.FirstOrderSudokuActivity;
import com.zalrarex.juju.ui.activity.HotDishActivity;
import com.zalrarex.juju.ui.activity.IntegralMainActivity;
import com.zalrarex.juju.ui.activity.LoginActivity;
import com.zalrarex.juju.ui.activity.MainActivity;
import com.zalrarex.juju.ui.activity.MainShopActivity;
import com.zalrarex.juju.ui.activity.OrderDetailActivity;
import com.zalrarex.juju.ui.activity.ProductDetailActivity;
import com.zalrarex.juju.ui.activity.QROrderActivity;
import com.zalrarex.juju.ui.activity.SetMealAggregateActivity;
import com.zalrarex.juju.ui.activity.ShopDetailActivity;
import com.zalrarex.juju.ui.activity.ThemeActivity;
import com.zalrarex.juju.ui.activity.VoucherActivity;
import com.zalrarex.testing.AppRunner;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** H2-H4: the home tab, what it opens, and scanning a QR code. */
@RunWith(AppRunner.class)
public class MainFragmentTest {

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.fragment_main_list);
	}

	/** The home tab, loaded from the server. */
	private static MainActivity home() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// More than 2 rows means at least one shop besides header and footer, and a grid of 7
		// cells tells server data apart from a cache painted earlier.
		AppTest.await(() -> list(a) != null && list(a).getCount() > 2
				&& ((GridView) a.findViewById(R.id.fragment_main_gridview)).getAdapter() != null
				&& ((GridView) a.findViewById(R.id.fragment_main_gridview)).getAdapter().getCount() == 7 // not the cache's
				&& ((ViewPager) a.findViewById(R.id.pager)).getAdapter() != null);
		return a;
	}

	/**
	 * online(true) reports a connected mobile network; online(false) leaves no active network at
	 * all.
	 */
	private static void online(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (on) {
			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		} else {
			shadowOf(cm).setActiveNetworkInfo(null);
		}
	}

	/**
	 * Each call removes the intent from Robolectric's queue, so a second call returns the launch
	 * after it, or null if nothing else was started.
	 */
	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	private static long bundleLong(Intent i, String bundle, String key) {
		// Reads a long from the Bundle stored under the extra named bundle; the call throws
		// NullPointerException if the intent has no such bundle.
		return i.getBundleExtra(bundle).getLong(key);
	}

	@Test
	public void homePageLoadsCachesAndRefreshes() {
		// Resetting the server and clearing local data make every count below come from a fresh
		// fetch, not from a cache left by another test.
		AppRunner.server().reset();
		DataCleanManager.clearLocalData(RuntimeEnvironment.getApplication());
		MainActivity a = home();
		ListView l = list(a);
		assertEquals(3 + 2, l.getCount()); // the recommended shops between header and footer
		View row = l.getAdapter().getView(1, null, l);
		assertEquals("五星螺蛳粉", ((TextView) row.findViewById(R.id.main_shop_name)).getText().toString());
		assertEquals(7, ((GridView) a.findViewById(R.id.fragment_main_gridview)).getAdapter().getCount());
		assertEquals(2, ((ViewPager) a.findViewById(R.id.pager)).getAdapter().getCount()); // 9 categories
		assertEquals(4, ((ViewGroup) a.findViewById(R.id.layout_image_icon)).getChildCount()); // a dot per ad
		// The fetch also writes the cache: the same 3 shops and 4 ads read back through
		// LocalDataManage.
		assertEquals(3, LocalDataManage.getMainData(a).listHotShop.size());
		assertEquals(4, LocalDataManage.getMainData(a).listAd.size());

		// pull down re-fetches and rewrites the cache
		LocalDataManage.clearMainData(a);
		// The cache was cleared just before, so the await only succeeds once the pull-to-refresh
		// fetch has written it again.
		AppTest.pullDown(a.findViewById(R.id.pulltorefreshview));
		AppTest.await(() -> LocalDataManage.getMainData(a).listHotShop.size() == 3);

		// offline the cache is painted first; the failed fetch only toasts
		online(false);
		// setup runs synchronously and no network is active, so the 5 rows checked at once can
		// only come from the cache, while the failed fetch leaves the toast.
		MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(3 + 2, list(b).getCount());
		assertEquals(b.getString(R.string.msg_unnetwork_connected), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCategoriesAnswerAfterTheHomeTabIsGoneIsDropped() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// The fragment is taken by reflection before the activity is destroyed, so the handler
		// below runs on a fragment that is no longer attached.
		MainFragment f = ReflectionHelpers.getField(c.get(), "mainFragment");
		c.pause().stop().destroy();
		GetHomeCategoriesVo late = new GetHomeCategoriesVo(); // two pages, as the server sends them
		late.listoflist.add(new ArrayList<>());
		late.listoflist.add(new ArrayList<>());
		// Calling the handler directly plays a server answer that arrives late; idling the main
		// looper runs any UI work it posted, and the test passes only if that does not throw and
		// the fragment stays without an activity.
		f.categorieshandler.doOnReceived(late, 200, "");
		ShadowLooper.idleMainLooper();
		assertNull(f.getActivity());
	}

	@Test
	public void cachedGridDropsEveryCode6Entry() {
		AppRunner.server().reset();
		MainActivity a = home();
		List<MainActivityMsg> cached = new ArrayList<>();
		// Four cached entries with codes 2, 6, 6 and 3; dropping both code-6 entries leaves the 2
		// cells asserted below.
		for (int code : new int[] { 2, 6, 6, 3 }) {
			MainActivityMsg m = new MainActivityMsg();
			m.code = code;
			m.name = "活动" + code;
			cached.add(m);
		}
		LocalDataManage.insertMainActivityData(a, cached);
		// Offline, the new activity can only fill its grid from the entries just inserted.
		online(false);
		MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(2, ((GridView) b.findViewById(R.id.fragment_main_gridview)).getAdapter().getCount());
	}

	@Test
	public void offlineWithoutCacheShowsRetry() throws Exception {
		AppRunner.server().reset();
		DataCleanManager.clearLocalData(RuntimeEnvironment.getApplication());
		// The category and grid tables are emptied too, so the offline start finds no cached home
		// data at all and must show the message in tv_msg.
		DBManager.getInstance().getDao(HomeCategoriesPo.class).deleteBuilder().delete();
		DBManager.getInstance().getDao(MainActivityMsgPo.class).deleteBuilder().delete();
		online(false);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView msg = (TextView) a.findViewById(R.id.tv_msg);
		assertEquals(a.getString(R.string.msg_unnetwork_connected), msg.getText().toString());
		online(true);
		// The retry view's click fetches again, and with the network back the list fills to 3
		// shops plus header and footer.
		a.findViewById(R.id.layout_refresh).performClick();
		AppTest.await(() -> list(a) != null && list(a).getCount() == 3 + 2);
	}

	@Test
	public void opensShopsAdsGridAndCategories() {
		AppRunner.server().reset();
		MainActivity a = home();
		String base = AppRunner.server().base();

		// A null view still reaches the list's item-click listener; position 0 is the header, so
		// position 2 is the second shop, whose id the assertion reads from the same position.
		list(a).performItemClick(null, 2, 2);
		Intent i = next(a);
		assertEquals(ShopDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals((long) ((MainHotShop) list(a).getItemAtPosition(2)).shopId, bundleLong(i, "SHOPDETAIL", "SHOPID"));

		ImageGallery ads = (ImageGallery) a.findViewById(R.id.ig_list);
		// The four ads open different targets in order: ad 0 a shop detail for shop 1, ad 1 a
		// product, ad 2 a theme page, ad 3 the voucher screen.
		ads.performItemClick(null, 0, 0);
		assertEquals(1L, bundleLong(next(a), "SHOPDETAIL", "SHOPID"));
		ads.performItemClick(null, 1, 1);
		i = next(a);
		assertEquals(ProductDetailActivity.class.getName(), i.getComponent().getClassName());
		ads.performItemClick(null, 2, 2);
		i = next(a);
		assertEquals(ThemeActivity.class.getName(), i.getComponent().getClassName());
		// Building the ThemeActivity from the ad's intent shows that its WebView loads the page
		// path resolved against the server's base address.
		ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class, i).setup().get();
		assertEquals(base + "page/festival",
				shadowOf((WebView) theme.findViewById(R.id.webview)).getLastLoadedUrl());
		ads.performItemClick(null, 3, 3);
		assertEquals(VoucherActivity.class.getName(), next(a).getComponent().getClassName());

		GridView grid = (GridView) a.findViewById(R.id.fragment_main_gridview);
		// The target of each of the 7 grid cells in order; cells 1 and 3 both open
		// MainShopActivity and are told apart below by the titles their intents produce.
		Class<?>[] opened = { FirstOrderSudokuActivity.class, MainShopActivity.class, HotDishActivity.class,
				MainShopActivity.class, IntegralMainActivity.class, SetMealAggregateActivity.class,
				ThemeActivity.class };
		// The intents are kept so that the activities of cells 3 and 1 can be built from them
		// afterwards.
		Intent[] intents = new Intent[opened.length];
		for (int k = 0; k < opened.length; k++) {
			grid.performItemClick(null, k, k);
			intents[k] = next(a);
			assertEquals(opened[k].getName(), intents[k].getComponent().getClassName());
		}
		MainShopActivity takeout = Robolectric.buildActivity(MainShopActivity.class, intents[3]).setup().get();
		AppTest.await(() -> takeout.findViewById(R.id.nearly_list) != null
				&& ((ListView) takeout.findViewById(R.id.nearly_list)).getAdapter() != null
				&& ((ListView) takeout.findViewById(R.id.nearly_list)).getAdapter().getCount() > 0);
		assertEquals("外卖店铺", ((TextView) takeout.findViewById(R.id.tv_title)).getText().toString());
		MainShopActivity hot = Robolectric.buildActivity(MainShopActivity.class, intents[1]).setup().get();
		assertEquals("热门店铺", ((TextView) hot.findViewById(R.id.tv_title)).getText().toString());
		AppTest.await(() -> hot.findViewById(R.id.nearly_list) != null
				&& ((ListView) hot.findViewById(R.id.nearly_list)).getAdapter() != null
				&& ((ListView) hot.findViewById(R.id.nearly_list)).getAdapter().getCount() > 0);

		// a category cell opens the Nearby tab with that category, "more" with none
		GridView cells = (GridView) ((ViewPager) a.findViewById(R.id.pager)).getChildAt(0);
		// Page 0 of the category pager is a GridView of category cells, and cell 2 carries the
		// category name asserted below.
		cells.performItemClick(null, 2, 2);
		// The tab switch is posted, so the main looper is idled before the shown fragment is
		// checked.
		ShadowLooper.idleMainLooper();
		assertEquals("小吃", a.categoryName);
		assertTrue(shown(a) instanceof NearlyFragment);
		assertEquals("小吃", ((TextView) shown(a).getView().findViewById(R.id.tv_category)).getText().toString());
		a.findViewById(R.id.main_bottom_btn).performClick();
		// Idling again lets the second switch finish before the empty name and the shown tab are
		// checked.
		ShadowLooper.idleMainLooper();
		assertEquals("", a.categoryName);
		assertTrue(shown(a) instanceof NearlyFragment);
	}

	private static Fragment shown(MainActivity a) {
		// Takes the last non-null fragment that is not hidden as the visible tab; returns null
		// when every fragment is hidden.
		Fragment visible = null;
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (f != null && !f.isHidden())
				visible = f;
		return visible;
	}

	/** Scans text with the camera stand-in and hands the result back to the home tab. */
	private static void scan(MainActivity a, String text) {
		a.findViewById(R.id.iv_scan).performClick();
		// The scan icon starts CaptureActivity for a result; next(a) then drops that same launch
		// from the plain started queue, so later next() calls see only what the scan result opens.
		Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), i.getComponent().getClassName());
		next(a);
		CaptureActivity c = Robolectric.buildActivity(CaptureActivity.class, i).setup().get();
		// The capture screen's first content child is the form: an EditText at index 0 and a
		// submit view at index 1.
		ViewGroup form = (ViewGroup) ((ViewGroup) c.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText(text);
		form.getChildAt(1).performClick();
		// Passes the capture result back to the home activity as an activity result; idling the
		// looper runs whatever its handling posts.
		shadowOf(a).receiveResult(i, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	private static String qr(String json) {
		return "http://x/?diansima=" + Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void scanRoutesByCodeType() {
		AppTest.loggedIn();
		MainActivity a = home();
		// Type 1 carries a shopId and opens that shop's detail.
		scan(a, qr("{\"qrCodeType\":1,\"shopId\":2}"));
		assertEquals(2L, bundleLong(next(a), "SHOPDETAIL", "SHOPID"));
		// Type 2 adds a tableId and opens QR ordering with that table.
		scan(a, qr("{\"qrCodeType\":2,\"shopId\":1,\"tableId\":201}"));
		Intent i = next(a);
		assertEquals(QROrderActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(201L, i.getLongExtra("tableId", -1));
		scan(a, qr("{\"qrCodeType\":3,\"orderId\":77,\"orderNo\":\"N77\"}"));
		i = next(a);
		assertEquals(OrderDetailActivity.class.getName(), i.getComponent().getClassName());
		// Types 3 and 5 both open order detail, passing the type's own TAG, 0 and 5 respectively.
		assertEquals(0, i.getBundleExtra("ORDERDETAIL").getInt("TAG"));
		scan(a, qr("{\"qrCodeType\":5,\"orderId\":77,\"orderNo\":\"N77\"}"));
		assertEquals(5, next(a).getBundleExtra("ORDERDETAIL").getInt("TAG"));
		// Type 4 only toasts, and nothing is started.
		scan(a, qr("{\"qrCodeType\":4}"));
		assertEquals(a.getString(R.string.msg_qr_noopen), ShadowToast.getTextOfLatestToast());
		assertNull(next(a));
		scan(a, qr("{\"qrCodeType\":9}"));
		assertEquals(a.getString(R.string.msg_qr_no),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Each dialog is dismissed so that the next isShowing check can only pass on a dialog the
		// following scan opened.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// A URL without the diansima parameter also ends in a dialog and starts nothing.
		scan(a, "http://x/?code=1");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(next(a));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		scan(a, qr("not json")); // another app's code: the error dialog, no crash
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(next(a));
	}

	@Test
	public void scanLoggedOutAsksToLogIn() {
		AppRunner.server().reset();
		MainActivity a = home();
		// Logging out after the tab has loaded means only the scan handling sees the logged-out
		// state.
		LoginUtil.logout(a);
		scan(a, qr("{\"qrCodeType\":1,\"shopId\":2}"));
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertEquals(a.getString(R.string.msg_please_login), ShadowToast.getTextOfLatestToast());
	}
}
