/*
 * Drives the cart screen SelectProductActivity with intents shaped the way ShopDetailActivity
 * builds them for shop 1: type 1 for takeout with a minimum order, type 3 for dine-in. The tests
 * press a dish's add and minus buttons through Flow.tap, giving the dish by name, and read the
 * dish grid through Flow.grid. They check totals, counts, button labels, the cart stored in
 * OrderProductSp, and the next activity started. A cart from an earlier test never carries over,
 * because intent clears the stored shop data each time. open waits until the grid holds dishes.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.juju.app.DataCleanManager;
import com.zalrarex.juju.model.Product;
import com.zalrarex.juju.model.vo.ShopProductesVo;
import com.zalrarex.juju.sharedpreferences.OrderProductSp;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Arrays;

/** O1: the cart of SelectProductActivity, as ShopDetailActivity's takeout and order buttons open it. */
@RunWith(AppRunner.class)
public class SelectProductActivityTest {

	/** The intent ShopDetailActivity builds for shop 1 (type 1 takeout with its minimum, or 3 dine-in). */
	static Intent intent(int type) {
		Context c = RuntimeEnvironment.getApplication();
		// Clearing here also resets the cart between passes of the dine-in loop, so each pass
		// starts empty.
		DataCleanManager.clearShopData(c);
		// A dishId of "0" opens with no dish preselected; one test overrides it with "1001".
		Intent i = new Intent(c, SelectProductActivity.class).putExtra("shopId", 1L).putExtra("shopName", "五星螺蛳粉")
				.putExtra("shopLogo", "shop/1/logo.jpg").putExtra("type", type).putExtra("dishId", "0");
		if (type == 1)
			i.putExtra("averageTime", 30).putExtra("lowestCost", "20");
		return i;
	}

	static SelectProductActivity open(Intent i) {
		SelectProductActivity a = Robolectric.buildActivity(SelectProductActivity.class, i).setup().get();
		AppTest.await(() -> Flow.grid(a) != null && Flow.grid(a).getAdapter() != null && Flow.grid(a).getAdapter().getCount() > 0);
		return a;
	}

