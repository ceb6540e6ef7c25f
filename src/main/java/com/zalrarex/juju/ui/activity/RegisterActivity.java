/*
 * One screen handles both registration and password reset, chosen by the "type" extra. The code
 * button starts a 120-second TimeCount and asks IUser for an SMS code. The main button checks the
 * fields, hashes the password with MD5 and calls ReSetPassword or UserRegister. A successful
 * registration chains into onLogin, whose handler stores the login data, starts the MQTT service,
 * broadcasts the order-update action and returns RESULT_OK. The mobile and password fields link
 * these steps, so onLogin sends what onHandle last read.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.api.IUser;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.GetUserPhoneCodeModel;
import com.zalrarex.juju.api.params.UserLoginModel;
import com.zalrarex.juju.api.params.UserRegisterModel;
import com.zalrarex.juju.model.UserInfo;
import com.zalrarex.juju.model.vo.GetUserPhoneCodeVo;
import com.zalrarex.juju.model.vo.ReSetPasswordVo;
import com.zalrarex.juju.model.vo.UserLoginVo;
import com.zalrarex.juju.model.vo.UserRegisterVo;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.juju.sharedpreferences.MessageNoticeUtil;
import com.zalrarex.server.baidupush.BaiduPushClass;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.Encoder;
import com.zalrarex.util.MessageUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户注册 / 找回密码（extra "type" 为 1 时找回密码）。
 * 注册成功后用同一手机号和密码登录，登录信息写入 LoginUtil。
 */
public class RegisterActivity extends Activity implements View.OnClickListener {

	/**
	 * Only 1 switches to reset mode. Any other value, including the default 0, means registration.
	 */
	private static final int TYPE_RESET = 1;

