/*
 * Robolectric tests that drive ShopDetailActivity against AppRunner's local server and check what
 * it shows and which screens it starts. Most tests reset the server first, open a shop by id
 * through open(), and read the shop's info from the review list's header view. Collecting and
 * praising persist on the server, so the collect test reads them back through a second instance of
 * the same shop. The unknown-shop and offline cases build the activity directly, because open()
 * waits for the share button.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.testing.AppRunner;
import com.zalrarex.util.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/** S1-S4: a shop's detail page, its discounts and reviews, collect and praise, share, call and navigate. */
@RunWith(AppRunner.class)
public class ShopDetailActivityTest {

	/**
	 * Builds the activity with createIntent(app, shopId, 0) and runs setup, then blocks until the
	 * top share button is visible. That is taken as the sign that the shop has loaded, so callers
	 * read the shop's views without further waiting.
	 */
	static ShopDetailActivity open(long shopId) {
		ShopDetailActivity a = Robolectric.buildActivity(ShopDetailActivity.class,
				ShopDetailActivity.createIntent(RuntimeEnvironment.getApplication(), shopId, 0)).setup().get();
		AppTest.await(() -> a.findViewById(R.id.juyiju_top_share).getVisibility() == View.VISIBLE);
		return a;
	}

	/**
	 * The review list whose header holds the shop's info, discounts, gallery and tabs.
	 */
	static ListView list(ShopDetailActivity a) {
		return (ListView) a.findViewById(R.id.shoprate_Listview);
	}

	/**
	 * ListView wraps its adapter in a HeaderViewListAdapter only when it has a header or footer,
	 * so this cast relies on the header being present. Position 0 returns the header view itself,
	 * so later reads and clicks on it see the live state.
	 */
	static View header(ShopDetailActivity a) {
		return ((HeaderViewListAdapter) list(a).getAdapter()).getView(0, null, list(a));
	}