	static String text(SelectProductActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void takeoutCartCountsToTheMinimumAndGoesOnToConfirm() {
		SelectProductActivity a = open(intent(1));
		// Confirming an empty cart is refused by toast.
		AppTest.tap(a.findViewById(R.id.are_you_buy));
		assertEquals(a.getString(R.string.msg_no_select_dish), ShadowToast.getTextOfLatestToast());
		Flow.tap(a, "炸蛋", R.id.iv_add);
		// One 炸蛋 costs 3, so 20 - 3 = 17 is still missing and the button cannot be clicked.
		assertEquals("3.0", text(a, R.id.selectfood_money));
		assertEquals("差17元起送", text(a, R.id.are_you_buy).trim());
		assertFalse(a.findViewById(R.id.are_you_buy).isClickable());
		Flow.tap(a, "加蛋螺蛳粉", R.id.iv_add);
		Flow.tap(a, "加蛋螺蛳粉", R.id.iv_add);
		// Two noodle bowls at 19 each, plus the 3, make 41. That passes the minimum, so the label
		// turns to confirm. The badge counts 3 items.
		assertEquals("41.0", text(a, R.id.selectfood_money));
		assertEquals("3", text(a, R.id.tv_select_bug_car));
		assertEquals("确定", text(a, R.id.are_you_buy));
		// Taking 炸蛋 back to zero removes its line from the stored cart, leaving one line with a
		// buycount of 2.
		Flow.tap(a, "炸蛋", R.id.iv_minus);
		assertEquals("38.0", text(a, R.id.selectfood_money));
		assertEquals(1, OrderProductSp.getProductes(a).size());
		assertEquals(2, OrderProductSp.getProductes(a).get(0).buycount);

		AppTest.tap(a.findViewById(R.id.are_you_buy));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(TakeoutOrderConfirmActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("type", 0));
	}

	@Test
	public void searchFiltersByNameAndTheCartPopupClears() {
		SelectProductActivity a = open(intent(3));
		Flow.tap(a, "炸蛋", R.id.iv_add);
		Flow.tap(a, "酸梅汤", R.id.iv_add);
		// 3 + 5 = 8 for one 炸蛋 and one 酸梅汤.
		assertEquals("8.0", text(a, R.id.selectfood_money));

		AppTest.tap(a.findViewById(R.id.btn_search));
		((EditText) a.findViewById(R.id.et_search)).setText("螺蛳粉");
		// The search filter runs on the main looper, so the looper is idled before the grid is
		// read.
		ShadowLooper.idleMainLooper();
		ListAdapter shown = Flow.grid(a).getAdapter();
		assertEquals(3, shown.getCount());
		for (int i = 0; i < shown.getCount(); i++)
			assertTrue(((Product) shown.getItem(i)).dishName.contains("螺蛳粉"));
		((EditText) a.findViewById(R.id.et_search)).setText("");
		ShadowLooper.idleMainLooper();
		assertTrue(Flow.grid(a).getAdapter().getCount() > 3);

		AppTest.tap(a.findViewById(R.id.iv_select_bug_car));
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		// The cart popup lists the two chosen dishes.
		assertEquals(2, ((android.widget.ListView) pop.getContentView().findViewById(R.id.lv_popdish)).getAdapter().getCount());
		pop.getContentView().findViewById(R.id.layout_clear).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button of the confirmation dialog clears the cart. The total then reads
		// "0.00" and the badge hides.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(pop.isShowing());
		assertEquals("0.00", text(a, R.id.selectfood_money));
		assertEquals(View.GONE, a.findViewById(R.id.tv_select_bug_car).getVisibility());

		// Leaving asks for confirmation with msg_order_no_ok even when the cart is empty; the
		// positive button finishes the screen.
		AppTest.tap(a.findViewById(R.id.juyiju_top_return));
		d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.msg_order_no_ok), shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing());
	}

	@Test
	public void aDishOfTheFirstTypeChosenFromItsDetailShowsItsType() {
		SelectProductActivity a = open(intent(3).putExtra("dishId", "1001"));
		ShadowLooper.idleMainLooper();
		// With dishId 1001, the type-name view shows the type of that dish.
		assertEquals("招牌粉", ((TextView) a.findViewById(R.id.tv_type_name)).getText().toString());
	}

	@Test
	public void dineInGoesToTheStepItsSubmitOrderTypeAsks() {
		// The index is the submitOrderType value: 0 and 2 go to time selection, 1 to table
		// selection, and 3 to the address screen.
		Class<?>[] next = { SelectTimeActivity.class, SelectTableActivity.class, SelectTimeActivity.class,
				SetAddressActivity.class };
		for (int t = 0; t < 4; t++) {
			SelectProductActivity a = open(intent(3).putExtra("submitOrderType", t));
			Flow.tap(a, "炸蛋", R.id.iv_add);
			AppTest.tap(a.findViewById(R.id.are_you_buy));
			assertEquals(next[t].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void searchWaitsWhileTheDishTypesFailedToLoad() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no network before setup, the dish types fail to load.
		shadowOf(cm).setActiveNetworkInfo(null);
		SelectProductActivity a = Robolectric.buildActivity(SelectProductActivity.class, intent(3)).setup().get();
		ShopProductesVo dishes = new ShopProductesVo(); // the dishes arrive, then the network drops
		dishes.products = Arrays.asList(new Product(1004, 1, 102, "炸蛋", "dish/1004.jpg", "", new BigDecimal("3"),
				"个", "", new BigDecimal("3")));
		// A status of 200 delivers the dishes straight to the handler, yet the network message
		// stays in place.
		a.getProductesHandler.onReceived(dishes, 200, null);
		assertEquals(a.getString(R.string.msg_unnetwork_connected), text(a, R.id.tv_msg));
		AppTest.tap(a.findViewById(R.id.btn_search));
		((EditText) a.findViewById(R.id.et_search)).setText("炸蛋");
		ShadowLooper.idleMainLooper();
		// Searching while the types are missing leaves the network message instead of showing
		// results.
		assertEquals(a.getString(R.string.msg_unnetwork_connected), text(a, R.id.tv_msg));
	}

	@Test
	public void offlineShowsTheNetworkMessage() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		SelectProductActivity a = Robolectric.buildActivity(SelectProductActivity.class, intent(1)).setup().get();
		assertEquals(a.getString(R.string.msg_unnetwork_connected), ShadowToast.getTextOfLatestToast());
		// Offline, the toast shows and the dish grid is never created.
		assertEquals(null, Flow.grid(a));
	}
}
