/*
 * Collects a complaint text from the user, limits it to adviceNum characters with a live remaining
 * count, and sends it through IOther.SendAdvice. Pressing send hides the keyboard and rejects
 * empty text with a toast. Otherwise it fills an AdviceModel, using the stored user mobile as both
 * name and phone. A non-null reply shows a success toast and closes the screen, and a null one
 * shows the error toast. Analytics page timing runs between onResume and onPause.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.api.IOther;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.AdviceModel;
import com.zalrarex.juju.model.vo.AdviceVo;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.MessageUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户投诉界面
 */
public class ComplainActivity extends Activity implements View.OnClickListener {

	/** 发送按钮 */
	private TextView tv_send;

	/** 文本框 */
	private EditText ed_advice;

	/** 意见内容 */
	private String advice = "";

	/** 最大长度 */
	private int adviceNum = 256;

	private TextView tv_remain_text_top;

	private RelativeLayout layout_back;

	private IOther mOther = EngineITF.get(IOther.class);

	private Button btn_back;

	OnReceivedHandler<AdviceVo> mHandler = new OnReceivedHandler<AdviceVo>() {

		@Override
		public void onReceived(AdviceVo data, int error, String msg) {
			if (data != null) {
				AndroidUtil
						.myToast(
								ComplainActivity.this,
								getResources().getString(
										R.string.msg_complain_seccess));
				finish();
			} else {
				MessageUtil.showErrorToast(ComplainActivity.this, error, msg);
			}
		}
	};
	/**
	 * Analytics records this screen under this name, which differs from the class name.
	 */
	private String mPageName = "AdviceUserActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complain);
		initView();
	}

	private void initView() {

		layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		tv_send = (TextView) findViewById(R.id.tv_send);
		tv_send.setOnClickListener(this);
		ed_advice = (EditText) findViewById(R.id.ed_advice);
		ed_advice.addTextChangedListener(new AdviceTextChangedListener());
		tv_remain_text_top = (TextView) findViewById(R.id.tv_remain_text_top);
		btn_back= (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
	}

	/**
	 * Hides the keyboard and then shows msg. It is called after the text has been cut to the
	 * limit.
	 */
	private void setInput(EditText ev_advice, String msg) {
		final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(ev_advice.getWindowToken(), 0);

		AndroidUtil.myToast(this, msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.layout_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.tv_send:
			softInputHidden();
			advice = ed_advice.getText().toString();

			if (TextUtils.isEmpty(advice)) {
				AndroidUtil.myToast(this, getResources().getString(R.string.msg_no_advice));
				return;
			}
			AdviceModel model = new AdviceModel();
			model.Name = LoginUtil.getUserMobile(this);
			model.Title = "外卖申诉";
			model.PictureIds = "";
			model.Phone = LoginUtil.getUserMobile(this);
			model.Content = advice;
			model.Dict_PlatForm = 4;
			model.Dict_SuggestionType = 6;
			mOther.SendAdvice(model, mHandler);

			break;
		// Any other view using this listener, here btn_back, closes the screen with the slide
		// animation.
		default:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
	}

	private void softInputHidden() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input method reports itself active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(ed_advice.getWindowToken(), 0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}

		return super.onKeyDown(keyCode, event);
	}

	class AdviceTextChangedListener implements TextWatcher {

		private CharSequence temp;

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Keeps the latest text so that afterTextChanged can check its full length.
			temp = s;
		}

		public void afterTextChanged(Editable s) {
			// The count is computed before trimming. Pasting 300 characters first shows -44.
			// Writing the cut text back then fires this watcher again, which shows 0.
			int number = adviceNum - s.length();
			String editText = s.toString();
			tv_remain_text_top.setText(number + "字");
			if (temp.length() > adviceNum) {
				// Keeps the first 256 characters and puts the cursor at the end of the shortened
				// text.
				String text = editText.substring(0, adviceNum);
				ed_advice.setText(text);
				ed_advice.setSelection(adviceNum);
				setInput(ed_advice, getResources().getString(R.string.msg_advice_tip));
			}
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
}
