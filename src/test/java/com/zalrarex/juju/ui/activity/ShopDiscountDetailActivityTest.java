/*
 * Tests ShopDiscountDetailActivity by starting it with the extras ShopDetailActivity sends: a
 * bundle "SHOPDISCOUNT" holding long "SHOPID". Each test taps a weekday tab, layout1 to layout5
 * here, and reads the first row of lv_discount through its adapter. The tab's text colour shows
 * which day is chosen.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** S5: a shop's discounts by weekday, as ShopDetailActivity's discount list opens them. */
@RunWith(AppRunner.class)
public class ShopDiscountDetailActivityTest {

	/**
	 * Builds the intent by hand, with no other extras, then runs setup.
	 */
	static ShopDiscountDetailActivity open(long shopId) {
		Bundle b = new Bundle();
		b.putLong("SHOPID", shopId);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ShopDiscountDetailActivity.class)
				.putExtra("SHOPDISCOUNT", b);
		return Robolectric.buildActivity(ShopDiscountDetailActivity.class, i).setup().get();
	}

	/**
	 * Builds a fresh row view at the given position from the adapter; the adapter must already be
	 * set.
	 */
	static String row(ShopDiscountDetailActivity a, int position, int id) {
		ListView lv = (ListView) a.findViewById(R.id.lv_discount);
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
	}

	@Test
	public void dayTabsShowThatDaysRates() {
		AppRunner.server().reset();
		ShopDiscountDetailActivity a = open(1);
		ListView lv = (ListView) a.findViewById(R.id.lv_discount);
		// Wednesday (weekCode 3) has its own rate; the other days take the every-day rate
		AppTest.await(() -> {
			AppTest.tap(a.findViewById(R.id.layout3));
			return lv.getAdapter() != null && "8.8折".equals(row(a, 0, R.id.tv_discount));
		});
		assertEquals(1, lv.getAdapter().getCount());
		// The chosen tab's text turns white and goes back to black once another day is chosen.
		assertEquals(a.getResources().getColor(R.color.white), ((TextView) a.findViewById(R.id.tv3)).getCurrentTextColor());
		AppTest.tap(a.findViewById(R.id.layout1));
		assertEquals("9.5折", row(a, 0, R.id.tv_discount));
		assertEquals("全天", row(a, 0, R.id.tv_time));
		assertEquals(a.getResources().getColor(R.color.black), ((TextView) a.findViewById(R.id.tv3)).getCurrentTextColor());
	}

	@Test
	public void noRatesShowsNoDiscountAndUnknownShopFails() {
		AppRunner.server().reset();
		// Shop 3 has no rates, so a single placeholder row shows "暂无优惠" with "不限桌台".
		ShopDiscountDetailActivity a = open(3);
		ListView lv = (ListView) a.findViewById(R.id.lv_discount);
		AppTest.await(() -> {
			AppTest.tap(a.findViewById(R.id.layout5));
			return lv.getAdapter() != null && "暂无优惠".equals(row(a, 0, R.id.tv_discount));
		});
		assertEquals("不限桌台", row(a, 0, R.id.tv_table));

		// An unknown shop ends with the load-failure toast instead of rows.
		open(999);
		AppTest.await(() -> "店铺折扣详情加载失败!".equals(ShadowToast.getTextOfLatestToast()));
	}
}
