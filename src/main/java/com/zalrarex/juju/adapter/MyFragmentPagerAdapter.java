/*
 * Backs a ViewPager with a caller-built list of SelectTimeFragment pages and hands out the same
 * instances by position. upthis calls upFragment on every page, then notifyDataSetChanged on the
 * pager.
 */
package com.zalrarex.juju.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalrarex.juju.ui.fragment.SelectTimeFragment;

import java.util.ArrayList;

/**
 * 预约时间的viewpager，每一天一个SelectTimeFragment
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<SelectTimeFragment> fragments;

	public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<SelectTimeFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/**
	 * 清除每一天的选中状态并刷新，选中新的时间前调用，保证只有一个时间被选中
	 */
	public void upthis() {
		for (SelectTimeFragment f : fragments) {
			f.upFragment();
		}
		// With the default getItemPosition, notifyDataSetChanged keeps the existing fragments, so
		// any visible change must come from upFragment.
		notifyDataSetChanged();
	}

}
