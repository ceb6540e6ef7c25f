/*
 * Shows the images named in the "URLS" intent extra as full-width pages of a ViewPager, starting
 * at the page given by the "position" extra. getintent must run before initview. initview builds
 * one MatrixImageView per name, asks ImageLoader to fetch each image asynchronously from its
 * UpYunClient URL, and hands the list to BigPagerAdapter. A counter text follows the selected
 * page. The back button, the back area and the hardware back key all close the screen with a
 * slide-right animation.
 */
package com.zalrarex.juju.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.components.MatrixImageView;
import com.zalrarex.juju.adapter.BigPagerAdapter;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.util.AndroidUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图
 */
public class SeeBigImageActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout layout_back;
	private Button btn_back;
	private TextView vpager_count_tv;

	private ViewPager mPager;// 页卡内容
	private List<View> listViews; // Tab页面列表
	private String[] urls;
	/**
	 * Zero-based index of the first page shown; it is 0 when the extra is absent.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seebig_image);
		getintent();
		initview();
	}
	
	private void getintent(){
		urls = getIntent().getStringArrayExtra("URLS");
		position = getIntent().getIntExtra("position", 0);
		listViews = new ArrayList<View>();
	}
	
	private void initview(){
		layout_back = (RelativeLayout)findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		vpager_count_tv = (TextView)findViewById(R.id.vpager_count_tv);
		// Set here by hand because the page-change listener is attached only after setCurrentItem;
		// position 2 with five URLs shows "3/5".
		vpager_count_tv.setText((position+1) + "/" + urls.length);
		
		mPager = (ViewPager)findViewById(R.id.vPager);
		// One view is built per URL, and all of them exist before the adapter is set; the loader
		// fills each view in later.
		for(String s : urls){
			MatrixImageView mImageView = new MatrixImageView(SeeBigImageActivity.this, null);
			ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mImageView.setLayoutParams(mLayoutParams);
			ImageLoader mImageLoader = ImageLoader.getInstance();
			mImageLoader.displayImage(UpYunClient.getURL(s), mImageView, AndroidUtil.getDisplayImageOptions(R.drawable.df));
			listViews.add(mImageView);
		}
		mPager.setAdapter(new BigPagerAdapter(listViews));
		// Must come after setAdapter, since a pager without an adapter has no pages to move to.
		mPager.setCurrentItem(position);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			SeeBigImageActivity.this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.btn_back:
			SeeBigImageActivity.this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 监听返回按钮
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SeeBigImageActivity.this.finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		/**
		 * Turns the zero-based index into the one-based "n/total" text shown for the new page.
		 */
		public void onPageSelected(int position) {
			vpager_count_tv.setText((position+1) + "/" + urls.length);
		}

		public void onPageScrollStateChanged(int arg0) {
		}
	}
}
