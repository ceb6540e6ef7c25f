/*
 * Shows a set of images in a swipeable pager, with a "current/total" counter in the title.
 * createIntent nests the image string inside a bundle in the launch intent. onCreate reads that
 * string back in getIntentData and splits it into the images array, and only then does initView
 * build the pager from the array, so these two calls must keep their order. Page changes update
 * the counter, and analytics page timing runs from onResume to onPause.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.adapter.ImageViewPagerAdapter;
import com.zalrarex.util.AndroidUtil;
import com.umeng.analytics.MobclickAgent;

public class BrowseBigImageActivity extends Activity{

	private TextView tv_title;
	private ViewPager vp;
	private String[] images = null;
	private String image = "";
	/**
	 * BundleName keys the nested bundle in the intent, and IMAGE keys the string inside that
	 * bundle.
	 */
	private static String BundleName = "IMAGE";
	private static String IMAGE = "IMAGE";

	private String mPageName = "BrowseBigImageActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_image);
		getIntentData();
		initView();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		vp = (ViewPager) findViewById(R.id.vp);
		
		// images stays null when no bundle was passed. A string without "@" still splits into one
		// element, so a single image still gets a pager.
		if (images != null && images.length > 0) {
			tv_title.setText("1/"+images.length);

			ImageViewPagerAdapter adapter = new ImageViewPagerAdapter(this,
					images);
			vp.setAdapter(adapter);
			vp.setOnPageChangeListener(new PageChangeListener());
		}else {
			AndroidUtil.myToast(this, "暂无更多图片");
		}
	}
	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

			// position is zero-based, so the third of five pages shows "3/5".
			tv_title.setText((position + 1) + "/" + images.length);

		}

	}

	/**
	 * 获取图片
	 */
	private void getIntentData() {

		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra(BundleName);
		if (bundle != null) {
			try {
				image = bundle.getString(IMAGE);
				images = image.split("@");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public static Intent createIntent(Context activity,String image) {
		Intent intent = new Intent(activity, BrowseBigImageActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(IMAGE, image);
		intent.putExtra(BundleName, bundle);
		return intent;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
	
}
