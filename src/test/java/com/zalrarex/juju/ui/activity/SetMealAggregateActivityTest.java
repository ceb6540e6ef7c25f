/*
 * Checks that tapping the layout_huo tag on the set-meal page opens SetMealOrderActivity, which
 * shows one shop with one set meal under that tag. Tapping that meal must start
 * SelectProductActivity with the shop, dish and type extras. The test server is reset first, and
 * because the list has header views, counts are taken from the wrapped adapter.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** S11: set meals by tag; a set meal opens its shop's ordering. */
@RunWith(AppRunner.class)
public class SetMealAggregateActivityTest {

	@Test
	public void aSetMealOfTheTagOpensOrdering() {
		AppRunner.server().reset();
		SetMealAggregateActivity meals = Robolectric.buildActivity(SetMealAggregateActivity.class).setup().get();
		AppTest.tap(meals.findViewById(R.id.layout_huo));
		Intent tag = shadowOf(meals).getNextStartedActivity();
		assertEquals(SetMealOrderActivity.class.getName(), tag.getComponent().getClassName());

		SetMealOrderActivity a = Robolectric.buildActivity(SetMealOrderActivity.class, tag).setup().get();
		AppTest.await(() -> a.findViewById(R.id.list_first_order) != null);
		ListView list = (ListView) a.findViewById(R.id.list_first_order);
		// Unwrapping HeaderViewListAdapter makes getCount() exclude the header rows.
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		AppTest.await(() -> adapter.getCount() > 0);
		assertEquals(1, adapter.getCount());
		View shop = FirstOrderSudokuActivityTest.shownRow(list, 0, false);
		assertEquals("江滨火锅城", ((TextView) shop.findViewById(R.id.first_shop_name)).getText().toString());
		AppTest.tap(shop.findViewById(R.id.layout_shop));
		// The row is fetched again after the shop tap, and that row's order_breaks_adddish_layout
		// holds the meal.
		ViewGroup dishes = (ViewGroup) FirstOrderSudokuActivityTest.shownRow(list, 0, true)
				.findViewById(R.id.order_breaks_adddish_layout);
		assertEquals(1, dishes.getChildCount());
		assertEquals("火锅四人套餐", ((TextView) dishes.getChildAt(0).findViewById(R.id.tv_dish_name)).getText().toString());

		AppTest.tap(dishes.getChildAt(0).findViewById(R.id.layout_dish));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SelectProductActivity.class.getName(), next.getComponent().getClassName());
		// The getters default to 0, so a missing extra fails these checks; dishId is passed as a
		// string.
		assertEquals(2L, next.getLongExtra("shopId", 0));
		assertEquals("1106", next.getStringExtra("dishId"));
		assertEquals(3, next.getIntExtra("type", 0));
	}
}
