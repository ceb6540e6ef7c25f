/*
 * Feedback screen: the user types text limited to adviceNum characters while a counter shows how
 * many remain. Tapping send hides the keyboard, wraps the text with the logged-in user's mobile
 * number in an AdviceModel and posts it through mOther. mHandler receives the reply, finishing the
 * screen on success or showing an error toast otherwise. The back views, other clicks and the back
 * key all close with the same slide animation, and onResume and onPause report page start and end
 * to MobclickAgent under mPageName.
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

public class AdviceActivity extends Activity implements View.OnClickListener{
	/**返回键 RelativeLayout*/
	private RelativeLayout layout_back;
	/**右上角按钮 TextView*/
	private TextView tv_send;

	private EditText ed_advice;
	private String advice = "";
	/**反馈文字数*/
	private TextView tv_remain_text_top;
	/**返回键按钮*/
	private Button btn_back;
	/**
	 * Maximum feedback length; the watcher both computes the remaining count from it and truncates
	 * input to it.
	 */
	private int adviceNum=256;
	private IOther mOther = EngineITF.get(IOther.class);
	
	private String mPageName = "AdviceUserActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advice);
		initView();

	}
	private void initView() {
		layout_back=(RelativeLayout)findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		tv_send=(TextView)findViewById(R.id.tv_send);
		tv_send.setOnClickListener(this);
		ed_advice = (EditText) findViewById(R.id.ed_advice);
		ed_advice.addTextChangedListener(new AdviceTextChangedListener());
		tv_remain_text_top = (TextView) findViewById(R.id.tv_remain_text_top);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
	}
	/**
	 * Hides the keyboard for the given field and shows msg as a toast; used when input is cut to
	 * the limit.
	 */
	private void setInput(EditText ev_advice,String msg){
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(ev_advice.getWindowToken(), 0);
		AndroidUtil.myToast(AdviceActivity.this, msg);
	}
	
	/**
	 * onTextChanged runs before afterTextChanged for each edit, so temp is already set when
	 * afterTextChanged reads it.
	 */
	class AdviceTextChangedListener implements TextWatcher{
		private CharSequence temp;//输入的监听
		@Override
		public void afterTextChanged(Editable s) {
			// For 300 typed characters this gives -44; the truncation below calls setText, which
			// fires the watcher again and redraws the counter as 0.
			int number = adviceNum - s.length();
			String editText = s.toString();
			tv_remain_text_top.setText(number + "字");
			
			 if (temp.length() > adviceNum) {
				 String text = editText.substring(0, adviceNum);
				 ed_advice.setText(text);
				 // Puts the cursor at the end of the cut text, index 256 with the default limit.
				 ed_advice.setSelection(adviceNum);
				 setInput(ed_advice, getResources().getString(R.string.msg_advice_tip));
		    }
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}
		
	}
	/**
	 * This only hides the keyboard, and only while the input method is
	 * active.
	 */
	private void softInputHidden(){
		 InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		 if (imm.isActive()) {
			 imm.hideSoftInputFromWindow(ed_advice.getWindowToken(), 0);
		 }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.tv_send:
			softInputHidden();
			advice = ed_advice.getText().toString();
			// Blank input only shows a toast; nothing is sent.
			if (TextUtils.isEmpty(advice)) {
				AndroidUtil.myToast(this,getResources().getString(R.string.msg_no_advice));
			}else{
				AdviceModel model=new AdviceModel();
				// Name and Phone both come from the stored login mobile number.
				model.Name=LoginUtil.getUserMobile(this);
				model.Title="点什么客户端意见反馈";
				model.PictureIds="";
				model.Phone=LoginUtil.getUserMobile(this);
				model.Content=advice;
				model.Dict_PlatForm=4;//安卓
				model.Dict_SuggestionType=6;//其他
				mOther.SendAdvice(model, mHandler);
			}
			break;
		default:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		}
	}
	
	OnReceivedHandler<AdviceVo> mHandler = new OnReceivedHandler<AdviceVo>() {

		@Override
		public void onReceived(AdviceVo data, int error, String msg) {
			if (data != null) {
				AndroidUtil.myToast(AdviceActivity.this, getResources().getString(R.string.msg_advice_seccess));
				AdviceActivity.this.finish();
			} else {
				// A null data means failure; the error code and message are passed on for the
				// toast.
				MessageUtil.showErrorToast(AdviceActivity.this, error, msg);
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Closes with the slide animation, then still hands the event to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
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
