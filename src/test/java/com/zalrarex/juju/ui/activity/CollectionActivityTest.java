/*
 * Collects shops and dishes through the same IShop calls the app uses, then opens
 * CollectionActivity to check its two tabs. The shop tab is shown first and iv_dish switches to
 * the dishes. The helpers read each tab's ListView, unwrap its adapter, build or find rows, and
 * open or delete through a row's buttons. Paging is checked with 11 dishes, one more than the
 * first page of 10. The empty and offline messages are checked last.
 */
package com.zalrarex.juju.ui.activity;

import static com.zalrarex.AppTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.juju.adapter.CollectDishAdapter;
import com.zalrarex.juju.adapter.CollectShopAdapter;
import com.zalrarex.juju.api.IShop;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.CollectionDishModel;
import com.zalrarex.juju.api.params.CollectionShopModel;
import com.zalrarex.juju.model.vo.CollectionDishVo;
import com.zalrarex.juju.model.vo.CollectionShopVo;
import com.zalrarex.juju.ui.fragment.OrderFragmentTest;
import com.zalrarex.testing.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** U8: the user's collected shops and dishes: listed, opened, deleted. */
@RunWith(AppRunner.class)
public class CollectionActivityTest {
	/**
	 * The activity under test; each test assigns it before calling the helpers that read it.
	 */
	private CollectionActivity a;

	/**
	 * Every test here runs logged in, so the collection calls and the activity's loads act for
	 * that user.
	 */
	@Before
	public void login() {
		AppTest.loggedIn();
	}

	/** Collects as the shop and dish pages do (statistics/collection_shop, collection_dish). */
	private static void collect(long shopId, long dishId) {
		IShop shop = EngineITF.get(IShop.class);
		// A one-element array acts as a counter that the anonymous callback can change; a plain
		// local would have to be effectively final.
		int[] done = { 0 };
		CollectionShopModel s = new CollectionShopModel();
		s.shopId = shopId;
		shop.CollectionShop(s, new OnReceivedHandler<CollectionShopVo>() {
			@Override
			public void onReceived(CollectionShopVo data, int error, String msg) {
				// Fails with the server's message unless the answer code is 200.
				assertEquals(msg, 200, error);
				done[0]++;
			}
		});
		// Waiting for the answer makes sure the collection exists on the server before the
		// activity loads.
		await(() -> done[0] == 1);
		collectDish(shopId, dishId);
	}

	/** Collects one dish as the dish page does (statistics/collection_dish). */
	private static void collectDish(long shopId, long dishId) {
		int[] done = { 0 };
		CollectionDishModel d = new CollectionDishModel();
		d.dishId = dishId;
		d.shopId = shopId;
		EngineITF.get(IShop.class).CollectionDish(d, new OnReceivedHandler<CollectionDishVo>() {
			@Override
			public void onReceived(CollectionDishVo data, int error, String msg) {
				assertEquals(msg, 200, error);
				done[0]++;
			}
		});
		await(() -> done[0] == 1);
	}

	/** The list of the tab (off screen while the loading or no-data view shows). */
	private ListView list(int id) {
		// Because the list may not be in the view tree, it is read from the activity's private
		// field by name; any id other than list_collect_shop gives the dish list.
		return ReflectionHelpers.getField(a, id == R.id.list_collect_shop ? "list_collect_shop" : "list_collect_dish");
	}

	private BaseAdapter adapter(int list) {
		// The list's adapter is a header/footer wrapper, and it is null until the activity sets
		// it, which the awaits in the tests poll on.
		HeaderViewListAdapter h = (HeaderViewListAdapter) list(list).getAdapter();
		return h == null ? null : (BaseAdapter) h.getWrappedAdapter();
	}

	private View row(int list, int index) {
		// A fresh row from the data, not necessarily the on-screen child, so taps on it would not
		// reach the activity's list.
		return adapter(list).getView(index, null, list(list));
	}

	/** The row at index as the list shows it (its attached child), once the list has laid it out. */
	private View shown(int list, int index) {
		ListView lv = list(list);
		// Offsets by the header count, so index 0 means the first data row, not a header.
		return AppTest.attachedRow(lv, lv.getHeaderViewsCount() + index);
	}