	/**
	 * Throws a ClassCastException if the id is not a TextView, and a NullPointerException if the
	 * id is not found under root.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void showsShopWithDiscountsAndOpensWeekdayDiscounts() {
		AppRunner.server().reset();
		ShopDetailActivity a = open(4);
		View head = header(a);
		assertEquals("樱花日本料理", ((TextView) a.findViewById(R.id.juyiju_top_return)).getText().toString());
		assertEquals("9.2折起", text(head, R.id.tv_discount));
		ViewGroup rows = (ViewGroup) head.findViewById(R.id.linerlayout);
		// The third child (index 2) of the info rows is the phone row; callsAndNavigatesToTheShop
		// clicks the same index to call.
		assertEquals("0772-2619988", text(rows.getChildAt(2), R.id.program_textview));
		assertEquals("店铺评论(0)", text(head, R.id.tv_rate_tip));

		// today's discount row, then the row that opens the weekday tabs
		ListView discounts = (ListView) head.findViewById(R.id.lv_discount);
		// The discount list gets its adapter later than the shop itself, so open()'s wait does not
		// cover it.
		AppTest.await(() -> discounts.getAdapter() != null);
		assertEquals(2, discounts.getAdapter().getCount());
		assertEquals("9.2折", text(discounts.getAdapter().getView(0, null, discounts), R.id.tv_discount));
		// Row 1 opens ShopDiscountDetailActivity with a bundle under "SHOPDISCOUNT" holding the
		// shop id as long "SHOPID". ShopDiscountDetailActivityTest.open builds the same shape by
		// hand.
		Flow.tapRow(discounts, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ShopDiscountDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(4L, next.getBundleExtra("SHOPDISCOUNT").getLong("SHOPID"));

		// the gallery opens its pictures big
		AppTest.tap(head.findViewById(R.id.ImageGallery_layout));
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(SeeBigImageActivity.class.getName(), next.getComponent().getClassName());
		// Shop 4 has two pictures, so the big-image screen receives both URLs.
		assertEquals(2, next.getStringArrayExtra("URLS").length);
	}

	@Test
	public void reviewTabShowsAllReviewsFooterOnce() {
		AppRunner.server().reset();
		// Adds ten reviews to shop 1. The tip's total of 12 is more than the ten rows listed, so
		// the list holds one page of reviews.
		AppRunner.server().addReviews(1, 10);
		ShopDetailActivity a = open(1);
		View head = header(a);
		// the first page of reviews shows once they have come and the tab is chosen
		AppTest.await(() -> {
			head.findViewById(R.id.layout_rate).performClick();
			return list(a).getAdapter().getCount() > 2;
		});
		// Switching away and back, then choosing the review tab twice in a row, must still leave a
		// single footer.
		AppTest.tap(head.findViewById(R.id.layout_des));
		AppTest.tap(head.findViewById(R.id.layout_rate));
		AppTest.tap(head.findViewById(R.id.layout_rate));
		assertEquals(1, list(a).getFooterViewsCount());
		// One header, ten reviews and one footer.
		assertEquals(1 + 10 + 1, list(a).getAdapter().getCount());
		assertEquals("店铺评论(12)", text(head, R.id.tv_rate_tip));

		// The bottom button opens the full review list and passes the total under
		// "appraisalAmount".
		a.findViewById(R.id.main_bottom_btn).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(RateListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(12, next.getIntExtra("appraisalAmount", 0));
	}

	@Test
	public void collectsAndPraisesOnTheServer() {
		AppTest.loggedIn();
		ShopDetailActivity a = open(2);
		View head = header(a);
		a.findViewById(R.id.juyiju_top_collect).performClick();
		AppTest.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		AppTest.tap(head.findViewById(R.id.layout_priase));
		AppTest.await(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		// Keeps the praise count shown after praising, to compare with what a fresh visit reads.
		String praised = text(head, R.id.juyiju_top_uping_tv);

		// a new visit reads both back from the server: collected, so the button removes it; praised once only
		ShopDetailActivity b = open(2);
		assertEquals(praised, text(header(b), R.id.juyiju_top_uping_tv));
		b.findViewById(R.id.juyiju_top_collect).performClick();
		AppTest.await(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		AppTest.tap(header(b).findViewById(R.id.layout_priase));
		AppTest.await(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
		// A repeated praise is refused, and the count stays unchanged.
		assertEquals(praised, text(header(b), R.id.juyiju_top_uping_tv));
	}

	@Test
	public void loggedOutCollectAsksToLogIn() {
		AppRunner.server().reset();
		// Logged out, a collect click starts LoginActivity and shows msg_please_login instead of
		// calling the server.
		LoginUtil.logout(RuntimeEnvironment.getApplication());
		ShopDetailActivity a = open(3);
		a.findViewById(R.id.juyiju_top_collect).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(a.getString(R.string.msg_please_login), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharesTheShopLink() {
		AppRunner.server().reset();
		ShopDetailActivity a = open(3);
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		// `shared` accumulates across tests, so the new entry is found by its index from the size
		// before the click.
		int before = wechat.shared.size();
		a.findViewById(R.id.juyiju_top_share).performClick();
		assertEquals(before + 1, wechat.shared.size());
		Map<String, Object> shared = wechat.shared.get(before).toMap();
		// The link is Const.shop_share_url with the shop id appended: shop 3 gives the base
		// followed by "3".
		assertEquals(Const.shop_share_url + 3, shared.get("url"));
		assertEquals("甜心蛋糕坊", shared.get("title"));
	}

	@Test
	public void callsAndNavigatesToTheShop() {
		AppRunner.server().reset();
		ShopDetailActivity a = open(1);
		ViewGroup rows = (ViewGroup) header(a).findViewById(R.id.linerlayout);
		// The phone row opens a popup window; its call_phone button starts the call.
		rows.getChildAt(2).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.call_phone).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		// The call uses ACTION_CALL with the shop's number as a tel: URI.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0772-2811234", call.getDataString());

		// The row at index 1 opens map navigation.
		rows.getChildAt(1).performClick();
		Intent nav = shadowOf(a).getNextStartedActivity();
		assertEquals(MapNavigationActivity.class.getName(), nav.getComponent().getClassName());
	}

	@Test
	public void unknownShopShowsTheServersMessage() {
		AppRunner.server().reset();
		// Shop 999 is not on the server. open() is not used because it waits for the share button.
		ShopDetailActivity a = Robolectric.buildActivity(ShopDetailActivity.class,
				ShopDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 999, 0)).setup().get();
		ViewGroup parent = (ViewGroup) a.findViewById(R.id.layout_parent);
		AppTest.await(() -> "店铺不存在".equals(text(parent.getChildAt(0), R.id.tv_msg))); // in the retry view, not the loading one
		assertTrue(parent.getChildAt(0).findViewById(R.id.layout_refresh) != null);
	}

	@Test
	public void offlineShowsNoNetwork() {
		AppRunner.server().reset();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the activity shows the no-network message during setup, so no
		// waiting is needed.
		shadowOf(cm).setActiveNetworkInfo(null);
		ShopDetailActivity a = Robolectric.buildActivity(ShopDetailActivity.class,
				ShopDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 1, 0)).setup().get();
		ViewGroup parent = (ViewGroup) a.findViewById(R.id.layout_parent);
		assertEquals(a.getString(R.string.msg_unnetwork_connected), text(parent.getChildAt(0), R.id.tv_msg));
		// The collect button stays hidden when the shop never loaded.
		assertTrue(a.findViewById(R.id.juyiju_top_collect).getVisibility() == View.GONE);
	}
}
