/*
 * Hosts a single WebView page. With a URL extra, it loads that address under the TITLE extra;
 * otherwise it loads the bundled agreement under the registration-terms title. Both back controls
 * finish with a slide animation, and Umeng analytics tracks page start and end.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 网页页面：extra "TITLE"/"URL" 给出标题和地址（消息详情）；没有 URL 时显示用户注册协议。
 */
public class AboutUserRootActivity extends Activity implements View.OnClickListener {
	/** 用户协议页（assets 中） */
	private static final String ROOT_URL = "file:///android_asset/user_root.html";

	private RelativeLayout layout_back;
	private Button btn_back;
	private TextView tv_title;
	private WebView wv_content;
	private String mPageName = "AboutUserRootActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_root);
		String title = getIntent().getStringExtra("TITLE");
		String url = getIntent().getStringExtra("URL");
		layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		wv_content = (WebView) findViewById(R.id.wv_content);
		// JavaScript is enabled for every page loaded here, both the asset file and any URL from
		// the extra.
		wv_content.getSettings().setJavaScriptEnabled(true);
		// 链接在本页内打开
		wv_content.setWebViewClient(new WebViewClient());
		// A null URL and an empty URL both fall back to the asset page; a missing title alongside
		// a URL gives a blank title bar.
		if (TextUtils.isEmpty(url)) {
			tv_title.setText(getResources().getString(R.string.title_register_root));
			wv_content.loadUrl(ROOT_URL);
		} else {
			tv_title.setText(TextUtils.isEmpty(title) ? "" : title);
			wv_content.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		// Both click listeners are back controls, so no id check is needed.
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
