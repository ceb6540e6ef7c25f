/*
 * Drives the voucher screen of one shop under Robolectric against the test server. It starts the
 * activity with the shop extras, waits for the two activity types, switches type with the left
 * list, narrows the types with the search box, and checks the intent that a right-hand row starts.
 * rightRow reads the right list through its adapter, so each check sees the first row's name and
 * the row count together.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.juju.model.activityList;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** V2: a shop's voucher activities, types on the left, activities on the right, a keyword search. */
@RunWith(AppRunner.class)
public class VoucherVolumeActivityTest {

	/**
	 * Returns "name/count" for row i of the right list; "20元代金券/1" means that activity is first
	 * and the list holds one row, so rows left over from the other type would fail the check.
	 */
	private static String rightRow(VoucherVolumeActivity a, int i) {
		ListView right = (ListView) a.findViewById(R.id.selectfood_list);
		return ((activityList) right.getAdapter().getItem(i)).activityName + "/" + right.getAdapter().getCount();
	}

	@Test
	public void listsTypesFiltersByKeywordAndOpensDetail() {
		AppTest.loggedIn();
		Intent in = new Intent().putExtra("shopName", "五星螺蛳粉").putExtra("shopId", 1L);
		VoucherVolumeActivity a = Robolectric.buildActivity(VoucherVolumeActivity.class, in).setup().get();
		// The right list is looked up on every poll because it may not exist until the server
		// answers; two entries in a.list are the two activity types.
		AppTest.await(() -> a.findViewById(R.id.selectfood_list) != null && a.list.size() == 2);
		ListView left = (ListView) a.findViewById(R.id.select_left_list);
		assertEquals(2, left.getAdapter().getCount());
		assertEquals("20元代金券/1", rightRow(a, 0));
		// Clicking left row 1 refills the right list with the second type's activities, and that
		// happens asynchronously, hence the await.
		left.performItemClick(left.getAdapter().getView(1, null, left), 1, 1);
		AppTest.await(() -> rightRow(a, 0).startsWith("螺蛳粉免费试吃券"));

		a.findViewById(R.id.iv_search).performClick();
		((EditText) a.findViewById(R.id.et_search)).setText("试吃");
		// Typing the keyword reloads a.list down to the one type that has a matching activity.
		AppTest.await(() -> a.list.size() == 1 && a.findViewById(R.id.selectfood_list) != null);
		assertEquals("体验券", a.list.get(0).typeName);
		assertEquals("螺蛳粉免费试吃券/1", rightRow(a, 0));

		ListView right = (ListView) a.findViewById(R.id.selectfood_list);
		right.performItemClick(right.getAdapter().getView(0, null, right), 0, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(VoucherDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the activity id and, under "TeambuyOrCardVolume", the type
		// name of the row that was clicked.
		assertEquals(502L, detail.getLongExtra("activityId", 0));
		assertEquals("体验券", detail.getStringExtra("TeambuyOrCardVolume"));
	}
}
