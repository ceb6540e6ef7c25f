/*
 * Drives ProductDetailActivity under Robolectric against the test server that AppRunner supplies.
 * It covers choosing and counting a dish, collecting, praising and sharing to WeChat, how a dish
 * description is rewritten before the WebView gets it, and the login redirect when logged out.
 * Every test opens the page through open and reads the dish name, count and select controls from
 * the list header that header returns. The position passed to open picks the flow under test: -2
 * when coming from search, which carries on to SelectProductActivity; 0 for a cart row, whose
 * result is handed back; and -1 for plain viewing.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.juju.model.Product;
import com.zalrarex.juju.model.vo.ProductDetailVo;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.juju.sharedpreferences.ShopProductSp;
import com.zalrarex.testing.AppRunner;
import com.zalrarex.util.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/** S6: a dish's detail page: collect, praise, share, and buy from the cart or from search. */
@RunWith(AppRunner.class)
public class ProductDetailActivityTest {

	/**
	 * Builds the page for dish 1001 of shop 1. The trailing 3 comes back as the "type" extra of
	 * the intent that the search flow starts. setup() returns before the server has answered, so
	 * the method waits for the share button to show before anything reads the page.
	 */
	static ProductDetailActivity open(int position) {
		Application app = RuntimeEnvironment.getApplication();
		ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class,
				ProductDetailActivity.createIntent(app, 1001, 1, "招牌螺蛳粉", position, 3)).setup().get();
		AppTest.await(() -> a.findViewById(R.id.juyiju_top_share).getVisibility() == View.VISIBLE);
		return a;
	}

	/**
	 * For a HeaderViewListAdapter, position 0 is the first header view. getView therefore returns
	 * the header the list already holds rather than a new one, so clicks on it reach the live
	 * activity.
	 */
	static View header(ProductDetailActivity a) {
		ListView lv = (ListView) a.findViewById(R.id.dishrate_Listview);
		return ((HeaderViewListAdapter) lv.getAdapter()).getView(0, null, lv);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void fromSearchAChosenDishGoesOnToOrdering() {
		AppRunner.server().reset();
		// -2 takes the search path; the title bar shows the shop name rather than the dish name.
		ProductDetailActivity a = open(-2);
		View head = header(a);
		assertEquals("招牌螺蛳粉", text(head, R.id.tv_dish_name));
		assertEquals("五星螺蛳粉", text(a.getWindow().getDecorView(), R.id.juyiju_top_return));
		AppTest.await(() -> text(head, R.id.tv_rate_tip).equals("商品评论(1)"));
		// the shop's dishes are fetched for the cart; then the dish can be chosen
		AppTest.await(() -> {
			// The click repeats inside the poll, because the shop's dishes come from the server
			// some time after the page loads. The poll ends as soon as one click has set the count
			// to 1.
			head.findViewById(R.id.layout_select_dish).performClick();
			return "1".equals(text(head, R.id.tv_count));
		});
		head.findViewById(R.id.iv_add).performClick();
		assertEquals("2", text(head, R.id.tv_count));
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_buy_car).getVisibility());

		// Hands off with shopId as a long, dishId as a string, and type 3 and count 2 as ints,
		// then finishes.
		a.findViewById(R.id.btn_buy_car).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SelectProductActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1L, next.getLongExtra("shopId", 0));
		assertEquals("1001", next.getStringExtra("dishId"));
		assertEquals(3, next.getIntExtra("type", 0));
		assertEquals(2, next.getIntExtra("count", 0));
		assertTrue(a.isFinishing());
	}

	@Test
	public void fromTheCartBuyReturnsTheChoice() {
		AppRunner.server().reset();
		Product p = new Product(1001, 1, 101, "招牌螺蛳粉", "dish/1001.jpg", "", new BigDecimal("15"), "碗", "",
				new BigDecimal("12"));
		// Stores one product as the cart's row 0, so position 0 passed to open refers to it; its
		// 101 comes back as typeId.
		ShopProductSp.writeProductes(RuntimeEnvironment.getApplication(), Arrays.asList(p));
		ProductDetailActivity a = open(0);
		header(a).findViewById(R.id.layout_select_dish).performClick();
		a.findViewById(R.id.btn_buy_car).performClick();
		Intent result = shadowOf(a).getResultIntent();
		// The result goes back to the caller instead of starting a new screen. The stored row is
		// marked checked with a count of 1.
		assertEquals(0, result.getIntExtra("position", -1));
		assertEquals(101L, result.getLongExtra("typeId", 0));
		Product stored = ShopProductSp.getProduct(RuntimeEnvironment.getApplication(), 0);
		assertTrue(stored.isCheck);
		assertEquals(1, stored.buycount);
		assertTrue(a.isFinishing());
	}

	@Test
	public void collectsPraisesAndShares() {
		// Collecting and praising both need a logged-in user.
		AppTest.loggedIn();
		ProductDetailActivity a = open(-1);
		a.findViewById(R.id.juyiju_top_collect).performClick();
		AppTest.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// A second collect click reverses the first, so the toast changes from success to cancel.
		a.findViewById(R.id.juyiju_top_collect).performClick();
		AppTest.await(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		AppTest.tap(a.findViewById(R.id.juyiju_top_uping));
		AppTest.await(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", text(a.getWindow().getDecorView(), R.id.juyiju_top_uping_tv));
		// A second praise is refused by toast. The count checked just before it stays at 1.
		AppTest.tap(a.findViewById(R.id.juyiju_top_uping));
		AppTest.await(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));

		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		// Shares from earlier tests stay in the list, so the size taken before the click indexes
		// exactly this click's share.
		int before = wechat.shared.size();
		a.findViewById(R.id.juyiju_top_share).performClick();
		Map<String, Object> shared = wechat.shared.get(before).toMap();
		// The share link is the dish share template with its DISHID and SHOPID placeholders filled
		// with 1001 and 1.
		assertEquals(Const.dish_share_url.replace("DISHID", "1001").replace("SHOPID", "1"), shared.get("url"));
		assertEquals("招牌螺蛳粉", shared.get("title"));
	}

	@Test
	public void aDescriptionKeepsItsTextBetweenStyledTags() {
		AppRunner.server().reset();
		ProductDetailActivity a = open(-1);
		ProductDetailVo vo = new ProductDetailVo();
		vo.id = 1001;
		vo.shopId = 1;
		vo.dishName = "招牌螺蛳粉";
		vo.shopName = "五星螺蛳粉";
		vo.price = new BigDecimal("15");
		vo.nowPrice = new BigDecimal("12");
		vo.dishDesc = "<p style=\"color:#333;\">酸笋、腐竹</p><p style=\"color:#333;\">汤底浓郁</p>";
		// A status of 200 with no error feeds the hand-built detail straight into the handler, so
		// no server reply is needed. Each style attribute is replaced by width="100%" while the
		// paragraph text stays as it was.
		a.handler.onReceived(vo, 200, null); // the dish's detail as the server answers it
		// The HTML handed to the WebView in wv_desc is read back from the shadow's last
		// loadDataWithBaseURL call.
		String shown = shadowOf((WebView) Flow.field(a, "wv_desc")).getLastLoadDataWithBaseURL().data;
		assertEquals("<p width=\"100%\">酸笋、腐竹</p><p width=\"100%\">汤底浓郁</p>", shown);
	}

	@Test
	public void loggedOutCollectAsksToLogIn() {
		AppRunner.server().reset();
		LoginUtil.logout(RuntimeEnvironment.getApplication());
		ProductDetailActivity a = open(-1);
		// Logged out, collecting sends the user to LoginActivity instead of calling the server.
		a.findViewById(R.id.juyiju_top_collect).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
