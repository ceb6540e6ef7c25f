/*
 * Opens RateListActivity in its two modes, chosen by the "type" extra: 0 for a shop's reviews and
 * 1 for a dish's reviews. In shop mode the review count and environment average come from the
 * intent. Review rows start after the list's header views, so the tests index the adapter from
 * getHeaderViewsCount(). The dish test follows a "useful" vote through the vote button's
 * background drawable: the tap sets it, the list is reread from the server, and a freshly opened
 * list still shows the vote.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.juju.model.DishDedaiRate;
import com.zalrarex.juju.model.ShopRate;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

/** S7: the review lists of a shop and of a dish, and marking a dish review useful. */
@RunWith(AppRunner.class)
public class RateListActivityTest {

	static RateListActivity open(Intent i) {
		return Robolectric.buildActivity(RateListActivity.class,
				i.setClass(RuntimeEnvironment.getApplication(), RateListActivity.class)).setup().get();
	}

	static ListView list(RateListActivity a) {
		return (ListView) a.findViewById(R.id.dishrate_Listview);
	}

	@Test
	public void shopReviewsWithTheirStars() {
		AppRunner.server().reset();
		RateListActivity a = open(new Intent().putExtra("type", 0).putExtra("shopId", 1L)
				.putExtra("appraisalAmount", 2).putExtra("environmentAvgStar", 3.5f));
		ListView lv = list(a);
		// Reviews start at this adapter index; the summary header just before it holds the counts
		// and stars.
		int first = lv.getHeaderViewsCount();
		// The poll waits for two ShopRate rows so both remarks exist. The set comparison below
		// ignores the order the server returns them in.
		AppTest.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > first + 1
				&& lv.getAdapter().getItem(first + 1) instanceof ShopRate);
		assertEquals("店铺评价", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		View top = lv.getAdapter().getView(first - 1, null, lv);
		assertEquals("(2)", ((TextView) top.findViewById(R.id.rate_count_tv)).getText().toString());
		// 3.5 and the count "(2)" echo the extras. The service average of 5.0 is not among the
		// extras.
		assertEquals("3.5", ((TextView) top.findViewById(R.id.hj_count_tv)).getText().toString());
		assertEquals("5.0", ((TextView) top.findViewById(R.id.sv_count_tv)).getText().toString());
		ListAdapter ad = lv.getAdapter();
		assertEquals(new HashSet<>(Arrays.asList("汤底很正，酸笋够味！", "排队有点久，味道不错。")), new HashSet<>(Arrays.asList(
				((ShopRate) ad.getItem(first)).remark, ((ShopRate) ad.getItem(first + 1)).remark)));
	}

	static Intent dishReviews() {
		return new Intent().putExtra("type", 1).putExtra("dishid", 1001L).putExtra("dishName", "招牌螺蛳粉");
	}

	/**
	 * The shadow reports the resource id the drawable was loaded from, so ic_youyong_n and
	 * ic_youyong tell an unvoted row from a voted one.
	 */
	static int useful(View row) {
		return shadowOf(row.findViewById(R.id.dish_rate_gooduse).getBackground()).getCreatedFromResId();
	}

	@Test
	public void dishReviewMarkedUsefulWhenLoggedIn() {
		AppTest.loggedIn();
		RateListActivity a = open(dishReviews());
		ListView lv = list(a);
		assertEquals("商品评价", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		int first = lv.getHeaderViewsCount();
		AppTest.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > first
				&& lv.getAdapter().getItem(first) instanceof DishDedaiRate);
		DishDedaiRate r = (DishDedaiRate) lv.getAdapter().getItem(first);
		assertEquals("必点", r.remark);
		assertTrue(r.id > 127); // an id that Long does not cache: the vote is found by its value
		View row = AppTest.attachedRow(lv, first);
		assertEquals(R.drawable.ic_youyong_n, useful(row));
		// The count and icon change on the row at once, before the server's reread arrives.
		AppTest.tap(row.findViewById(R.id.dish_rate_gooduse));
		assertEquals("1", ((TextView) row.findViewById(R.id.good_count_tv)).getText().toString());
		assertEquals(R.drawable.ic_youyong, useful(row));
		// the server counts it and the list is read again
		AppTest.await(() -> lv.getAdapter().getCount() > first && lv.getAdapter().getItem(first) instanceof DishDedaiRate
				&& ((DishDedaiRate) lv.getAdapter().getItem(first)).useful == 1 && AppTest.attachedRow(lv, first) != row);
		// marked once: a tap on the reread row sends no second vote
		View again = AppTest.attachedRow(lv, first);
		assertEquals(R.drawable.ic_youyong, useful(again));
		// The count stays at 1 after this tap.
		AppTest.tap(again.findViewById(R.id.dish_rate_gooduse));
		assertEquals("1", ((TextView) again.findViewById(R.id.good_count_tv)).getText().toString());
		// a newly opened list shows the review as voted
		ListView reopened = list(open(dishReviews()));
		AppTest.await(() -> reopened.getAdapter() != null && reopened.getAdapter().getCount() > first
				&& reopened.getAdapter().getItem(first) instanceof DishDedaiRate);
		assertEquals(R.drawable.ic_youyong, useful(AppTest.attachedRow(reopened, first)));
	}
}