	private void delete(View row) {
		ShadowToast.reset(); // the toast of a delete before
		AppTest.tap(row.findViewById(R.id.layout_delete_collect));
		// Confirms the delete in the dialog that the delete button opens.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The delete goes to the server, and this waits for its success toast.
		await(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
	}

	private String opened(View row) {
		AppTest.tap(row.findViewById(R.id.layout_collect));
		// Returns the class of the activity the tap started, taking that intent off the queue.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsOpensAndDeletesCollections() {
		// Two shops, 1 and 2, each with one dish, 1001 and 1101, so both tabs start with two
		// entries.
		collect(1, 1001);
		collect(2, 1101);
		a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		await(() -> adapter(R.id.list_collect_shop) != null);
		CollectShopAdapter shops = (CollectShopAdapter) adapter(R.id.list_collect_shop);
		assertEquals(2, shops.list.size());
		assertEquals("江滨火锅城", text(row(R.id.list_collect_shop, 0), R.id.tv_shop_name)); // newest first
		assertEquals(ShopDetailActivity.class.getName(), opened(shown(R.id.list_collect_shop, 0)));
		// Removes shop 2, the newest, so shop 1's name moves to index 0.
		delete(shown(R.id.list_collect_shop, 0));
		assertEquals(1, shops.list.size());
		assertEquals("五星螺蛳粉", text(row(R.id.list_collect_shop, 0), R.id.tv_shop_name));

		a.findViewById(R.id.iv_dish).performClick();
		await(() -> adapter(R.id.list_collect_dish) != null);
		CollectDishAdapter dishes = (CollectDishAdapter) adapter(R.id.list_collect_dish);
		assertEquals(2, dishes.list.size());
		// Newest first puts 1101 at index 0, so 1001 is at index 1.
		assertEquals(1001, dishes.list.get(1).dishId);
		assertEquals(ProductDetailActivity.class.getName(), opened(shown(R.id.list_collect_dish, 1)));
		delete(shown(R.id.list_collect_dish, 1));
		assertEquals(1, dishes.list.size());

		a = Robolectric.buildActivity(CollectionActivity.class).setup().get(); // what the server now holds
		await(() -> adapter(R.id.list_collect_shop) != null);
		assertEquals(1, ((CollectShopAdapter) adapter(R.id.list_collect_shop)).list.size());
		a.findViewById(R.id.iv_dish).performClick();
		await(() -> adapter(R.id.list_collect_dish) != null);
		assertEquals(1101, ((CollectDishAdapter) adapter(R.id.list_collect_dish)).list.get(0).dishId);
		assertEquals(1, ((CollectDishAdapter) adapter(R.id.list_collect_dish)).list.size());
	}

	@Test
	public void returningShowsEachCollectedDishOnce() {
		// 6 + 5 = 11 dishes across two shops.
		for (long id : new long[] { 1001, 1002, 1003, 1004, 1005, 1006 })
			collectDish(1, id);
		for (long id : new long[] { 1101, 1102, 1103, 1104, 1105 }) // one more than a page in all
			collectDish(2, id);
		ActivityController<CollectionActivity> c = Robolectric.buildActivity(CollectionActivity.class).setup();
		a = c.get();
		a.findViewById(R.id.iv_dish).performClick();
		await(() -> adapter(R.id.list_collect_dish) != null);
		CollectDishAdapter dishes = (CollectDishAdapter) adapter(R.id.list_collect_dish);
		// Only the first page of 10 is loaded at first.
		assertEquals(10, dishes.list.size());
		// Scrolling to the end loads the next page, which holds the 11th dish.
		OrderFragmentTest.scrollToEnd(list(R.id.list_collect_dish));
		await(() -> dishes.list.size() > 10);
		assertEquals(11, dishes.list.size());

		c.pause().stop().restart().start().resume(); // back from a dish's page: the tab reloads from its start
		// The wait ends on either outcome, a new adapter or the old one growing past 11, so a
		// wrong result fails the assert below rather than the wait.
		await(() -> adapter(R.id.list_collect_dish) != dishes || dishes.list.size() > 11);
		assertEquals(10, ((CollectDishAdapter) adapter(R.id.list_collect_dish)).list.size());
	}

	@Test
	public void noneCollectedOrOffline() {
		a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		// With nothing collected in this test, the message view inside layout_collect shows the
		// no-collection text once the answer arrives.
		await(() -> a.getString(R.string.msg_no_collect).equals(text(a.findViewById(R.id.layout_collect), R.id.tv_msg)));

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the activity shows the offline message by the end of setup,
		// which is why it is asserted without waiting.
		shadowOf(cm).setActiveNetworkInfo(null);
		a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		assertEquals(a.getString(R.string.msg_unnetwork_connected), text(a.findViewById(R.id.layout_collect), R.id.tv_msg));
	}
}
