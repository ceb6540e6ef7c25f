/*
 * Runs a phone-number login screen that is guarded by an image captcha and an SMS code. On
 * creation it makes sure a push channel id exists, wires up the views and fetches a captcha image;
 * the server also returns an encrypted answer, kept decrypted in romdomImageNumber, and a token.
 * Typing the captcha recolours the SMS-code button. Tapping that button checks the captcha and
 * phone number and then requests a code, and a 120-second countdown locks the button after a
 * successful send. The login button validates every input and the terms checkbox, shows a loading
 * dialog and sends the fast-login request, whose reply handler saves the session, starts the
 * message service and closes the screen.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.api.IOther;
import com.zalrarex.juju.api.IUser;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.GetUserPhoneCodeModel;
import com.zalrarex.juju.api.params.UserFastLoginModel;
import com.zalrarex.juju.model.UserInfo;
import com.zalrarex.juju.model.vo.RomdomImageVo;
import com.zalrarex.juju.model.vo.UserLoginVo;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.juju.sharedpreferences.MessageNoticeUtil;
import com.zalrarex.server.baidupush.BaiduPushClass;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.Base64;
import com.zalrarex.util.MessageUtil;
import com.zalrarex.util.RSAUtils;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

public class FastLoginActivity extends Activity implements View.OnClickListener{

	/**
	 * Service proxies taken from EngineITF; every call passes one of the OnReceivedHandler fields
	 * below, which receives the result as data or as an error code and message.
	 */
	private IUser mUser = EngineITF.get(IUser.class);
	private IOther mOther = EngineITF.get(IOther.class);
	
	private Button btn_register,btn_back;
	private EditText et_mobile,et_code,et_iamge_code;
	private LinearLayout layout_code,layout_check;
	private RelativeLayout layout_back;
	private ImageView iv_iamge_code,iv_check;
	private TextView tv_check_tip,tv_root;
	private TimeCount time;
	//百度云推送
	private BaiduPushClass bc;
	private String ChannelId;
	/**
	 * Captured from et_mobile on each button tap, so the login reply handler saves the number as
	 * it was when the request was sent.
	 */
	private String mobile = "",code = "";
	
	private AlertDialog loadingDialog = null;
	
	/**
	 * Terms-agreement state, starting as agreed; iv_check toggles it and onHandle refuses to log
	 * in while it is false.
	 */
	private boolean bCheck = true;
	
	/**
	 * Expected captcha answer, filled by getRomdomImageNunber; captcha checks compare against it
	 * without regard to case, so "aB3d" matches "AB3D".
	 */
	private String romdomImageNumber = "";
	/**
	 * Server token from the latest captcha response; it is sent with the SMS-code request.
	 */
	private String token = "";
	
	/**
	 * Handles the fast-login reply. On success it builds account values with defaults for a
	 * missing userInfo, persists them with the session, turns message receiving on and finishes
	 * the activity; on failure it shows the server error.
	 */
	OnReceivedHandler<UserLoginVo> mFastLoginhandler = new OnReceivedHandler<UserLoginVo>() {
		
		public void onReceived(UserLoginVo data, int error, String msg) {
			if (data != null) {
				UserInfo info = data.userInfo;
				int hasPayPassword = 0;
				BigDecimal vou;
				String vPrice = "0.0";
				int voucherSatus = 0;
				String integral = "0";
				String creditValue = "0";
				String userLogo = "";
				if(info != null)
				{
					hasPayPassword = info.hasPayPassword;
					vou = info.userVouchers;
					integral = info.userIntegral + "";
					creditValue = info.creditValue;
					userLogo = info.userLogo;
					if(info.hasGetFirstVouchers)
						voucherSatus = 1;
					else
						voucherSatus = 0;
					// userVouchers is a BigDecimal and may be null, so "0.0" stands in; otherwise
					// its string form is stored, e.g. 12.50 becomes "12.50".
					if(vou == null)
						vPrice = "0.0";
					else
						vPrice = vou + "";
				}
				LoginUtil.writeLoginInfo(FastLoginActivity.this, mobile, data.nickName, "", data.guid,data.mobile, hasPayPassword,voucherSatus, vPrice, data.session,  integral, creditValue, userLogo);
				MessageNoticeUtil.writeReceiveStatus(FastLoginActivity.this, true);
				AndroidUtil.myToast(FastLoginActivity.this,
						getResources().getString(R.string.msg_login_success));
				// Starting the message service is wrapped so that a failure there is only printed
				// and the activity still finishes after a successful login.
				try
				{
					MessageNoticeUtil.startMQTTService(getApplicationContext(), "", 1);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				MessageNoticeUtil.writeReceiveStatus(FastLoginActivity.this, true);
				finish();
			} else {
				MessageUtil.showErrorToast(FastLoginActivity.this, error, msg);
			}
			// Runs on both branches, so the loading dialog closes whether the login succeeded or
			// failed.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	};
	
	/**
	 * Handles the SMS-code request. True starts the countdown. False or an error re-enables
	 * layout_code and turns it green again, undoing the lock that onClick set before sending.
	 */
	OnReceivedHandler<Boolean> mCodehandler = new OnReceivedHandler<Boolean>() {

		@Override
		public void onReceived(Boolean data, int error, String msg) {
			if(data != null){
				if(data){
					// TimeCount keeps the button disabled and grey on every tick until it ends, so
					// no new code can be requested during that time.
					time.start();
					layout_code.setBackgroundColor(getResources().getColor(R.color.gray_bg));
					AndroidUtil.myToast(FastLoginActivity.this, getResources().getString(R.string.msg_code_success));
				}else{
					AndroidUtil.myToast(FastLoginActivity.this, getResources().getString(R.string.msg_code_fail));
					layout_code.setClickable(true);
					layout_code.setBackgroundColor(getResources().getColor(R.color.green_color));
				}
			}else{
				MessageUtil.showErrorToast(FastLoginActivity.this, error, msg);
				layout_code.setClickable(true);
				layout_code.setBackgroundColor(getResources().getColor(R.color.green_color));
			}
			
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
		
	};
	
	/**
	 * Handles a login reply the same way mFastLoginhandler does: it saves account data and the
	 * session, starts the message service and finishes, or shows the error.
	 */
	OnReceivedHandler<UserLoginVo> mLoginhandler = new OnReceivedHandler<UserLoginVo>() {
		
		public void onReceived(UserLoginVo data, int error, String msg) {
			if (data != null) {
				UserInfo info = data.userInfo;
				int hasPayPassword = 0;
				BigDecimal vou;
				String vPrice = "0.0";
				int voucherSatus = 0;
				String integral = "0";
				String creditValue = "0";
				String userLogo = "";
				if(info != null)
				{
					hasPayPassword = info.hasPayPassword;
					vou = info.userVouchers;
					integral = info.userIntegral + "";
					creditValue = info.creditValue;
					userLogo = info.userLogo;
					if(info.hasGetFirstVouchers)
						voucherSatus = 1;
					else
						voucherSatus = 0;
					if(vou == null)
						vPrice = "0.0";
					else
						vPrice = vou + "";
				}
				LoginUtil.writeLoginInfo(FastLoginActivity.this, mobile, data.nickName, "", data.guid,data.mobile, hasPayPassword,voucherSatus, vPrice, data.session,  integral, creditValue, userLogo);
				MessageNoticeUtil.writeReceiveStatus(FastLoginActivity.this, true);
				AndroidUtil.myToast(FastLoginActivity.this,
						getResources().getString(R.string.msg_login_success));
				try
				{
					MessageNoticeUtil.startMQTTService(getApplicationContext(), "", 1);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				MessageNoticeUtil.writeReceiveStatus(FastLoginActivity.this, true);
				finish();
			} else {
				MessageUtil.showErrorToast(FastLoginActivity.this, error, msg);
			}
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	};
	
	
	/**
	 * Captcha reply: it stores the token, shows the decoded image and decrypts the answer. On
	 * error the previous image and answer stay in place.
	 */
	OnReceivedHandler<RomdomImageVo> mGetRomdomImagehandler = new OnReceivedHandler<RomdomImageVo>() {
		
		public void onReceived(RomdomImageVo data, int error, String msg) {
			if (data != null) {
				String image = data.image;
				String number = data.number;
				token = data.token;
				
				setRomdomImage(image);
				getRomdomImageNunber(number);
				
			} else {
				MessageUtil.showErrorToast(FastLoginActivity.this, error, msg);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fast_login);

		// When the push client reports an empty channel id, push is started and the id is read
		// again, so the value sent with the login may still be whatever that second read returns.
		bc = BaiduPushClass.init(getApplicationContext());
		ChannelId = bc.getChannelId();
		if(ChannelId.equals("")){
			bc.statrPush();
			ChannelId = bc.getChannelId();
		}
		initView();
		
		// Requests the first captcha as soon as the views exist, because the SMS button and login
		// both depend on its answer.
		getRomdomImage();
	}

	private void initView() {
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_code = (EditText) findViewById(R.id.et_code);
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		
		layout_code = (LinearLayout) findViewById(R.id.layout_code);
		layout_code.setOnClickListener(this);
		
		iv_iamge_code = (ImageView) findViewById(R.id.iv_iamge_code);
		iv_iamge_code.setOnClickListener(this);
		
		et_iamge_code = (EditText) findViewById(R.id.et_iamge_code);
		et_iamge_code.addTextChangedListener(new ImageCodeTextChangedListener());
		
		tv_check_tip = (TextView) findViewById(R.id.tv_check_tip);
		// 120000 ms in total with a tick every 1000 ms, which gives a two-minute wait before
		// another SMS code can be requested.
		time = new TimeCount(120000, 1000);
		
		layout_check = (LinearLayout) findViewById(R.id.layout_check);
		iv_check = (ImageView) findViewById(R.id.iv_check);
		iv_check.setOnClickListener(this);
		
		tv_root = (TextView) findViewById(R.id.tv_root);
		tv_root.setOnClickListener(this);
		tv_root.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);
	}
	
	private void getRomdomImage(){
		// The request goes out only when either check reports a connection; otherwise a no-network
		// toast is shown and no new captcha is loaded.
		if (AndroidUtil.isNetworkConnected(this) ||AndroidUtil.isWifiConnected(this)){
			mOther.GetRomdomImage(mGetRomdomImagehandler);
		}else{
			AndroidUtil.myToast(this, getResources().getString(R.string.msg_unnetwork_connected));
		}
	}
	
	/**
	 * Re-evaluates the SMS button colour after every edit of the captcha field.
	 */
	class ImageCodeTextChangedListener  implements TextWatcher
    {  
        private CharSequence temp;  
        
        @Override  
        public void afterTextChanged(Editable s )  
        { 
        	String code = s.toString();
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
	 * Green means the typed captcha matches the expected answer and grey means it does not. Empty
	 * input leaves the colour unchanged.
	 */
	private void setCodeClickStatus(String code){
		if(!TextUtils.isEmpty(code)){
			if(code.trim().toLowerCase().equals(romdomImageNumber.toLowerCase())){
				layout_code.setBackgroundColor(getResources().getColor(R.color.green_color));
			}else{
				layout_code.setBackgroundColor(getResources().getColor(R.color.gray_bg));
			}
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
		case R.id.iv_iamge_code:
			getRomdomImage();
			break;
		case R.id.layout_code:
			mobile = et_mobile.getText().toString();
			String imageCode = et_iamge_code.getText().toString();
			// The SMS code is requested only when the captcha matches and the phone number passes
			// AndroidUtil.isMobile; each failure shows its own toast and sends nothing.
			if(imageCode != null && imageCode.trim().toLowerCase().equals(romdomImageNumber.toLowerCase())){
				
				if (!AndroidUtil.isMobile(mobile)) {
					AndroidUtil.myToast(this, getResources().getString(R.string.msg_input_mobile_ok));
				} else {
					// The button is disabled and greyed before the request so that repeated taps
					// cannot send duplicate requests; mCodehandler or TimeCount enables it again.
					layout_code.setBackgroundColor(getResources().getColor(R.color.gray_bg));
					layout_code.setClickable(false);
					
					GetUserPhoneCodeModel model = new GetUserPhoneCodeModel();
					model.mobile = mobile;
					model.number = et_iamge_code.getText().toString();
					model.token = token;
					
					mUser.GetFastLoginCode(model, mCodehandler);
				}
				
			}else{
				AndroidUtil.myToast(this, getResources().getString(R.string.msg_input_image_code_ok));
			}
			
			break;
		case R.id.btn_register:
			onHandle();
			break;
		// Tapping the checkbox image flips bCheck and swaps its icon between the on and off
		// drawables.
		case R.id.iv_check:
			if(bCheck){
				iv_check.setImageResource(R.drawable.ic_check_off);
				bCheck = false;
			}else{
				iv_check.setImageResource(R.drawable.ic_check_on);
				bCheck = true;
			}
			break;
		case R.id.tv_root:
			startActivity(new Intent(this,
					AboutUserRootActivity.class));
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * Checks the inputs in a fixed order and shows only the first failure: empty phone, a captcha
	 * that is not exactly 4 characters (e.g. "12345"), empty SMS code, invalid phone, unchecked
	 * terms, then no network.
	 */
	private void onHandle() {
		mobile = et_mobile.getText().toString();
		code = et_code.getText().toString();
		
		// Overwrites romdomImageNumber with the trimmed typed captcha; later comparisons use this
		// value until a new captcha response replaces it.
		romdomImageNumber = et_iamge_code.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			AndroidUtil.myToast(this,
					getResources().getString(R.string.msg_input_mobile));
		}else if(TextUtils.isEmpty(romdomImageNumber) || romdomImageNumber.length() != 4){
			AndroidUtil.myToast(this,
					getResources().getString(R.string.msg_input_image_code_ok));
		}
		else if (TextUtils.isEmpty(code)) {
			AndroidUtil.myToast(this,
					getResources().getString(R.string.msg_input_code));
		} else if(!AndroidUtil.isMobile(mobile)){
			AndroidUtil.myToast(this,
					getResources().getString(R.string.msg_input_mobile_ok));
		}else if(!bCheck)
		{
			AndroidUtil.myToast(this,
					getResources().getString(R.string.msg_user_root));
		}else {
			if (!AndroidUtil.isNetworkConnected(this) && !AndroidUtil.isWifiConnected(this)) {
				AndroidUtil
						.myToast(
								this,
								getResources()
										.getString(
												R.string.msg_unnetwork_connected));
			} else {
				
				// The login request carries the phone, SMS code, fixed resource and type strings
				// and the push channel id. The captcha and token are not part of it.
				UserFastLoginModel model = new UserFastLoginModel();
				model.account = mobile;
				model.validateCode  = code;
				model.resource = "android";
				model.type = "diansima";
				model.channelId = ChannelId;
				
				// This dialog is created only here; the reply handlers dismiss it when it exists.
				loadingDialog = AndroidUtil.showLoadingDialog(
						FastLoginActivity.this,
						getResources().getString(R.string.msg_laoding_register));
				loadingDialog.show();
				
				mUser.UserFastLogin(model, mFastLoginhandler);
			}
		}
	}
	
	/**
	 * Base64-decodes the image text and converts it to a bitmap. An empty string or a null result
	 * at any step leaves the current image as it is.
	 */
	private void setRomdomImage(String image){
		if(!TextUtils.isEmpty(image)){
			byte[] bytes = Base64.decode(image);
			if(bytes != null){
				Bitmap bitmap = AndroidUtil.Bytes2Bimap(bytes);
				if(bitmap != null)
					iv_iamge_code.setImageBitmap(bitmap);
			}
		}
	}
	
	/**
	 * Base64-decodes the answer and then RSA-decrypts it with the private key string. Any
	 * exception is printed and leaves romdomImageNumber at its previous value.
	 */
	private void getRomdomImageNunber(String number){
		if(!TextUtils.isEmpty(number)){
			byte[] bytes = Base64.decode(number);
			if(bytes != null && bytes.length > 0){
				byte[] numberBytes;
				try {
					numberBytes = RSAUtils
							.decryptByPrivateKey(
									bytes,
									"YOUR_RSA_PRIVATE_KEY");
					romdomImageNumber = new String(numberBytes);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Countdown for the SMS-code button. It locks the button and shows the remaining seconds, then
	 * unlocks it and shows a retry label.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			// At the end of the countdown the button becomes clickable and green again, so a new
			// code can be requested.
			tv_check_tip.setText("重新获取");// 计时完毕时触发
			layout_code.setClickable(true);
			layout_code.setBackgroundColor(getResources().getColor(R.color.green_color));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			layout_code.setClickable(false);
			// Integer division drops partial seconds, e.g. 119500 ms remaining is shown as "119秒".
			tv_check_tip.setText(millisUntilFinished / 1000 + "秒");
			layout_code.setBackgroundColor(getResources().getColor(R.color.gray_bg));
		}

	}
	
	@Override
	protected void onDestroy() {
		// Cancelling stops later ticks from touching the views after the activity has been
		// destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// These calls pair with the onPageStart and onResume calls in onResume so analytics
		// records this screen's visible time.
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面("RegisterActivity"为页面名称，可自定义)

		MobclickAgent.onResume(this); // 统计时长
	}
	
	/**
	 * Page name reported to analytics; being a field, it is set before any lifecycle callback
	 * reads it.
	 */
	private String mPageName = "RegisterActivity";
}
