/*
 * Shows a web page inside the app. createIntent packs a URL into a Bundle, and onCreate unpacks it
 * and loads it into a WebView with JavaScript enabled. Tapping either back control closes the page
 * with a slide-right animation. onResume and onPause bracket the visible period with MobclickAgent
 * page and session calls under one page name.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 主题活动页：首页广告或活动格子给出的网址。
 */
public class ThemeActivity extends Activity implements View.OnClickListener {
	/**
	 * createIntent writes with these two keys and onCreate reads with them, so the URL travels in
	 * a Bundle nested under BundleName, not as a top-level extra.
	 */
	private static String BundleName = "THEME";
	private static String URL = "URL";

	private RelativeLayout layout_back;
	private Button btn_back;
	private TextView tv_title;
	private WebView webview;
	/**
	 * Stays empty when the Intent carries no THEME bundle, and that empty string is what loadUrl
	 * then receives.
	 */
	private String url = "";
	private String mPageName = "ThemeActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme);
		Bundle bundle = getIntent().getBundleExtra(BundleName);
		if (bundle != null) {
			url = bundle.getString(URL);
		}
		layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.title_theme));
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// 链接在本页内打开
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		// Both the back layout and the back button send their clicks here, so no view id check is
		// needed. The transition set after finish replaces the default closing animation.
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	public static Intent createIntent(Context activity, String url) {
		Intent intent = new Intent(activity, ThemeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(URL, url);
		intent.putExtra(BundleName, bundle);
		return intent;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Must use the same page name given to onPageStart in onResume, so the page span is
		// matched.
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
