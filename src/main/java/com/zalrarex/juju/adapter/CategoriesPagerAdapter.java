/*
 * Shows shop categories split into pages, each page a four-column GridView fed by
 * PagerCategoriesAdapter with that page's sublist and cell width. A tap turns the page-local index
 * into a position counted over all pages and hands it to MainFragment.clickShopCateGory.
 */
package com.zalrarex.juju.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalrarex.juju.model.ShopCategories;
import com.zalrarex.juju.ui.fragment.MainFragment;

import java.util.List;

/**
 * 首页分类viewpager，每页一个4列的GridView，点击时把所有页展开后的位置交给MainFragment
 */
public class CategoriesPagerAdapter extends PagerAdapter {

	private Activity activity;
	private List<List<ShopCategories>> listoflist;
	/** 格子的宽度(dp) */
	private int cellDp;
	private MainFragment fragment;

	public CategoriesPagerAdapter(Activity activity,
			List<List<ShopCategories>> listoflist, int cellDp, MainFragment fragment) {
		this.activity = activity;
		this.listoflist = listoflist;
		this.cellDp = cellDp;
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return listoflist.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// A new grid is built each time the pager instantiates this page, and destroyItem removes
		// it, so nothing is cached between visits.
		GridView grid = new GridView(activity);
		grid.setNumColumns(4);
		grid.setGravity(Gravity.CENTER);
		grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		grid.setAdapter(new PagerCategoriesAdapter(activity, listoflist.get(position), cellDp));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				// 前面各页的个数加上本页的位置，如每页8个，第二页的第2个为9
				int start = 0;
				// Sums the real sizes of the earlier pages instead of assuming equal pages, so
				// uneven pages still work: with pages of 8 and 5 items, index 0 on the third page
				// gives 13.
				for (int i = 0; i < position; i++) {
					start += listoflist.get(i).size();
				}
				fragment.clickShopCateGory(start + index);
			}
		});
		container.addView(grid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return grid;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
