/*
 * Shows the queue page with the shop name from the "shopName" extra as its title, and has no other
 * actions. Either back view closes it with a slide-right animation, and visits are reported to
 * MobclickAgent.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 排队：店铺详情打开（extra "shopName"），没有排队接口，只显示页面。
 */
public class QueueActivity extends Activity implements View.OnClickListener {
	private RelativeLayout layout_back;
	private Button btn_back;
	private TextView tv_title;
	private String mPageName = "QueueActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_queue);
		layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// getStringExtra returns null when the extra is missing, and TextView shows a null text as
		// empty.
		tv_title.setText(getIntent().getStringExtra("shopName"));
	}

	@Override
	public void onClick(View v) {
		// Every click here comes from one of the two back views.
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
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