	private EditText et_mobile, et_password, et_password_again, et_code;
	private Button btn_register, btn_back;
	private RelativeLayout layout_back;
	private TextView tv_title, tv_check_tip, tv_root;
	private LinearLayout layout_code, layout_check;
	private ImageView iv_check;
	private IUser mUser = EngineITF.get(IUser.class);
	/**
	 * Filled by onHandle and by the code click. The login after registration reuses mobile and
	 * password from these fields, not from the edit boxes.
	 */
	private String mobile = "", password = "", password_again = "", code = "";
	private AlertDialog loadingDialog = null;
	/**
	 * Countdown for the code button. onDestroy cancels it so its callbacks stop once the screen is
	 * gone.
	 */
	private TimeCount time;
	/**
	 * True while a countdown runs, which blocks repeat code requests until TimeCount.onFinish
	 * clears it.
	 */
	private boolean bGetCode = false;
	/**
	 * Agreement checkbox state, on by default. It is only checked in registration mode.
	 */
	private boolean bCheck = true;
	private int type = 0;
	private String ChannelId;// 百度推送的ChanelId
	private String mPageName = "RegisterActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getIntExtra("type", 0);
		// Reads the push channel id before the layout is set up. If it is empty, push is started
		// and the id read again. The id is later sent with the login request.
		BaiduPushClass bc = BaiduPushClass.init(getApplicationContext());
		ChannelId = bc.getChannelId();
		if (ChannelId.equals("")) {
			bc.statrPush();
			ChannelId = bc.getChannelId();
		}
		setContentView(R.layout.activity_register);
		initView();
	}

	private void initView() {
		layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_password = (EditText) findViewById(R.id.et_password);
		et_password_again = (EditText) findViewById(R.id.et_password_again);
		et_code = (EditText) findViewById(R.id.et_code);
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);
		layout_code = (LinearLayout) findViewById(R.id.layout_code);
		layout_code.setOnClickListener(this);
		tv_check_tip = (TextView) findViewById(R.id.tv_check_tip);
		layout_check = (LinearLayout) findViewById(R.id.layout_check);
		iv_check = (ImageView) findViewById(R.id.iv_check);
		iv_check.setOnClickListener(this);
		tv_root = (TextView) findViewById(R.id.tv_root);
		tv_root.setOnClickListener(this);
		tv_root.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// 120000 ms in total with 1000 ms ticks, so the button counts down about 120 seconds, one
		// second at a time.
		time = new TimeCount(120000, 1000);
		if (type == TYPE_RESET) {
			// 找回密码不需要同意注册协议
			tv_title.setText("找回密码");
			btn_register.setText("确定");
			layout_check.setVisibility(View.GONE);
		} else {
			tv_title.setText(getResources().getString(R.string.title_register));
			btn_register.setText(getResources().getString(R.string.btn_text_register));
		}
	}

	private void onHandle() {
		// Fields are used as typed, without trimming, so spaces count toward the password length.
		mobile = et_mobile.getText().toString();
		password = et_password.getText().toString();
		password_again = et_password_again.getText().toString();
		code = et_code.getText().toString();
		if (TextUtils.isEmpty(mobile)) {
			AndroidUtil.myToast(this, getResources().getString(R.string.msg_input_mobile));
		} else if (!AndroidUtil.isMobile(mobile)) {
			AndroidUtil.myToast(this, getResources().getString(R.string.msg_input_mobile_ok));
		} else if (TextUtils.isEmpty(code)) {
			AndroidUtil.myToast(this, getResources().getString(R.string.msg_input_code));
		} else if (TextUtils.isEmpty(password)) {
			AndroidUtil.myToast(this, getResources().getString(R.string.msg_input_password));
		} else if (password.length() < 6 || password.length() > 16) {
			AndroidUtil.myToast(this, getResources().getString(R.string.msg_input_password_count));
		} else if (!password.equals(password_again)) {
			AndroidUtil.myToast(this, getResources().getString(R.string.msg_input_password_again));
			// Only the confirmation box is cleared on a mismatch, so the user retypes just that
			// one.
			et_password_again.setText("");
		} else if (type != TYPE_RESET && !bCheck) {
			AndroidUtil.myToast(this, getResources().getString(R.string.msg_user_root));
		} else if (!AndroidUtil.isNetworkConnected(this) && !AndroidUtil.isWifiConnected(this)) {
			AndroidUtil.myToast(this, getResources().getString(R.string.msg_unnetwork_connected));
		} else {
			UserRegisterModel model = new UserRegisterModel();
			model.mobile = mobile;
			// Both modes send the same model with the MD5 hash from Encoder; the type decides
			// which IUser call receives it.
			model.password = Encoder.encryptByMd5(password);
			model.code = code;
			loadingDialog = AndroidUtil.showLoadingDialog(this, getResources().getString(R.string.msg_laoding_register));
			loadingDialog.show();
			// The same loading dialog covers either request, and each handler dismisses it.
			if (type == TYPE_RESET) {
				mUser.ReSetPassword(model, mResetHandler);
			} else {
				mUser.UserRegister(model, mRegisterHandler);
			}
		}
	}

	/**
	 * 注册成功后自动登录
	 */
	private void onLogin() {
		// Built from the mobile and password fields that onHandle just used, so the login uses the
		// credentials that were registered. The resource and type strings are sent as they are.
		UserLoginModel model = new UserLoginModel();
		model.account = mobile;
		model.password = Encoder.encryptByMd5(password);
		model.resource = "android";
		model.type = "diansima";
		model.channelId = ChannelId;
		loadingDialog = AndroidUtil.showLoadingDialog(this, getResources().getString(R.string.msg_laoding_login));
		loadingDialog.show();
		mUser.UserLogin(model, mLoginHandler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
		case R.id.btn_back:
			finish();
			break;
		case R.id.layout_code:
			// The number is read fresh here, so a code can be requested before the rest of the
			// form is filled in.
			mobile = et_mobile.getText().toString();
			if (AndroidUtil.isMobile(mobile)) {
				// The timer starts and the flag is set before the request goes out, so further
				// taps are ignored while it is pending. On failure, mCodeHandler resets both.
				if (!bGetCode) {
					time.start();
					bGetCode = true;
					GetUserPhoneCodeModel codeModel = new GetUserPhoneCodeModel();
					codeModel.mobile = mobile;
					if (type == TYPE_RESET) {
						mUser.GetUserPhoneCodeForPassword(codeModel, mCodeHandler);
					} else {
						mUser.GetUserPhoneCode(codeModel, mCodeHandler);
					}
				}
			} else {
				AndroidUtil.myToast(this, getResources().getString(R.string.msg_input_mobile_ok));
			}
			break;
		case R.id.btn_register:
			onHandle();
			break;
		case R.id.iv_check:// 是否同意注册协议
			// Flips the agreement flag and swaps the checkbox image to match.
			bCheck = !bCheck;
			iv_check.setImageResource(bCheck ? R.drawable.ic_check_on : R.drawable.ic_check_off);
			break;
		case R.id.tv_root:// 注册协议
			startActivity(new Intent(this, AboutUserRootActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * On failure, the countdown is cancelled and onFinish is called directly. This clears bGetCode
	 * and re-enables the code button straight away instead of after 120 s.
	 */
	OnReceivedHandler<GetUserPhoneCodeVo> mCodeHandler = new OnReceivedHandler<GetUserPhoneCodeVo>() {
		@Override
		public void onReceived(GetUserPhoneCodeVo data, int error, String msg) {
			if (data != null) {
				AndroidUtil.myToast(RegisterActivity.this, getResources().getString(R.string.msg_code_success));
			} else {
				MessageUtil.showErrorToast(RegisterActivity.this, error, msg);
				time.cancel();
				time.onFinish();
			}
		}
	};

	OnReceivedHandler<UserRegisterVo> mRegisterHandler = new OnReceivedHandler<UserRegisterVo>() {
		@Override
		public void onReceived(UserRegisterVo data, int error, String msg) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			if (data != null) {
				AndroidUtil.myToast(RegisterActivity.this, getResources().getString(R.string.msg_register_success));
				// A successful registration leads straight into a login with the same credentials.
				// onLogin shows a new loading dialog in place of the one dismissed above.
				onLogin();
			} else {
				MessageUtil.showErrorToast(RegisterActivity.this, error, msg);
			}
		}
	};

	OnReceivedHandler<ReSetPasswordVo> mResetHandler = new OnReceivedHandler<ReSetPasswordVo>() {
		@Override
		public void onReceived(ReSetPasswordVo data, int error, String msg) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			if (data != null) {
				if (data.bReSet) {
					AndroidUtil.myToast(RegisterActivity.this, getResources().getString(R.string.msg_reset_success));
					finish();
				} else {
					AndroidUtil.myToast(RegisterActivity.this, "密码重置失败");
				}
			} else {
				MessageUtil.showErrorToast(RegisterActivity.this, error, msg);
			}
		}
	};

	/**
	 * 注册后登录回调，与 LoginActivity 写入相同的登录信息
	 */
	OnReceivedHandler<UserLoginVo> mLoginHandler = new OnReceivedHandler<UserLoginVo>() {
		@Override
		public void onReceived(UserLoginVo data, int error, String msg) {
			if (data != null) {
				// Defaults used when userInfo is null, so writeLoginInfo still gets a value for
				// every field derived from it.
				int hasPayPassword = 0;
				int voucherSatus = 0;
				String vPrice = "0.0";
				String integral = "0";
				String creditValue = "0";// 信用积分
				String userLogo = "";// 头像
				UserInfo info = data.userInfo;
				if (info != null) {
					hasPayPassword = info.hasPayPassword;
					integral = info.userIntegral + "";
					creditValue = info.creditValue;
					userLogo = info.userLogo;
					voucherSatus = info.hasGetFirstVouchers ? 1 : 0;
					// A null userVouchers is stored as "0.0"; otherwise its string form is stored.
					vPrice = info.userVouchers == null ? "0.0" : info.userVouchers + "";
				}
				// Stores the password as typed, not the MD5 hash sent to the server, along with
				// the session, guid and the userInfo values.
				LoginUtil.writeLoginInfo(RegisterActivity.this, mobile, data.nickName,
						password, data.guid, data.mobile, hasPayPassword,
						voucherSatus, vPrice, data.session, integral, creditValue, userLogo);
				MessageNoticeUtil.writeReceiveStatus(RegisterActivity.this, true);
				AndroidUtil.myToast(RegisterActivity.this, getResources().getString(R.string.msg_login_success));
				// A failure to start the MQTT service is printed and does not stop the login from
				// finishing.
				try {
					MessageNoticeUtil.startMQTTService(getApplicationContext(), "", 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent intent = new Intent();
				// The same action that RefundActivity sends from onDestroy.
				intent.setAction("com.zalrarex.action.uporder");
				sendBroadcast(intent);
				setResult(RESULT_OK);
				finish();
			} else {
				MessageUtil.showErrorToast(RegisterActivity.this, error, msg);
			}
			// Runs in both outcomes. On success, finish has already been called by this point.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	};

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Also reached through the direct call in mCodeHandler, not only when the 120 s run
			// out.
			bGetCode = false;
			tv_check_tip.setText("重新获取");
			layout_code.setClickable(true);
			layout_code.setBackgroundColor(getResources().getColor(R.color.green_color));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			layout_code.setClickable(false);
			// Integer division shows whole seconds. For example, 65432 ms left shows "65秒".
			tv_check_tip.setText(millisUntilFinished / 1000 + "秒");
			layout_code.setBackgroundColor(getResources().getColor(R.color.gray_bg));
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
	protected void onDestroy() {
		// Cancelled before super.onDestroy so that no further ticks update this screen's views.
		time.cancel();
		super.onDestroy();
	}
}
