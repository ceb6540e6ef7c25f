/*
 * Drives SearchActivity against the test server. It covers hot words, keyword search with separate
 * shop and dish result lists, search history stored through LocalDataManage, back navigation
 * between the results and the default view, and the empty-keyword and offline cases. Before each
 * test the server is reset and a new activity is opened. The rows helper reads result names from
 * the adapter wrapped inside the HeaderViewListAdapter. The expect helper polls until those names
 * match and, if the wait times out, asserts once more so the failure shows both lists.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.db.LocalDataManage;
import com.zalrarex.juju.model.Product;
import com.zalrarex.juju.model.Shop;
import com.zalrarex.testing.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** N2: search by keyword with hot words, local history, shop/dish results. */
@RunWith(AppRunner.class)
public class SearchActivityTest {
	/**
	 * The activity the Before step opens fresh for each test.
	 */
	SearchActivity s;

	@Before
	public void open() {
		AppRunner.server().reset();
		s = Robolectric.buildActivity(SearchActivity.class).setup().get();
	}

	private ListView list(int id) {
		return (ListView) s.findViewById(id);
	}

	/** Names in a result list (none on its no-data row; null while the results are not shown). */
	private List<String> rows(int id) {
		List<String> r = new ArrayList<>();
		ListView l = list(id);
		if (l == null || l.getAdapter() == null)
			return null;
		// Reads the wrapped adapter so index 0 is the first result and header views are skipped.
		ListAdapter in = ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < in.getCount(); i++) {
			Object o;
			try {
				o = in.getItem(i);
			} catch (RuntimeException noDataRow) {
				break;
			}
			// Every item is taken as a Shop or a Product; anything else fails the cast.
			r.add(o instanceof Shop ? ((Shop) o).shopName : ((Product) o).dishName);
		}
		return r;
	}

	/**
	 * With no names, want is an empty list, which only matches a shown list that has nothing but
	 * its no-data row.
	 */
	private void expect(int id, String... names) {
		List<String> want = Arrays.asList(names);
		try {
			AppTest.await(() -> want.equals(rows(id)));
		} catch (AssertionError e) {
			// Reached only when await gives up by throwing AssertionError; this assert then
			// reports the expected list against the actual one.
			assertEquals(want, rows(id));
		}
	}

	private void search(String keyword) {
		((EditText) s.findViewById(R.id.et_search)).setText(keyword);
		AppTest.tap(s.findViewById(R.id.iv_search));
	}

	private List<TextView> hotWords() {
		List<TextView> r = new ArrayList<>();
		ViewGroup hot = (ViewGroup) s.findViewById(R.id.layout_hot_keyword);
		// The hot-word layout holds rows, and each row holds the word views. They are flattened in
		// order, so index 0 is the first word of the first row.
		for (int i = 0; i < hot.getChildCount(); i++)
			for (int j = 0; j < ((ViewGroup) hot.getChildAt(i)).getChildCount(); j++)
				r.add((TextView) ((ViewGroup) hot.getChildAt(i)).getChildAt(j));
		return r;
	}

	@Test
	public void hotWordSearchesShopsAndDishes() {
		AppTest.await(() -> hotWords().size() > 0);
		assertEquals("螺蛳粉", hotWords().get(0).getText().toString());
		for (TextView w : hotWords())
			if (w.getText().toString().equals("蛋糕"))
				w.performClick();
		expect(R.id.list_collect_shop, "甜心蛋糕坊");
		expect(R.id.list_collect_dish, "草莓奶油蛋糕");
		assertEquals(View.VISIBLE, list(R.id.list_collect_shop).getVisibility());

		// The dish tab shows the dish list and hides the shop list.
		AppTest.tap(s.findViewById(R.id.iv_dish));
		assertEquals(View.VISIBLE, list(R.id.list_collect_dish).getVisibility());
		assertEquals(View.GONE, list(R.id.list_collect_shop).getVisibility());
		// Positions passed to performItemClick count header views, unlike rows(), which reads the
		// wrapped adapter. The chosen dish is passed in the DISHDETAIL bundle under DISHID.
		list(R.id.list_collect_dish).performItemClick(null, 1, 0);
		Intent dish = shadowOf(s).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), dish.getComponent().getClassName());
		assertEquals(1201L, dish.getBundleExtra("DISHDETAIL").getLong("DISHID"));

		AppTest.tap(s.findViewById(R.id.iv_shop));
		list(R.id.list_collect_shop).performItemClick(null, 1, 0);
		assertEquals(3L, shadowOf(s).getNextStartedActivity().getBundleExtra("SHOPDETAIL").getLong("SHOPID"));
	}

	@Test
	public void historyIsKeptAndClearedAndANewSearchStartsAtTheStart() {
		search("螺蛳粉");
		expect(R.id.list_collect_shop, "五星螺蛳粉");
		expect(R.id.list_collect_dish, "招牌螺蛳粉", "加蛋螺蛳粉", "螺蛳粉双人套餐");

		// another search screen opens on the default view: back leaves it
		SearchActivity other = Robolectric.buildActivity(SearchActivity.class).setup().get();
		other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(other.isFinishing());

		// back from the results shows the default view with the history
		AppTest.tap(s.findViewById(R.id.iv_back));
		assertFalse(s.isFinishing());
		ListView history = list(R.id.list_history);
		assertEquals(View.VISIBLE, history.getVisibility());
		// History items are the keyword strings, with the latest search first.
		assertEquals("螺蛳粉", history.getAdapter().getItem(0));
		history.performItemClick(null, 0, 0); // a history row searches again
		expect(R.id.list_collect_shop, "五星螺蛳粉");
		AppTest.tap(s.findViewById(R.id.iv_back));

		// Clearing empties both the history list and the stored history, and shows the empty tip.
		// Back from the default view then finishes the activity.
		AppTest.tap(s.findViewById(R.id.layout_clean));
		assertEquals(0, history.getAdapter().getCount());
		assertEquals(View.VISIBLE, s.findViewById(R.id.layout_tip).getVisibility());
		assertTrue(LocalDataManage.getAllHistory(s).isEmpty());
		AppTest.tap(s.findViewById(R.id.iv_back));
		assertTrue(s.isFinishing());
	}

	@Test
	public void emptyKeywordAndOffline() {
		search("");
		// An empty keyword is refused by toast, and no search is sent.
		assertEquals(s.getString(R.string.msg_search_input_tip), ShadowToast.getTextOfLatestToast());

		ConnectivityManager cm = (ConnectivityManager) s.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both network infos are kept here so they can be restored after the activity has been
		// shown as offline.
		NetworkInfo on = cm.getActiveNetworkInfo(), wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		search("火锅");
		LinearLayout parent = (LinearLayout) s.findViewById(R.id.layout_parent);
		// While offline, the first child of layout_parent is the message view, which carries the
		// network message and a refresh control.
		TextView msg = (TextView) parent.getChildAt(0).findViewById(R.id.tv_msg);
		assertEquals(s.getString(R.string.msg_unnetwork_connected), msg.getText().toString());

		shadowOf(cm).setActiveNetworkInfo(on);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		// With the network restored, refresh repeats the pending search.
		parent.getChildAt(0).findViewById(R.id.layout_refresh).performClick();
		expect(R.id.list_collect_shop, "江滨火锅城");
		search("烧烤");
		expect(R.id.list_collect_shop); // just the no-data row
	}
}
