/*
 * Shows the user's voucher orders in four tabs, with a ViewPager holding one VoucherOrderFragment
 * per tab. The adapter gives each fragment a payStatus filter. Tapping a tab header and swiping
 * pages both go through setAnimation. setAnimation recolours the headers, moves the underline
 * cursor from the previous tab to the chosen one, and sets the pager page. The shared currIndex
 * records the tab the cursor sits on, so it must be updated after each move, because the next
 * animation starts from it. onResume and onPause pair Umeng page-start and page-end calls under
 * mPageName.
 */
package com.zalrarex.juju.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.ui.fragment.VoucherOrderFragment;
import com.zalrarex.util.AndroidUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 电子券订单页面
 *
 */
public class VoucherOrderActivity extends FragmentActivity implements  View.OnClickListener {
	
	private ViewPager vp_order;
	private RelativeLayout layout_back;
	private Button btn_back;
	private LinearLayout layout_all;
	private LinearLayout layout_pay;
	private LinearLayout layout_unpay;
	
	private TextView tv_msg;
	private LinearLayout layout_refund;
	
	private ImageView iv_cursor;
	private TextView tv_all;
	private TextView tv_pay;
	private TextView tv_unpay;
	private TextView tv_refund;
	private int offset;		// 图片偏移量
	private int lineWidth;   // 横线的宽度
	private View no_data_view;
	private int currentPage = 1;
	private LinearLayout layout_parent;
	
	private int currIndex = 0;
	/**
	 * Always four pages. Index 0 (all) gets payStatus -1, 1 (pay) gets 1, 2 (unpay) gets 0 and 3
	 * (refund) gets 5.
	 */
	private FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
		
		@Override
		public int getCount() {
			return 4;
		}
		
