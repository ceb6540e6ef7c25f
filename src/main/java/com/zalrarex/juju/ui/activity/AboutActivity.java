/*
 * Shows the About page and routes its taps. The user agreement row opens AboutUserRootActivity,
 * the phone row opens the dialer, and any other clicked view closes the page with a slide-out
 * animation. The version text is read from the package manager at startup, and each resume and
 * pause is reported to Umeng analytics under mPageName.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于：版本号、简介、用户协议入口和客服电话。
 */
public class AboutActivity extends Activity implements View.OnClickListener {
	private RelativeLayout layout_back;
	private Button btn_back;
	private TextView tv_title, tv_version_name, tv_about;
	private LinearLayout layout_root, layout_tel;
	private String mPageName = "AboutActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initView();
	}

	private void initView() {
		layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.title_about));
		tv_version_name = (TextView) findViewById(R.id.tv_version_name);
		try {
			// Reads versionName from this app's own package info; a NameNotFoundException is only
			// logged, which leaves the layout's default text.
			String ver = getPackageManager().getPackageInfo(getApplication().getPackageName(), 0).versionName;
			tv_version_name.setText("软件版本：" + ver);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		tv_about = (TextView) findViewById(R.id.tv_about);
		tv_about.setText(getResources().getString(R.string.app_about_content));
		layout_root = (LinearLayout) findViewById(R.id.layout_root);
		layout_root.setOnClickListener(this);
		layout_tel = (LinearLayout) findViewById(R.id.layout_tel);
		layout_tel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Of the registered views, only layout_back and btn_back reach default, and both mean
		// back.
		switch (v.getId()) {
		case R.id.layout_root:// 用户协议
			startActivity(new Intent(this, AboutUserRootActivity.class));
			break;
		case R.id.layout_tel:// 客服电话
			// ACTION_DIAL only fills the number into the dialer; the user still places the call,
			// so no call permission is needed.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ getResources().getString(R.string.juyiju_service_tel_number))));
			break;
		default:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page end is logged before the session pause, mirroring onResume, where the page
		// start comes after the session resume.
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
