/*
 * Runs a login screen with two modes: account-and-password login, and fast login with a mobile
 * number, an image captcha and an SMS code. onClick routes taps to onLogin, onFastLogin,
 * getRomdomImage and the SMS code request. Each checks input and connectivity, then calls the
 * IUser or IOther engine with one of the OnReceivedHandler fields declared near the end. The
 * captcha reply sets token and romdomImageNumber, which the local captcha checks and the SMS code
 * request read, so an image must be fetched before fast login can pass. On success, both login
 * handlers store the session through LoginUtil, turn on message notices and close the screen.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.action.ActionMgr;
import com.zalrarex.juju.api.IOther;
import com.zalrarex.juju.api.IUser;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.GetUserPhoneCodeModel;
import com.zalrarex.juju.api.params.UserFastLoginModel;
import com.zalrarex.juju.api.params.UserLoginModel;
import com.zalrarex.juju.model.UserInfo;
import com.zalrarex.juju.model.vo.RomdomImageVo;
import com.zalrarex.juju.model.vo.UserLoginVo;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.juju.sharedpreferences.MessageNoticeUtil;
import com.zalrarex.server.baidupush.BaiduPushClass;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.Base64;
import com.zalrarex.util.Encoder;
import com.zalrarex.util.MessageUtil;
import com.zalrarex.util.RSAUtils;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

/**
 * 
 * @description 用户登录页面
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	private Button btn_back;
	private TextView tv_title, tv_root, tv_check_tip;
	/**
	 * Engine used for the password login, the fast login and the SMS code request.
	 */
	private IUser mUser = EngineITF.get(IUser.class);

	/**
	 * name and password keep what was typed at the last onLogin, because mLoginhandler runs later
	 * and stores them. The password is kept as typed; only its MD5 digest goes into the request.
	 */
	private String name = "";
	private String password = "";
	/**
	 * Both login flows share this dialog, and every reply handler dismisses it when it is
	 * non-null.
	 */
	private AlertDialog loadingDialog = null;

	private LinearLayout layout_normal, layout_fast;

	private Button btn_login, btn_fast_login;
	private TextView tv_overlookpws;
	private Button  btn_register;
	private ImageView iv_check,iv_iamge_code;
	private RelativeLayout layout_back;
	private LinearLayout layout_normal_login, layout_fast_login,
			layout_check,layout_code, layout_reset_password;
	private EditText et_name, et_password, et_mobile, et_code,et_iamge_code;
	private View view_fast, view_normal;
	private TextView tv_normal, tv_fast;
	/**
	 * A 120-second countdown that locks the SMS code button. mCodehandler starts it only after the
	 * server confirms a code was sent.
	 */
	private TimeCount time;
	private IOther mOther = EngineITF.get(IOther.class);
	/**
	 * Written by the SMS code tap and by onFastLogin. mFastLoginhandler stores it as the account
	 * name.
	 */
	private String mobile = "";
	private String code = "";
	/**
	 * Agreement checkbox state. It starts true, so fast login is allowed until the user unticks
	 * it.
	 */
	private boolean bCheck = true;

	private int islog = 0;

	/**
	 * Read from the push client in onCreate and sent as channelId with both login requests.
	 */
	private String ChannelId;// 百度推送的ChanelId

	private BaiduPushClass bc;// 百度推送
	
	/**
	 * The decrypted captcha answer. It stays empty until the first image reply arrives and is
	 * always compared case-insensitively.
	 */
	private String romdomImageNumber="";//生成图片验证的结果
	
	/**
	 * Taken from the captcha reply and sent with the SMS code request, so the server can pair the
	 * typed answer with the image it issued.
	 */
	private String token="";//生成图片的令牌

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		Bundle b = i.getExtras();
		if (b != null) {
			// With no extras, or no "send" key, islog stays 0.
			islog = b.getInt("send", 0);

		} else {
			islog = 0;
		}
		// 初始化百度推送
		bc = BaiduPushClass.init(getApplicationContext());
		ChannelId = bc.getChannelId();
		// An empty id leads to starting push and reading the id again. getChannelId must not
		// return null here, since equals is called on its result.
		if (ChannelId.equals("")) {
			bc.statrPush();
			ChannelId = bc.getChannelId();
		}

		// The layout must be set before initView and initFastView, because findViewById only finds
		// views once the content view exists.
		setContentView(R.layout.activity_login);
		initView();
		initFastView();
	}

	/**
	 * Binds the normal-login views and both tab headers. Both login panels live in one layout, and
	 * setLoginType switches their visibility.
	 */
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setOnClickListener(this);
		et_name = (EditText) findViewById(R.id.et_name);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		btn_fast_login = (Button) findViewById(R.id.btn_fast_login);
		btn_fast_login.setOnClickListener(this);
		layout_reset_password = (LinearLayout) findViewById(R.id.layout_reset_password);
		layout_reset_password.setOnClickListener(this);
		tv_overlookpws = (TextView) findViewById(R.id.tv_overlook_pws);
		tv_overlookpws.setOnClickListener(this);

		layout_normal_login = (LinearLayout) findViewById(R.id.layout_normal_login);
		layout_fast_login = (LinearLayout) findViewById(R.id.layout_fast_login);
		layout_normal = (LinearLayout) findViewById(R.id.layout_normal);
		layout_fast = (LinearLayout) findViewById(R.id.layout_fast);
		layout_normal.setOnClickListener(this);
		layout_fast.setOnClickListener(this);
		view_fast = (View) findViewById(R.id.view_fast);
		view_normal = (View) findViewById(R.id.view_normal);
		tv_normal = (TextView) findViewById(R.id.tv_normal);
		tv_fast = (TextView) findViewById(R.id.tv_fast);

	}

	/**
	 * Binds the fast-login views. It also creates the countdown with a 120000 ms total and a 1000
	 * ms step, giving roughly one tick per second for two minutes.
	 */
	private void initFastView() {

		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_code = (EditText) findViewById(R.id.et_code);
		btn_register=(Button)findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);
		layout_code = (LinearLayout) findViewById(R.id.layout_code);
		layout_code.setOnClickListener(this);
		iv_iamge_code=(ImageView)findViewById(R.id.iv_iamge_code);
		iv_iamge_code.setOnClickListener(this);
		et_iamge_code=(EditText)findViewById(R.id.et_iamge_code);
		// Recolors the SMS code button on every edit, so the user sees when the captcha answer
		// matches.
		et_iamge_code.addTextChangedListener(new ImageCodeTextChangedListener());
		
		tv_check_tip = (TextView) findViewById(R.id.tv_check_tip);
		time = new TimeCount(120000, 1000);
		layout_check = (LinearLayout) findViewById(R.id.layout_check);
		iv_check = (ImageView) findViewById(R.id.iv_check);
		iv_check.setOnClickListener(this);

		tv_root = (TextView) findViewById(R.id.tv_root);
		tv_root.setOnClickListener(this);
		// Underlines the agreement link text.
		tv_root.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}
	
	/**
	 * 文本输入框监听
	 */
	class ImageCodeTextChangedListener implements TextWatcher{
		private CharSequence temp; 
		/**
		 * Passes the full current text to setCodeClickStatus after each edit.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			String code=s.toString();
			setCodeClickStatus(code);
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
	 * Turns the SMS code button green when the trimmed, lowercased input equals the lowercased
	 * answer, and grey otherwise. For example, answer "aB3k" and input " ab3K " give green. Empty
	 * input leaves the color as it was. Clickability is not changed here; the tap handler checks
	 * the answer again.
	 */
	private void setCodeClickStatus(String code){
		if(!TextUtils.isEmpty(code)){
			if(code.trim().toLowerCase().equals(romdomImageNumber.toLowerCase())){
				layout_code
				.setBackgroundColor(getResources().getColor(R.color.green_color));
			}else{
				layout_code
				.setBackgroundColor(getResources().getColor(R.color.gray_bg));
			}
		}
	}

	/**
	 * 跳转到注册页面
	 */
	private void onRegister() {
		// Opens registration; the register button's click case also finishes this screen
		// afterwards.
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
	}

	/**
	 * Reads both fields and toasts about the first empty one. It then needs a mobile or wifi
	 * connection before building the request, and the reply arrives in mLoginhandler.
	 */
	private void onLogin() {
		 name=et_name.getText().toString();
		 password=et_password.getText().toString();
		if (TextUtils.isEmpty(name)) {
			AndroidUtil.myToast(this,
					getResources().getString(R.string.msg_input_name));
		} else if (TextUtils.isEmpty(password)) {
			AndroidUtil.myToast(this,
					getResources().getString(R.string.msg_input_password));
		} else {
			if (!AndroidUtil.isNetworkConnected(this)
					&& !AndroidUtil.isWifiConnected(this)) {
				AndroidUtil.myToast(this,
						getResources().getString(R.string.msg_unnetwork_connected));
			} else {
				// 加载转圈，等待数据加载
				UserLoginModel model = new UserLoginModel();
				model.account = name;
				// The request carries the MD5 digest from Encoder, not the typed text.
				model.password = Encoder.encryptByMd5(password);
				loadingDialog = AndroidUtil.showLoadingDialog(
						LoginActivity.this,
						getResources().getString(R.string.msg_laoding_login));
				model.resource="android";
				model.type="diansima";
				model.channelId=ChannelId;
				// The dialog is shown before the request so the reply handler can dismiss it.
				loadingDialog.show();
				mUser.UserLogin(model,mLoginhandler);
			}
		}
	}
	
	/**
	 * 设置图片
	 * @param image
	 */
	private void setRomdomImage(String image){
		// Decodes the Base64 image into a bitmap. An empty string, null bytes or a null bitmap
		// leaves the previous image on screen.
		if(!TextUtils.isEmpty(image)){
			byte[] bytes=Base64.decode(image);
			if(bytes!=null){
				Bitmap bitmap=AndroidUtil.Bytes2Bimap(bytes);
				if(bitmap!=null){
					iv_iamge_code.setImageBitmap(bitmap);
				}
			}
		}
	}
	
	/**
	 * 获取生成图片的结果
	 * @param number
	 */
	private void getRomdomImageNunber(String number){
		// The answer arrives Base64-encoded and RSA-encrypted, and it is decrypted with the
		// private key from the system property juju.rsa.key or the given default. On empty input,
		// empty bytes or any exception, romdomImageNumber keeps its previous value. The bytes are
		// turned into text with the platform default charset.
		if(!TextUtils.isEmpty(number)){
			byte[] bytes=Base64.decode(number);
			if(bytes!=null && bytes.length>0){
				try {
					byte[] numberBytes=RSAUtils.decryptByPrivateKey(bytes, System.getProperty("juju.rsa.key", "RSA_PRIVATE_KEY_PLACEHOLDER"));
					String value=new String(numberBytes);
					romdomImageNumber=value;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Broadcasts the action com.zalrarex.action.uporder with no extras. Only the password login
	 * reply calls this.
	 */
	private void sendMsgForOrder(){
		Intent intent = new Intent();
		intent.setAction("com.zalrarex.action.uporder");
		sendBroadcast(intent);
	}
	

	@Override
	public void onClick(View v) {
		// Dispatches on the id of the tapped view.
		switch (v.getId()) {
		case R.id.btn_back:
			back();
			break;
		case R.id.tv_title:
			back();
			break;
		case R.id.iv_iamge_code://获取图片验证码
			getRomdomImage();
			break;
		// Requests an SMS code only when the typed captcha answer matches and AndroidUtil.isMobile
		// accepts the number. The button is greyed and made unclickable before the request, so
		// repeated taps send nothing more. mCodehandler re-enables it on failure, and the
		// countdown re-enables it after success.
		case R.id.layout_code:
			mobile = et_mobile.getText().toString();
			String code=et_iamge_code.getText().toString();
			if(code!=null && code.trim().toLowerCase().equals(romdomImageNumber.toLowerCase())){
				if (!AndroidUtil.isMobile(mobile)) {
					AndroidUtil.myToast(this,
							getResources().getString(R.string.msg_input_mobile_ok));
				} else {
					layout_code.setBackgroundColor(getResources().getColor(
							R.color.gray_bg));
					// 按钮不可用
					layout_code.setClickable(false);
					GetUserPhoneCodeModel codeModel=new GetUserPhoneCodeModel();
					codeModel.mobile=mobile;
					// The field text is sent untrimmed as number, together with the image token.
					codeModel.number=et_iamge_code.getText().toString();
					codeModel.token=token;
					mUser.GetFastLoginCode(codeModel, mCodehandler);
				}
			}else{
				AndroidUtil.myToast(this,
						getResources().getString(R.string.msg_input_image_code_ok));
			}
			break;
		case R.id.btn_register:
			onRegister();
			// Finishing after starting registration means leaving registration does not return to
			// this screen.
			finish();
			break;
		case R.id.iv_check:// 是否同意注册协议
			// Flips the agreement state and its icon; onFastLogin refuses to send while bCheck is
			// false.
			if (bCheck) {
				iv_check.setImageResource(R.drawable.ic_check_off);
				bCheck = false;
			} else {
				iv_check.setImageResource(R.drawable.ic_check_on);
				bCheck = true;
			}
			break;
		case R.id.tv_root:// 注册协议
			startActivity(new Intent(this, AboutUserRootActivity.class));
			break;

		case R.id.layout_normal:
			setLoginType(0);
			break;
		case R.id.layout_fast:
			setLoginType(1);
			break;
		case R.id.btn_login:
			onLogin();
			break;
		case R.id.layout_reset_password:
			// Both reset-password entries open RegisterActivity through ActionMgr with extra type
			// set to 1.
			Intent OverLook2=new Intent();
			OverLook2.putExtra("type", 1);
			ActionMgr.getInstance().actionTo(this, RegisterActivity.class, OverLook2);
			break;
		case R.id.tv_overlook_pws:
			Intent OverLook=new Intent();
			OverLook.putExtra("type", 1);
			ActionMgr.getInstance().actionTo(this, RegisterActivity.class, OverLook);
			break;
		case R.id.btn_fast_login:
			onFastLogin();// 快速登录
			break;

		default:
			break;
		}
	}
	
	/**
	 * Asks for a fresh captcha only when connected. The reply replaces the image, the answer and
	 * the token.
	 */
	private void getRomdomImage(){
		if (!AndroidUtil.isNetworkConnected(this)
				&& !AndroidUtil.isWifiConnected(this)) {
			AndroidUtil.myToast(this,getResources().getString(R.string.msg_unnetwork_connected));
		}else{
			mOther.GetRomdomImage(mGetRomdomImagehandler);
		}
	}

	/**
	 * Checks in this order: mobile not empty, captcha answer matches, SMS code not empty, mobile
	 * format valid, agreement ticked, then connectivity. The first failure shows a toast and
	 * nothing is sent. For example, a valid number and code with the agreement unticked gives only
	 * the msg_user_root toast.
	 */
	private void onFastLogin() {
		mobile = et_mobile.getText().toString();
		code = et_code.getText().toString();
		String imageCode=et_iamge_code.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			AndroidUtil.myToast(this, getResources().getString(R.string.msg_input_mobile));
		} else if(TextUtils.isEmpty(imageCode) || !imageCode.equalsIgnoreCase(romdomImageNumber)){
			AndroidUtil.myToast(this,
					getResources().getString(R.string.msg_input_image_code_ok));
		}else if (TextUtils.isEmpty(code)) {
			AndroidUtil.myToast(this, getResources().getString(R.string.msg_input_code));
		} else if (!AndroidUtil.isMobile(mobile)) {
			AndroidUtil.myToast(this,
					getResources().getString(R.string.msg_input_mobile_ok));
		} else if (!bCheck) {
			AndroidUtil.myToast(this, getResources().getString(R.string.msg_user_root));
		} else {
			if (!AndroidUtil.isNetworkConnected(this)
					&& !AndroidUtil.isWifiConnected(this)) {
				AndroidUtil.myToast(this,getResources().getString(R.string.msg_unnetwork_connected));
			} else {
				UserFastLoginModel model=new UserFastLoginModel();
				// The mobile number serves as the account and the SMS code as validateCode; no
				// password is sent.
				model.account=mobile;
				model.validateCode=code;
				model.resource="android";
				model.type="diansima";
				model.channelId=ChannelId;
				loadingDialog = AndroidUtil.showLoadingDialog(LoginActivity.this, getResources().getString(R.string.msg_laoding_register));
				loadingDialog.show();
				mUser.UserFastLogin(model,mFastLoginhandler);
			}
		}

	}

	/**
	 * Tag 0 shows normal login; any other value shows fast login. Choosing fast login always
	 * fetches a new captcha, so the token and answer are renewed each time that tab is chosen.
	 */
	private void setLoginType(int tag) {
		if (tag == 0) {
			view_normal.setBackgroundColor(getResources().getColor(
					R.color.red_text_color)); // 普通登录
			view_fast.setBackgroundColor(getResources().getColor(
					R.color.color_text_hint));
			tv_normal.setTextColor(getResources().getColor(
					R.color.red_text_color));
			tv_fast.setTextColor(getResources().getColor(
					R.color.color_text_main_title));
			layout_normal_login.setVisibility(View.VISIBLE);
			layout_fast_login.setVisibility(View.GONE);
		} else {
			getRomdomImage();
			view_fast.setBackgroundColor(getResources().getColor(
					R.color.red_text_color)); // 快速登录
			view_normal.setBackgroundColor(getResources().getColor(
					R.color.color_text_hint));
			tv_fast.setTextColor(getResources().getColor(R.color.red_text_color));
			tv_normal.setTextColor(getResources().getColor(
					R.color.color_text_main_title));
			layout_fast_login.setVisibility(View.VISIBLE);
			layout_normal_login.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request code 111, the screen closes only if LoginUtil reports a stored login.
		if (requestCode == 111 && LoginUtil.isLogin(this)) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen through back(), and default handling still runs because
		// super's result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back() {
		
			finish();

	}

	/**
	 * Confirm dialog: the positive button closes the screen with a right-slide animation, and the
	 * negative button only dismisses the dialog.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.msg_order_no_ok));
		builder.setTitle(getResources().getString(R.string.title_dailog));
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		/**
		 * Restores the retry label and makes the button clickable and green again.
		 */
		@Override
		public void onFinish() {// 计时完毕时触发
			tv_check_tip.setText("重新获取");
			layout_code.setClickable(true);
			layout_code.setBackgroundColor(getResources().getColor(R.color.green_color));
		}

		/**
		 * Keeps the button locked on every tick and shows the whole seconds left. For example,
		 * 45300 ms left shows 45 followed by the seconds suffix.
		 */
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			layout_code.setClickable(false);
			tv_check_tip.setText(millisUntilFinished / 1000 + "秒");
			layout_code.setBackgroundColor(getResources().getColor(R.color.gray_bg));
		}
	}

	/**
	 * 普通登录后回调
	 */
	OnReceivedHandler<UserLoginVo> mLoginhandler = new OnReceivedHandler<UserLoginVo>() {
		// Non-null data means success. When userInfo is null, the stored values fall back to 0,
		// "0.0", "0" and an empty logo.
		@Override
		public void onReceived(UserLoginVo data, int error, String msg) {
			if (data != null) {
				int hasPayPassword = 0;
				BigDecimal vou;
				int voucherSatus = 0;
				String vPrice = "0.0";
				String integral = "0";
				String creditValue = "0";// 信用积分
				String userLogo="";//头像
				String mobile=data.mobile;//手机号
				UserInfo info = data.userInfo;
				if (info != null) {
					hasPayPassword = info.hasPayPassword;
					vou = info.userVouchers;
					// userIntegral must be non-null whenever userInfo is present, since intValue
					// is called on it directly.
					int score = info.userIntegral.intValue();// 赚积分
					creditValue = info.creditValue;
					userLogo=info.userLogo;
					integral = score + "";
					voucherSatus = (info.hasGetFirstVouchers == true) ? 1 : 0;
					if (vou == null) {
						vPrice = "0.0";
					} else {
						// The voucher amount is stored as the BigDecimal's string form, for
						// example 12.50 becomes "12.50".
						vPrice = vou + "";
					}
				}
				// Stores the account name and password typed at onLogin together with the session,
				// guid and profile values from the reply.
				LoginUtil.writeLoginInfo(LoginActivity.this, name, data.nickName,
						password, data.guid, mobile, hasPayPassword,
						voucherSatus, vPrice, data.session,
						integral, creditValue,userLogo);

				MessageNoticeUtil.writeReceiveStatus(LoginActivity.this, true);
				
				AndroidUtil.myToast(LoginActivity.this, getResources().getString(R.string.msg_login_success));

				// A failure to start the message service is caught and printed, so the login still
				// completes and the screen closes.
				try {
					MessageNoticeUtil
							.startMQTTService(getApplicationContext(), "", 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				MessageNoticeUtil.writeReceiveStatus(LoginActivity.this, true);
				
				LoginActivity.this.sendMsgForOrder();
				finish();

			} else {
				MessageUtil.showErrorToast(LoginActivity.this, error, msg);
			}
			// The dialog is dismissed on both success and failure.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	};

	/**
	 * 获取快速验证码后回调
	 */
	OnReceivedHandler<Boolean> mCodehandler = new OnReceivedHandler<Boolean>() {
		@Override
		public void onReceived(Boolean data, int error, String msg) {
			// true starts the countdown. false or a null reply shows an error and makes the button
			// clickable and green again, so the user can retry.
			if (data != null) {
				if (data) {
					time.start();
					layout_code.setBackgroundColor(getResources().getColor(
							R.color.gray_bg));
					AndroidUtil.myToast(LoginActivity.this, getResources()
							.getString(R.string.msg_code_success));
				} else {
					AndroidUtil.myToast(LoginActivity.this, getResources()
							.getString(R.string.msg_code_fail));
					layout_code.setClickable(true);
					layout_code.setBackgroundColor(getResources().getColor(
							R.color.green_color));
				}
			} else {
				MessageUtil.showErrorToast(LoginActivity.this, error, msg);
				layout_code.setClickable(true);
				layout_code.setBackgroundColor(getResources().getColor(
						R.color.green_color));
			}
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	};

	/**
	 * 快速登录接口回调 图片验证码
	 */
	OnReceivedHandler<RomdomImageVo> mGetRomdomImagehandler = new OnReceivedHandler<RomdomImageVo>() {
		@Override
		public void onReceived(RomdomImageVo data, int error, String msg) {
			// The token is replaced first; the image and the decrypted answer then follow, and
			// each keeps its old value if its own decoding fails.
			if (data != null) {
				String image=data.image;
				String number=data.number;
				token=data.token;
				setRomdomImage(image);
				getRomdomImageNunber(number);
			} else {
				MessageUtil.showErrorToast(LoginActivity.this, error, msg);
			}
		}
	};
	
	/**
	 * 快速登录接口回调
	 */
	OnReceivedHandler<UserLoginVo> mFastLoginhandler = new OnReceivedHandler<UserLoginVo>() {
		// Mirrors mLoginhandler, except that it stores the typed mobile as the account with an
		// empty password and the reply's mobile as the phone. It sends no order broadcast.
		@Override
		public void onReceived(UserLoginVo data, int error, String msg) {
			if (data != null) {

				int hasPayPassword = 0;
				int voucherSatus = 0;
				String vPrice = "0.0";
				String integral = "0";
				String creditValue = "0";// 信用积分
				String userLogo="";//头像
				UserInfo info = data.userInfo;
				if (info != null) {
					hasPayPassword = info.hasPayPassword;
					BigDecimal vou = info.userVouchers;
					int score = info.userIntegral.intValue();// 赚积分
					integral = score + "";
					creditValue = info.creditValue;
					userLogo=info.userLogo;
					voucherSatus = (info.hasGetFirstVouchers == true) ? 1
							: 0;
					if (vou == null) {
						vPrice = "0.0";
					} else {
						vPrice = vou + "";
					}
				}
				LoginUtil.writeLoginInfo(LoginActivity.this, mobile,data.nickName,
						"", data.guid, data.mobile, hasPayPassword, 
						voucherSatus, vPrice, data.session,integral, 
						creditValue,userLogo);

				MessageNoticeUtil.writeReceiveStatus(LoginActivity.this, true);
				
				AndroidUtil.myToast(LoginActivity.this, getResources().getString(R.string.msg_login_success));

				try {
					MessageNoticeUtil
							.startMQTTService(getApplicationContext(), "", 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				MessageNoticeUtil.writeReceiveStatus(LoginActivity.this, true);
				finish();
				
			} else {
				MessageUtil.showErrorToast(LoginActivity.this, error, msg);
			}
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	};

	/**
	 * Page name passed to MobclickAgent on each resume and pause.
	 */
	private String mPageName = "LoginActivity";

	@Override
	protected void onPause() {
		// Ends the page timing begun in onResume, so each visible period is paired.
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
		// Cancels the countdown so no tick or finish callback touches views after the activity is
		// destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
}
