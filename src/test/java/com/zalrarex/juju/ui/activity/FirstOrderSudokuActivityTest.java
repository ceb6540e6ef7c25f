package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.juju.model.Product;
import com.zalrarex.juju.sharedpreferences.OrderProductSp;
import com.zalrarex.juju.sharedpreferences.Timesp;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

/** S10: first-order subsidy: a tag cell, its shops, and a dish put into the ordering flow. */
@RunWith(AppRunner.class)
public class FirstOrderSudokuActivityTest {

	/** The shop row at a position, as the list shows it (null while the list has not laid it out). */
	static View row(ListView list, int position) {
		return AppTest.row(list, position + list.getHeaderViewsCount());
	}

	/** The shop row at a position once the list shows it, with its dishes shown or hidden as wanted. */
	static View shownRow(ListView list, int position, boolean dishesShown) {
		AppTest.await(() -> row(list, position) != null && row(list, position)
				.findViewById(R.id.order_breaks_adddish_layout).isShown() == dishesShown);
		return row(list, position);
	}

	@Test
	public void aSubsidisedDishGoesIntoTheOrder() {
		AppRunner.server().reset();
		FirstOrderSudokuActivity sudoku = Robolectric.buildActivity(FirstOrderSudokuActivity.class).setup().get();
		AppTest.tap(sudoku.findViewById(R.id.layout_chayin));
		Intent tag = shadowOf(sudoku).getNextStartedActivity();
		assertEquals("茶饮品", tag.getBundleExtra("FIRSTORDER").getString("TAG"));

		FirstOrderBreaksActivity a = Robolectric.buildActivity(FirstOrderBreaksActivity.class, tag).setup().get();
		AppTest.await(() -> a.findViewById(R.id.list_first_order) != null);
		ListView list = (ListView) a.findViewById(R.id.list_first_order);
		ListAdapter adapter = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		AppTest.await(() -> adapter.getCount() > 0);
		assertEquals(1, adapter.getCount());
		View shop = shownRow(list, 0, false);
		assertEquals("甜心蛋糕坊", ((TextView) shop.findViewById(R.id.first_shop_name)).getText().toString());
		AppTest.tap(shop.findViewById(R.id.layout_shop));
		ViewGroup dishes = (ViewGroup) shownRow(list, 0, true).findViewById(R.id.order_breaks_adddish_layout);
		assertEquals(View.VISIBLE, dishes.getVisibility());
		View dish = dishes.getChildAt(0);
		assertEquals("珍珠奶茶", ((TextView) dish.findViewById(R.id.tv_dish_name)).getText().toString());
		assertEquals("特权优惠3元", ((TextView) dish.findViewById(R.id.tv_first)).getText().toString());

		// the shop takes orders without a time or a table: on to the contact step, now, with the dish in the order
		AppTest.tap(dish.findViewById(R.id.layout_dish));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SetAddressActivity.class.getName(), next.getComponent().getClassName());
		List<Product> order = OrderProductSp.getProductes(a);
		assertEquals(1, order.size());
		assertEquals(1205L, order.get(0).id);
		assertEquals(1, order.get(0).buycount);
		assertTrue(order.get(0).isCheck);
		assertTrue(Timesp.gettime(a, 3) != null);
	}
}
