/*
 * Pages a ViewPager over a fixed list of prebuilt views. instantiateItem attaches the view at that
 * position to the container and returns it as the page key, destroyItem detaches it again, and
 * isViewFromObject matches a view to its key by identity.
 */
package com.zalrarex.juju.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 大图浏览的viewpager，每页是已建好的View
 */
public class BigPagerAdapter extends PagerAdapter {

	private List<View> listViews;

	public BigPagerAdapter(List<View> listViews) {
		this.listViews = listViews;
	}

	@Override
	public int getCount() {
		return listViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = listViews.get(position);
		container.addView(view);
		return view;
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
