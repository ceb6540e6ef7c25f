/*
 * Shows a full-screen pager over a copy of the selected review images, starting at the requested
 * page. Delete removes the page being shown from the local copy. It then mirrors what remains into
 * SendRateActivity's static mDataList, which both screens share. When nothing remains the screen
 * closes; otherwise the pager is rebuilt with a fresh adapter.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrarex.R;
import com.zalrarex.juju.model.ImageItem;
import com.zalrarex.util.AndroidUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价图片预览：extra "image_list" 为已选图片，"current_img_position" 为当前页。
 * 删除后把剩下的图片写回 SendRateActivity.mDataList。
 */
public class ImageZoomActivity extends Activity implements View.OnClickListener {
	private ViewPager viewpager;
	private RelativeLayout photo_relativeLayout;
	private Button photo_bt_exit, photo_bt_del;
	/**
	 * Local copy filled from the "image_list" extra. The adapter reads from it, and deletions
	 * change it before the remainder is copied out.
	 */
	private List<ImageItem> mDataList = new ArrayList<ImageItem>();
	/**
	 * Updated by the page-change listener, so the delete button always knows which image is on
	 * screen.
	 */
	private int currentPosition = 0;
	private ZoomPagerAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zoom);
		List<ImageItem> list = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
		if (list != null) {
			mDataList.addAll(list);
		}
		currentPosition = getIntent().getIntExtra("current_img_position", 0);
		photo_relativeLayout = (RelativeLayout) findViewById(R.id.photo_relativeLayout);
		photo_bt_exit = (Button) findViewById(R.id.photo_bt_exit);
		photo_bt_exit.setOnClickListener(this);
		photo_bt_del = (Button) findViewById(R.id.photo_bt_del);
		photo_bt_del.setOnClickListener(this);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new ZoomPagerAdapter();
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
			}
		});
		// Called after the adapter is set, so that the requested page can be selected.
		viewpager.setCurrentItem(currentPosition);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_bt_del:
			// Guards the remove against an index past the end, for example when the extra arrived
			// empty or null.
			if (currentPosition < mDataList.size()) {
				mDataList.remove(currentPosition);
				// 写回发表评价页的图片列表
				List<ImageItem> rest = new ArrayList<ImageItem>(mDataList);
				SendRateActivity.mDataList.clear();
				SendRateActivity.mDataList.addAll(rest);
			}
			if (mDataList.size() == 0) {
				finish();
			} else {
				// Deleting the last page steps back one. For example, with 3 images at position 2,
				// one delete leaves 2 images and position 1.
				if (currentPosition >= mDataList.size()) {
					currentPosition = mDataList.size() - 1;
				}
				// A new adapter makes the pager drop and rebuild every page. The adapter keeps
				// PagerAdapter's default getItemPosition, which reports pages as unchanged, so
				// notifying it would not remove the deleted page.
				adapter = new ZoomPagerAdapter();
				viewpager.setAdapter(adapter);
				viewpager.setCurrentItem(currentPosition);
			}
			break;
		case R.id.photo_bt_exit:
			finish();
			break;
		default:
			break;
		}
	}

	class ZoomPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(ImageZoomActivity.this);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.getInstance().displayImage("file://" + mDataList.get(position).sourcePath, iv,
					AndroidUtil.getDisplayImageOptions(R.drawable.df));
			container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return iv;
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
}
