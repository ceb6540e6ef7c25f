/*
 * Shows the user's points total and three rows that open the points record, points activity and
 * points description pages. initLayout inflates the same row layout three times, sets each row's
 * icon and label, and binds a LayoutClickLisnear whose tag picks the target page. Only the first
 * row's program_inte text view is kept, and onStart fills it from LoginUtil each time the page
 * becomes visible. The top return button and the back key both close the page through fini with
 * the slide-right animation.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.action.ActionMgr;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.umeng.analytics.MobclickAgent;

public class IntegralActivity extends Activity implements View.OnClickListener {

	private LinearLayout add_layout;

	private Button return_btn;

	public static final String WEB = "WHAT_WEB";

	/**
	 * Tags 1 to 3 are passed to LayoutClickLisnear; each one maps to a single target page in its
	 * switch.
	 */
	private static final int TAG_INTEGRAL = 1;

	private static final int TAG_MONEY = 2;
	
	private static final int TAG_TEXT = 3;
	
	private TextView  program_inte;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral);
		initUI();
	}
	private  String  mPageName = "IntegralActivity";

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

	private void initUI() {

		add_layout = (LinearLayout) findViewById(R.id.add_layout);

		return_btn = (Button) findViewById(R.id.juyiju_top_return);
		// The top return button also serves as the page title, since it carries the my-points
		// text.
		return_btn.setText(getResources().getString(R.string.myintegral));
		return_btn.setOnClickListener(this);

		initLayout();
	}

	/**
	 * 初始化积分记录、积分活动和积分说明入口
	 */
	private void initLayout() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.view_juyiju_program, null);
		// Only this first row keeps a reference to its program_inte view; the copies in the other
		// two rows are left untouched.
		view.setOnClickListener(new LayoutClickLisnear(TAG_INTEGRAL));
		ImageView del_btn = (ImageView) view
				.findViewById(R.id.program_imageview);
		del_btn.setBackgroundResource(R.drawable.ic_integral);
		TextView del_text = (TextView) view.findViewById(R.id.program_textview);
		program_inte = (TextView)view.findViewById(R.id.program_inte);
		del_text.setText(getResources().getString(R.string.integral_jilu));
		add_layout.addView(view);

		View view1 = LayoutInflater.from(this).inflate(
				R.layout.view_juyiju_program, null);
		view1.setOnClickListener(new LayoutClickLisnear(TAG_MONEY));
		ImageView del_btn1 = (ImageView) view1
				.findViewById(R.id.program_imageview);
		del_btn1.setBackgroundResource(R.drawable.ic_integral_act);
		TextView del_text1 = (TextView) view1
				.findViewById(R.id.program_textview);
		del_text1
				.setText(getResources().getString(R.string.integral_activity));
		add_layout.addView(view1);
		
		View view2 = LayoutInflater.from(this).inflate(
				R.layout.view_juyiju_program, null);
		view2.setOnClickListener(new LayoutClickLisnear(TAG_TEXT));
		ImageView del_btn2 = (ImageView) view2
				.findViewById(R.id.program_imageview);
		del_btn2.setBackgroundResource(R.drawable.ic_integral_info);
		TextView del_text2 = (TextView) view2
				.findViewById(R.id.program_textview);
		del_text2
				.setText(getResources().getString(R.string.integral_info));
		add_layout.addView(view2);
	}
	
	/**
	 * 重新刷新积分数据
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// program_inte is bound in initLayout during onCreate, which runs before onStart, so it is
		// set by now. Refreshing here rather than in onCreate updates the total when the user
		// comes back from a child page.
		program_inte.setText("我的积分：" +LoginUtil.getIntegral(this));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Only the return button is registered with this listener; any other id does nothing.
		case R.id.juyiju_top_return:
			fini();
			break;

		default:
			break;
		}
	}

	/**
	 * Shared close path for the return button and the back key, so both use the same slide-right
	 * animation.
	 */
	private void fini() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// After fini, the event still goes on to the default handling.
			fini();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * One instance per row; the tag fixed at construction decides which page opens, and an unknown
	 * tag does nothing.
	 */
	class LayoutClickLisnear implements View.OnClickListener {

		private int tag;

		public LayoutClickLisnear(int tag) {
			this.tag = tag;
		}

		@Override
		public void onClick(View arg0) {

			switch (tag) {
			case TAG_INTEGRAL:
				ActionMgr.getInstance().actionTo(IntegralActivity.this,
						IntegralRecordActivity.class);
				// The slide-left animation is applied after each page is started, the reverse of
				// the one used when closing.
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			case TAG_MONEY:
				ActionMgr.getInstance().actionTo(IntegralActivity.this,
						IntegralMainActivity.class);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			case TAG_TEXT:
				ActionMgr.getInstance().actionTo(IntegralActivity.this,
						IntegralDescriptionAcitivty.class);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			default:
				break;
			}
		}
	}
}
