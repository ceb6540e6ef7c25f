/*
 * Drives HotDishActivity against the reset test server and checks what it hands on. Tapping a best
 * seller must start SelectProductActivity with that dish's shop id, dish id and quick-order type,
 * and must store the shop's code and order break time in preferences. With no network, the screen
 * shows its offline message instead of the grid.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.juju.sharedpreferences.BreakTimeSp;
import com.zalrarex.juju.sharedpreferences.ShopInfoSp;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** S9: hot dishes nearby, a dish opening its shop's ordering with the shop's quick-order type. */
@RunWith(AppRunner.class)
public class HotDishActivityTest {

	@Test
	public void bestSellersOpenOrderingOfTheirShop() {
		// Reset, so the best-seller order and shop settings asserted below are the server's
		// starting data, whatever earlier tests changed.
		AppRunner.server().reset();
		HotDishActivity a = Robolectric.buildActivity(HotDishActivity.class).setup().get();
		// the grid stands in for the loading view once the dishes have come
		AppTest.await(() -> a.findViewById(R.id.gv_hot_dish) != null);
		GridView grid = (GridView) a.findViewById(R.id.gv_hot_dish);
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals("炸蛋", ((TextView) first.findViewById(R.id.tv_dish_name)).getText().toString());

		grid.performItemClick(first, 0, 0);
		// getNextStartedActivity removes the intent it returns, so the intent read after the
		// second tap can only be that tap's own.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SelectProductActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1L, next.getLongExtra("shopId", 0));
		assertEquals("1004", next.getStringExtra("dishId"));
		assertEquals(0, next.getIntExtra("submitOrderType", -1));
		assertEquals("SHOP0001", ShopInfoSp.get(a));
		assertEquals(90, BreakTimeSp.getBreakTimeOrder(a));

		// the second best seller's shop orders without choosing a time or a table
		grid.performItemClick(null, 1, 1);
		// The second tap passes no row view, so these checks hold only if the click is handled
		// from the position or id alone.
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(3L, next.getLongExtra("shopId", 0));
		assertEquals(3, next.getIntExtra("submitOrderType", -1));
		assertEquals(60, BreakTimeSp.getBreakTimeOrder(a));
	}

	@Test
	public void offlineSaysSo() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both the active network and the Wi-Fi lookup are cleared, so the activity sees no
		// connection whichever of the two it asks.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		HotDishActivity a = Robolectric.buildActivity(HotDishActivity.class).setup().get();
		ViewGroup parent = (ViewGroup) a.findViewById(R.id.layout_parent);
		assertEquals(a.getString(R.string.msg_unnetwork_connected),
				((TextView) parent.getChildAt(0).findViewById(R.id.tv_msg)).getText().toString());
	}
}
