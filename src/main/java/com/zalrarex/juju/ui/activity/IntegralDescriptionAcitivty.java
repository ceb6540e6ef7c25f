/*
 * Shows a static image explaining points. The top return button also serves as the title. Both the
 * button and the hardware back key close the screen through fini with a slide-right animation.
 * Page visits are reported to MobclickAgent.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zalrarex.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 积分说明
 */
public class IntegralDescriptionAcitivty extends Activity implements View.OnClickListener {
	private Button return_btn;
	private ImageView image;
	private String mPageName = "IntegralDescriptionAcitivty";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_description);
		return_btn = (Button) findViewById(R.id.juyiju_top_return);
		// The return button also carries the page title text.
		return_btn.setText(getResources().getString(R.string.integral_info));
		return_btn.setOnClickListener(this);
		image = (ImageView) findViewById(R.id.image);
		image.setImageResource(R.drawable.bg_integral);
	}

	@Override
	public void onClick(View v) {
		fini();
	}

	/**
	 * Shared by the button and the back key, so both exits use the same transition.
	 */
	private void fini() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Finishes with the custom animation first; the key event is still passed to super
			// afterwards.
			fini();
		}
		return super.onKeyDown(keyCode, event);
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
