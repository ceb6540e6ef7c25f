/*
 * Reaches DishListActivity the way a user does, by tapping the first tag on a dish's detail page,
 * and checks three cases. With dishes, the tag name shows, six dishes are listed, and the first
 * opens its detail page. Offline, the status view says so. For a tag that no dish carries, it
 * shows the no-data text. Each test resets the test server first.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** S12: the dishes of a tag; a dish opens its detail. */
@RunWith(AppRunner.class)
public class DishListActivityTest {

	/**
	 * Uses a plain Activity only as the context for createIntent, so a list can be opened for any
	 * tag without going through a detail page.
	 */
	static DishListActivity open(String tag) {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		return Robolectric.buildActivity(DishListActivity.class, DishListActivity.createIntent(from, tag)).setup().get();
	}

	/** Opens a dish's detail page (手打虾滑, tagged 火锅) and taps its tag as a user would: the list it starts. */
	static Intent tapTag() {
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
				ProductDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 1104, 2, "手打虾滑", -1, 3))
				.setup().get();
		// The tag views are added only after the dish details arrive, so this waits until the tag
		// layout has a child.
		AppTest.await(() -> detail.findViewById(R.id.layout_tag) != null
				&& ((ViewGroup) detail.findViewById(R.id.layout_tag)).getChildCount() > 0);
		TextView tag = (TextView) ((ViewGroup) detail.findViewById(R.id.layout_tag)).getChildAt(0);
		assertEquals("火锅", tag.getText().toString());
		AppTest.tap(tag);
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(DishListActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void dishesOfTheTagOpenTheirDetail() {
		AppRunner.server().reset();
		DishListActivity a = Robolectric.buildActivity(DishListActivity.class, tapTag()).setup().get();
		// the list stands in for the loading view once the dishes have come
		AppTest.await(() -> a.findViewById(R.id.list_dish) != null
				&& ((ListView) a.findViewById(R.id.list_dish)).getAdapter() != null);
		ListView list = (ListView) a.findViewById(R.id.list_dish);
		assertEquals("火锅", ((TextView) a.findViewById(R.id.tv_tag_name)).getText().toString());
		// Six dishes carry this tag in the test server's data.
		assertEquals(6, list.getAdapter().getCount());
		// The first dish's name is read before the click, so the detail intent can be compared
		// against it.
		String first = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_dish_name)).getText()
				.toString();
		// The click passes position 0 and no view; the started intent must still name the first
		// row's dish.
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(first, next.getBundleExtra("DISHDETAIL").getString("DISHNAME"));
	}

	@Test
	public void offlineSaysSo() {
		AppRunner.server().reset();
		// The tag is tapped while still online so the detail page can load, and the network is cut
		// only afterwards.
		Intent tapped = tapTag();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// Both the active network and the Wi-Fi entry are cleared before the list is built.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		DishListActivity a = Robolectric.buildActivity(DishListActivity.class, tapped).setup().get();
		// The first child of layout_parent is the status view that holds the message.
		ViewGroup parent = (ViewGroup) a.findViewById(R.id.layout_parent);
		assertEquals(a.getString(R.string.msg_unnetwork_connected),
				((TextView) parent.getChildAt(0).findViewById(R.id.tv_msg)).getText().toString());
	}

	@Test
	public void aTagWithoutDishesSaysSo() {
		AppRunner.server().reset();
		// every tag a detail page shows has its own dish, so this list is built for a tag no dish carries
		DishListActivity a = open("没有这个菜");
		ViewGroup parent = (ViewGroup) a.findViewById(R.id.layout_parent);
		// The no-data text appears only after the server answers, so the test waits for it.
		AppTest.await(() -> parent.getChildAt(0).findViewById(R.id.tv_msg) != null && a.getString(R.string.msg_no_search_data)
				.equals(((TextView) parent.getChildAt(0).findViewById(R.id.tv_msg)).getText().toString()));
	}
}
