/*
 * Lets a logged-in user set a payment password with an SMS code. The mobile field is filled from
 * LoginUtil, and onClick sends each tap to its action. A tap on layout_code starts a 120-second
 * TimeCount and calls GetUserPhoneCode, with the reply going to mCodehandler. The submit button
 * runs onHandle's checks and then calls UserSetPayPassword, with the reply going to mSethandler.
 * onClick, mCodehandler and TimeCount share bGetCode, which lets only one code request run per
 * countdown. onHandle creates loadingDialog, and each handler dismisses it if it exists.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.api.IUser;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.GetUserPhoneCodeModel;
import com.zalrarex.juju.api.params.UserPayPasswordModel;
import com.zalrarex.juju.model.vo.GetUserPhoneCodeVo;
import com.zalrarex.juju.model.vo.UserPayPasswordVo;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.Encoder;
import com.zalrarex.util.MessageUtil;
import com.umeng.analytics.MobclickAgent;

public class SetUserPayPasswordActivity extends Activity implements View.OnClickListener {

	private EditText et_mobile, et_password, et_password_again, et_code;
	private Button btn_register, btn_back;
	private RelativeLayout layout_back;
	private TextView top_text, tv_check_tip;
	private LinearLayout layout_code;
	private IUser mUser = EngineITF.get(IUser.class);
	/**
	 * Text copied from the fields on each submit or code tap, so these hold the values from the
	 * last tap.
	 */
	private String mobile = "", password = "", password_again = "", code = "";
	private AlertDialog loadingDialog = null;
	private TimeCount time;
	/**
	 * Set true when a code request is sent, and cleared when the countdown ends or the code reply
	 * is null; while it is true, taps on layout_code send nothing.
	 */
	private boolean bGetCode = false;

	/**
	 * Only a non-null reply with bSet true counts as success: it stores 1 through
	 * LoginUtil.writePayPassword, shows a toast and closes the screen. Any other reply shows the
	 * error for code i and message s and leaves the user on the form.
	 */
	OnReceivedHandler<UserPayPasswordVo> mSethandler = new OnReceivedHandler<UserPayPasswordVo>() {

		@Override
		public void onReceived(UserPayPasswordVo data, int i, String s) {
			if(data != null && data.bSet){
				LoginUtil.writePayPassword(SetUserPayPasswordActivity.this, 1);
				AndroidUtil.myToast(SetUserPayPasswordActivity.this, getResources().getString(R.string.msg_set_pay_password_success));
				finish();
			}else{
				MessageUtil.showErrorToast(SetUserPayPasswordActivity.this, i, s);
			}
			if(loadingDialog != null){
				loadingDialog.dismiss();
			}
		}
	};

	/**
	 * Any non-null reply counts as a sent code. On null, bGetCode is cleared and the code_bg
	 * colour is restored so the button looks ready again.
	 */
	OnReceivedHandler<GetUserPhoneCodeVo> mCodehandler = new OnReceivedHandler<GetUserPhoneCodeVo>() {

		@Override
		public void onReceived(GetUserPhoneCodeVo data, int i, String s) {
			if(data != null){
				AndroidUtil.myToast(SetUserPayPasswordActivity.this, getResources().getString(R.string.msg_code_success));
			}else{
				MessageUtil.showErrorToast(SetUserPayPasswordActivity.this, i, s);
				bGetCode = false;
				layout_code.setBackgroundColor(getResources().getColor(R.color.code_bg));
			}
			if(loadingDialog != null){
				loadingDialog.dismiss();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pay_password);
		initView();
	}

	private void initView() {
		top_text = (TextView) findViewById(R.id.juyiju_top_text);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_mobile.setText(LoginUtil.getUserMobile(this));
		// Not focusable, so the user cannot change the number; the code request and the submit
		// both use the stored mobile.
		et_mobile.setFocusable(false);
		et_password = (EditText) findViewById(R.id.et_password);
		et_password_again = (EditText) findViewById(R.id.et_password_again);
		et_code = (EditText) findViewById(R.id.et_code);
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		layout_code = (LinearLayout) findViewById(R.id.layout_code);
		layout_code.setOnClickListener(this);
		tv_check_tip = (TextView) findViewById(R.id.tv_check_tip);
		// 120000 ms in total with a tick every 1000 ms. The timer is only built here, and the code
		// tap starts it.
		time = new TimeCount(120000, 1000);// 构造CountDownTimer对象
	}

	/**
	 * The checks run in a fixed order, and the first one that fails shows a toast and stops: empty
	 * mobile, empty code, bad mobile format, empty password, length outside 6–16 inclusive, then a
	 * mismatch. For example, a 5-character or a 17-character password stops at the length check. A
	 * mismatch clears only the second password field.
	 */
	private void onHandle() {
		mobile = et_mobile.getText().toString();
		password = et_password.getText().toString();
		password_again = et_password_again.getText().toString();
		code = et_code.getText().toString();
		if(TextUtils.isEmpty(mobile)){
			AndroidUtil.myToast(this, getResources().getString(R.string.msg_input_mobile));
		}else if(TextUtils.isEmpty(code)){
			AndroidUtil.myToast(this, getResources().getString(R.string.msg_input_code));
		}else if(!AndroidUtil.isMobile(mobile)){
			AndroidUtil.myToast(this, getResources().getString(R.string.msg_input_mobile_ok));
		}else if(TextUtils.isEmpty(password)){
			AndroidUtil.myToast(this, getResources().getString(R.string.msg_input_password));
		}else if(password.length() < 6 || password.length() > 16){
			AndroidUtil.myToast(this, getResources().getString(R.string.msg_input_paypassword_count));
		}else if(!password.equals(password_again)){
			AndroidUtil.myToast(this, getResources().getString(R.string.msg_input_password_again));
			et_password_again.setText("");
		}else if(!AndroidUtil.isNetworkConnected(this) && !AndroidUtil.isWifiConnected(this)){
			AndroidUtil.myToast(this, getResources().getString(R.string.msg_unnetwork_connected));
		}else{
			UserPayPasswordModel model = new UserPayPasswordModel();
			model.mobile = mobile;
			// The model carries the output of Encoder.encryptByMd5, not the typed password.
			model.password = Encoder.encryptByMd5(password);
			model.code = code;
			model.userGuid = LoginUtil.getUserGuid(this);
			// The dialog is shown before the request so that it covers the wait; mSethandler
			// dismisses it.
			loadingDialog = AndroidUtil.showLoadingDialog(this, getResources().getString(R.string.msg_laoding_register));
			loadingDialog.show();
			mUser.UserSetPayPassword(model, mSethandler);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.btn_back:
			finish();
			break;
		// Reads the mobile again and checks its format. When the format is valid and no request is
		// pending, it starts the timer, sets the flag, greys the button and then sends the
		// request.
		case R.id.layout_code:
			mobile = et_mobile.getText().toString();
			if(AndroidUtil.isMobile(mobile)){
				if(!bGetCode){
					time.start();
					bGetCode = true;
					layout_code.setBackgroundColor(getResources().getColor(R.color.light_gray_bg));
					GetUserPhoneCodeModel codeModel = new GetUserPhoneCodeModel();
					codeModel.mobile = mobile;
					mUser.GetUserPhoneCode(codeModel, mCodehandler);
				}
			}else{
				AndroidUtil.myToast(this, getResources().getString(R.string.msg_input_mobile_ok));
			}
			break;
		case R.id.btn_register:
			onHandle();
			break;
		}
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		/**
		 * onTick keeps layout_code unclickable and shows the seconds left; onFinish makes it
		 * clickable again, clears bGetCode and shows the retry text.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			bGetCode = false;
			tv_check_tip.setText("重新获取");
			layout_code.setClickable(true);
			layout_code.setBackgroundColor(getResources().getColor(R.color.green_color));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			layout_code.setClickable(false);
			// Integer division drops the remainder, so 45300 ms left shows as "45秒".
			tv_check_tip.setText(millisUntilFinished / 1000 + "秒");
			layout_code.setBackgroundColor(getResources().getColor(R.color.gray_bg));
		}
	}

	/**
	 * Page name reported to MobclickAgent at page start in onResume and page end in onPause.
	 */
	private String mPageName = "SetUserPayPasswordActivity";

	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled before super.onDestroy so that no later onTick or onFinish
		// touches this screen's views.
		time.cancel();
		super.onDestroy();
	}
}