		@Override
		public Fragment getItem(int index) {
			VoucherOrderFragment fragment = new VoucherOrderFragment();
			switch (index) {
			case 0:
				fragment.payStatus = -1;
				break;
			case 1:
				fragment.payStatus = 1;
				break;
			case 2:
				fragment.payStatus = 0;
				break;
			case 3:
				fragment.payStatus = 5;
				break;
			default:
				// Only an index outside 0 to 3 reaches this branch, and it returns null.
				fragment = null;
				break;
			}
			return fragment;
		}
	};
	/**
	 * Page name reported to Umeng analytics in onResume and onPause, so both calls must use the
	 * same string.
	 */
	private String mPageName = "VoucherOrderActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voucher_order);
		initView();
	}

	private void initView() {
		layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		layout_all = (LinearLayout) findViewById(R.id.layout_all);
		layout_pay = (LinearLayout) findViewById(R.id.layout_pay);
		layout_unpay = (LinearLayout) findViewById(R.id.layout_unpay);
		layout_refund = (LinearLayout) findViewById(R.id.layout_refund);
		layout_all.setOnClickListener(this);
		layout_pay.setOnClickListener(this);
		layout_unpay.setOnClickListener(this);
		layout_refund.setOnClickListener(this);
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_unpay = (TextView) findViewById(R.id.tv_unpay);
		tv_refund = (TextView) findViewById(R.id.tv_refund);
		no_data_view = LayoutInflater.from(this).inflate(R.layout.view_no_data, null);
		tv_msg = (TextView) no_data_view.findViewById(R.id.tv_msg);
		
		vp_order = (ViewPager) findViewById(R.id.vp_order);
		vp_order.setOnPageChangeListener(new PageChangeListener());
		// A limit of 4 with only four pages keeps every fragment alive, so switching tabs does not
		// rebuild the other lists.
		vp_order.setOffscreenPageLimit(4);
		vp_order.setAdapter(adapter);
		
		initImageView();
		// The screen opens on tab 1 (pay), not on the "all" tab. The cursor therefore animates
		// from index 0 to slot 1 on launch.
		setAnimation(1);
	}
	
	/**
	 * 初始化ImageView
	 */
	private void initImageView() {
		iv_cursor = (ImageView)findViewById(R.id.iv_cursor);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;	//获取屏幕的宽度
		// Each tab slot is a quarter of the screen. For example, a 1080 px wide screen gives a 270
		// px cursor.
		lineWidth = screenWidth/4;
		//设置这条横线的宽度
		iv_cursor.setLayoutParams(new LinearLayout.LayoutParams(lineWidth, (int) (3*AndroidUtil.getDensity(this))));
		Matrix matrix = new Matrix();
		//初始化横线的位置
		offset = ((screenWidth/4)-lineWidth)/2;
		matrix.postTranslate(offset, currIndex);
		iv_cursor.setImageMatrix(matrix);
	}
	
	/**
	 * 设置选中的动画
	 * @param tag 选中的tag
	 */
	private void setAnimation(int tag) {
		Animation animation = null;
		// The distance between neighbouring tab slots, so slot k starts at one*k. With offset 0
		// and a 270 px width, one is 270, and moving from tab 1 to tab 3 translates from 270 to
		// 810.
		int one = offset*2 + lineWidth;
		// Every header is reset to grey first, so only the tab chosen below ends up highlighted.
		setTextColor();
		switch (tag) {
		case 0:
			// The start point depends on the previous currIndex. Choosing the tab already selected
			// matches no branch, so no animation runs.
			if(currIndex == 1){
				animation = new TranslateAnimation(one*1, 0, 0, 0);
			}else if (currIndex == 2) {
				animation = new TranslateAnimation(one*2, 0, 0, 0);
			}else if (currIndex == 3) {
				animation = new TranslateAnimation(one*3, 0, 0, 0);
			}
			onAll();
			break;
		case 1:
			if(currIndex == 0){
				// Moving away from tab 0 starts at offset, not at 0. Because offset is 0, this
				// gives the same start point.
				animation = new TranslateAnimation(offset, one, 0, 0);
			}else if (currIndex == 2) {
				animation = new TranslateAnimation(one*2, one*1, 0, 0);
			}else if (currIndex == 3) {
				animation = new TranslateAnimation(one*3, one*1, 0, 0);
			}
			onPay();
			break;
		case 2:
			if(currIndex == 0){
				animation = new TranslateAnimation(offset, one*2, 0, 0);
			}else if (currIndex == 1) {
				animation = new TranslateAnimation(one*1, one*2, 0, 0);
			}else if (currIndex == 3) {
				animation = new TranslateAnimation(one*3, one*2, 0, 0);
			}
			onUnPay();
			break;
		case 3:
			if(currIndex == 0){
				animation = new TranslateAnimation(offset, one*3, 0, 0);
			}else if (currIndex == 1) {
				animation = new TranslateAnimation(one*1, one*3, 0, 0);
			}else if (currIndex == 2) {
				animation = new TranslateAnimation(one*2, one*3, 0, 0);
			}
			onRefund();
			break;
		}
		// currIndex is updated only after the animation is built, since each start position above
		// reads the old index.
		currIndex = tag;
		if(animation != null){
			animation.setFillAfter(true);		//true:设置图片停留在动画结束位置
			animation.setDuration(300);			//设置动画的持续时间
			iv_cursor.startAnimation(animation);
		}
	}
	
	@SuppressLint("ResourceAsColor")
	private void setTextColor(){
		tv_all.setTextColor(getResources().getColor(R.color.gray_text_color2));
		tv_pay.setTextColor(getResources().getColor(R.color.gray_text_color2));
		tv_unpay.setTextColor(getResources().getColor(R.color.gray_text_color2));
		tv_refund.setTextColor(getResources().getColor(R.color.gray_text_color2));
	}
	
	private void onRefund(){
		tv_refund.setTextColor(getResources().getColor(R.color.order_text_color));;
		vp_order.setCurrentItem(3);
	}
	
	private void onUnPay(){
		tv_unpay.setTextColor(getResources().getColor(R.color.order_text_color));;
		vp_order.setCurrentItem(2);
	}
	
	private void onPay(){
		tv_pay.setTextColor(getResources().getColor(R.color.order_text_color));;
		vp_order.setCurrentItem(1);
	}
	
	private void onAll(){
		tv_all.setTextColor(getResources().getColor(R.color.order_text_color));;
		vp_order.setCurrentItem(0);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After finishing with the slide-out transition, the key is still passed on to the
		// superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	class PageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
			// Stores the pager's scroll state, not a page index.
			currentPage = state;
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Swipes take the same path as tab taps, so the headers, cursor and currIndex stay in
			// step with the page shown.
			setAnimation(position);
		}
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
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_all:
			setAnimation(0);
			break;
		case R.id.layout_pay:
			setAnimation(1);
			break;
		case R.id.layout_unpay:
			setAnimation(2);
			break;
		case R.id.layout_refund:
			setAnimation(3);
			break;
		case R.id.layout_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		// Any other id, including btn_back, closes the screen in the same way as layout_back.
		default:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
	}
}
