/*
 * Shows one voucher's details and lets the user claim it free or go on to buy it. onCreate reads
 * the activity and shop ids from the Intent, binds the views, then requests the detail from the
 * IShop service. The detail handler hands the result to setView, which fills the screen. setView
 * also caches the logo, name, remaining count and price that the click listener needs later. The
 * click listener uses that cached price to choose a path: a zero price sends a one-voucher free
 * order whose reply goes to addhandler, and any other price opens VoucherConfirmActivity.
 */
package com.zalrarex.juju.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.action.ActionMgr;
import com.zalrarex.juju.api.IShop;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.GetTeamBuyIdModel;
import com.zalrarex.juju.api.params.sendTeamBuyOrderModel;
import com.zalrarex.juju.model.eleVoucher;
import com.zalrarex.juju.model.vo.AddFreeVoucherVo;
import com.zalrarex.juju.model.vo.GetTeamBuyDetailVo;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.Arith;
import com.zalrarex.util.MessageUtil;
import com.zalrarex.util.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class VoucherDetailActivity extends Activity {
	private Button juyiju_top_return;
	private ImageView iv_dish;
	
	private Button btn_buying;
	private TextView teambuy_name;
	private TextView teambuy_salemoney;
	private TextView teambuy_money;
	private TextView tv_description;
	private TextView tv_rules;
	/**
	 * Set only in setView from the server detail. A zero value marks a free voucher and drives the
	 * button text, the shown price and the branch taken on the buy button.
	 */
	private BigDecimal eleVoucherPrice;
	private Boolean isReceived;
	private WebView wb_team_sm;
	private String html;
	/**
	 * Remaining stock from the detail. A value below 1 disables the button unless the user has
	 * already received the voucher.
	 */
	private int residualVolume;
	private LinearLayout weblayout;

	private Long shopId;
	private Long activityId;
	private String activityName;
	private String activityLogo;
	/**
	 * The service object whose requests report back asynchronously through the handler and
	 * addhandler callbacks below.
	 */
	IShop mshop=EngineITF.get(IShop.class);
	OnReceivedHandler<GetTeamBuyDetailVo> handler = new OnReceivedHandler<GetTeamBuyDetailVo>() {

		@Override
		public void onReceived(GetTeamBuyDetailVo data, int error, String msg) {
			// Success needs both code 200 and a non-null body. Otherwise the buy button is hidden,
			// so nothing can be bought before the detail, and with it eleVoucherPrice, has loaded.
			if (error == 200 && data != null) {
				btn_buying.setVisibility(View.VISIBLE);
				setView(data);
			} else {
				MessageUtil.showErrorToast(VoucherDetailActivity.this, error, msg);
				btn_buying.setVisibility(View.GONE);
			}
		}
	};
	OnReceivedHandler<AddFreeVoucherVo> addhandler = new OnReceivedHandler<AddFreeVoucherVo>() {
		
		@Override
		public void onReceived(AddFreeVoucherVo data, int error, String msg) {
			// Only a reply flagged isVoucher switches the button to the same grey, unclickable
			// "claimed" state that setView uses. Any other reply just shows the server message and
			// leaves the button unchanged.
			if(data!=null && data.isVoucher){
				btn_buying.setText("已领取");
				btn_buying.setClickable(false);
				btn_buying.setBackground(getResources().getDrawable(R.drawable.button_gray));
			}else{
				AndroidUtil.myToast(VoucherDetailActivity.this, msg);
			}
		}
	};
	private String phone;
	private String TeambuyOrCardVolume;
	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_dish:
				// activityLogo is filled only by setView, so tapping the image before the detail
				// loads does nothing. The viewer gets a one-element URL array opened at index 0.
				if (!TextUtils.isEmpty(activityLogo)) {
					String[] urls = new String[] { activityLogo };
					Intent i = new Intent();
					i.putExtra("URLS", urls);
					i.putExtra("position", 0);
					ActionMgr.getInstance().actionTo(VoucherDetailActivity.this, SeeBigImageActivity.class, i);
				}
				break;

			case R.id.juyiju_top_return:
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.btn_buying:
				if (LoginUtil.isLogin(VoucherDetailActivity.this)) {
					// Comparing doubleValue() with 0 treats both 0 and 0.00 as free, which
					// BigDecimal.equals would not, because it also compares scale.
					if (eleVoucherPrice.doubleValue() == 0) {
						mshop.AddEleOrderFree(getTeamBuyModel(), addhandler);
					} else {
						// A paid voucher hands the shop, activity, remaining count and price (as a
						// double) to the confirmation screen, which places the order.
						Intent intent = new Intent();
						intent.putExtra("shopId", shopId);
						intent.putExtra("activityName", activityName);
						intent.putExtra("activityId", activityId);
						intent.putExtra("residualVolume", residualVolume);
						intent.putExtra("eleVoucherPrice", eleVoucherPrice.doubleValue());
						ActionMgr.getInstance().actionTo(VoucherDetailActivity.this, VoucherConfirmActivity.class, intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				} else {
					// When not logged in, the stored login state is cleared before the login
					// screen opens. The user must come back and tap again, because nothing resumes
					// the claim.
					LoginUtil.logout(VoucherDetailActivity.this);
					ActionMgr.getInstance().actionTo(VoucherDetailActivity.this, LoginActivity.class);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teambuy_detail);
		GetIntent();
		init();
		http();
	}

	private void GetIntent() {
		TeambuyOrCardVolume = (String) this.getIntent().getStringExtra("TeambuyOrCardVolume");
		// A missing extra yields -1 for either id, and that value is sent to the server unchanged.
		activityId = this.getIntent().getLongExtra("activityId", -1);
		shopId = this.getIntent().getLongExtra("shopId", -1);
	}

	private void init() {
		juyiju_top_return = (Button) findViewById(R.id.juyiju_top_return);
		juyiju_top_return.setText(TeambuyOrCardVolume);
		juyiju_top_return.setOnClickListener(click);
		iv_dish = (ImageView) findViewById(R.id.iv_dish);
		iv_dish.setOnClickListener(click);
		
		teambuy_name = (TextView) findViewById(R.id.teambuy_name);
		teambuy_salemoney = (TextView) findViewById(R.id.teambuy_salemoney);

		teambuy_money = (TextView) findViewById(R.id.teambuy_money);
		btn_buying = (Button) findViewById(R.id.btn_buying);
		btn_buying.setOnClickListener(click);
		weblayout = (LinearLayout) findViewById(R.id.weblayout);
		wb_team_sm = (WebView) findViewById(R.id.wb_team_sm);
		WebSettings webSettings = wb_team_sm.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		tv_rules = (TextView) findViewById(R.id.tv_rules);
		tv_description = (TextView) findViewById(R.id.tv_description);
		// A logged-in user's stored mobile number is preferred. Otherwise the number comes from
		// TelephonyManager.getLine1Number(), which returns null when the SIM does not expose it.
		if (LoginUtil.isLogin(this)) {
			phone = LoginUtil.getUserMobile(this);
		} else {
			TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			// 取电话号码
			phone = tm.getLine1Number();
		}

	}

	private void http() {
		// The detail request is keyed only by activityId. shopId is used later, when an order is
		// built.
		mshop.GetTeamBuyDetail(getmodel(), handler);
	}

	private GetTeamBuyIdModel getmodel() {
		GetTeamBuyIdModel model = new GetTeamBuyIdModel();
		model.activityId = activityId;
		return model;
	}

	private sendTeamBuyOrderModel getTeamBuyModel() {
		// The free-claim order always holds exactly one eleVoucher, whose voucherId is the
		// activityId and whose amount is 1.
		List<eleVoucher> list = new ArrayList<eleVoucher>();
		eleVoucher e = new eleVoucher();
		e.voucherId = activityId;
		e.amount = 1;
		list.add(e);
		sendTeamBuyOrderModel model = new sendTeamBuyOrderModel();
		// Login is checked again when the order is built, so a login made after init still
		// supplies the account's mobile number instead of the device number.
		model.contactPhone = LoginUtil.isLogin(this) ? LoginUtil.getUserMobile(this) : phone;
		model.eleVoucherList = list;
		model.shopId = shopId;
		return model;
	}

	@SuppressLint("NewApi")
	private void setView(GetTeamBuyDetailVo data) {
		activityLogo = data.activityLogo;
		int width = AndroidUtil.getScreenWidth(VoucherDetailActivity.this);
		// The image spans the full screen width, and its height comes from
		// AndroidUtil.getViewHeight for that width, before the "!detail43" variant of the logo URL
		// is loaded.
		iv_dish.setLayoutParams(
				new LinearLayout.LayoutParams(width, AndroidUtil.getViewHeight(640, 480, width)));
		AndroidUtil.loadImage(new StringBuilder(String.valueOf(UpYunClient.getURL(activityLogo))).append("!detail43").toString(),
				iv_dish, R.drawable.df);

		// These values are cached in fields because the click listener reads them after setView
		// returns.
		residualVolume = data.residualVolume;
		activityName = data.activityName;
		eleVoucherPrice = data.eleVoucherPrice;
		isReceived = data.isReceived;
		if (isReceived) { 	//判断该券是否已领取,免费券已领取则不可点击
			// A free voucher the user already holds is locked. A paid one stays purchasable, so
			// the same voucher can be bought again.
			if (eleVoucherPrice.doubleValue() == 0) {
				btn_buying.setText("已领取");
				btn_buying.setClickable(false);
				btn_buying.setBackground(getResources().getDrawable(R.drawable.button_gray));
			} else {
				btn_buying.setText("立即购买");
				btn_buying.setClickable(true);
				btn_buying.setBackground(getResources().getDrawable(R.drawable.button_pinkred));
			}
		} else {
			// Stock is only checked when the user has not received the voucher. The label shows
			// "all claimed" or "sold out", depending on whether the voucher is free.
			if (residualVolume < 1) {      // 判断活动剩余量是否为0
				if (eleVoucherPrice.doubleValue() == 0) {
					btn_buying.setText("已领完");
				} else {
					btn_buying.setText("已售完");
				}
				btn_buying.setClickable(false);
				btn_buying.setBackground(getResources().getDrawable(R.drawable.button_gray));
			} else {
				if (eleVoucherPrice.doubleValue() == 0) {
					btn_buying.setText("免费领取");
				} else {
					btn_buying.setText("立即购买");
				}
				btn_buying.setClickable(true);
				btn_buying.setBackground(getResources().getDrawable(R.drawable.button_pinkred));
			}

		}
		btn_buying.setVisibility(View.VISIBLE);
		teambuy_name.setText(activityName);
		if (eleVoucherPrice.doubleValue() == 0) {
			// A free voucher always shows "0", so a server value such as 0.00 is not shown as is.
			teambuy_money.setText("0");
		} else {
			teambuy_money.setText(data.eleVoucherPrice.toString());
		}
		tv_rules.setText(data.rules);
		tv_description.setText(data.description);
		// The original worth is shown only when it exceeds the price. For example, worth 50 and
		// price 30 give 20 > 0, so 50 is shown, while worth 30 and price 30 hide the field.
		if (Arith.sub(data.eleVoucherWorth.doubleValue(), data.eleVoucherPrice.doubleValue()) > 0) {
			teambuy_salemoney.setText(data.eleVoucherWorth.toString());
		} else {
			teambuy_salemoney.setVisibility(View.GONE);
		}
		html = StringUtil.html(data.setMealContent);
		// An empty or null package description hides the whole web section. Otherwise the HTML is
		// loaded with a null base URL, so relative links have no base to resolve against.
		if (html == null || html.equals("")) {
			weblayout.setVisibility(View.GONE);
		} else {
			wb_team_sm.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK. Other keys are passed on.
		if (keyCode == 4) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
