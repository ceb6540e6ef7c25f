/*
 * Shows the payment screen for a voucher order: it fetches the order's amounts and the payment
 * channels the server allows, lets the user pick one, gets a payment number and hands it to the
 * chosen channel's helper. onCreate reads the order from the bundle written by createIntent, then
 * CalcuVoucherOrder answers in caluHandler, which fills the price strings and calls setData to
 * show only the returned channels. The confirm button calls AddVoucherOrderToPay;
 * createOrderPayInfoHandler stores the payment number and onPay dispatches on tagPay. Results
 * arrive through the two Handler fields, unionpayHandler or onActivityResult, and success ends in
 * toSeccessPage. The price strings, orderPayNo, tn, dailog and bOnclickPay are shared by these
 * callbacks.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.api.IOrder;
import com.zalrarex.juju.api.IUser;
import com.zalrarex.juju.api.IVoucherOrder;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.OrderPayCaculateModel;
import com.zalrarex.juju.api.params.UserInfoModel;
import com.zalrarex.juju.api.params.VoucherOrderPayInfoModel;
import com.zalrarex.juju.app.MainApplication;
import com.zalrarex.juju.model.PayPlatform;
import com.zalrarex.juju.model.vo.UnionPayVo;
import com.zalrarex.juju.model.vo.UserInfoVo;
import com.zalrarex.juju.model.vo.VouchersOrderCalculAndPayPlatVo;
import com.zalrarex.juju.model.vo.VouchersOrderCalculVo;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.lianlian.pay.BaseHelper;
import com.zalrarex.lianlian.pay.ResultChecker;
import com.zalrarex.util.AliPayUtil;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.LianlianPayUtil;
import com.zalrarex.util.MessageUtil;
import com.zalrarex.util.PayResult;
import com.zalrarex.util.PriceMaths;
import com.zalrarex.util.UnionPayUtil;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class VoucherOrderPayActivity extends Activity implements
		View.OnClickListener {
	
	/**
	 * Page name reported to MobclickAgent in onResume and onPause.
	 */
	private String mPageName = "VoucherOrderPayActivity";
	private RelativeLayout layout_back;
	private Button btn_back;
	private Button btn_ok;
	private RelativeLayout layout_zhifubao;
	private RelativeLayout layout_lianlian;
	private RelativeLayout layout_weixin;
	private RelativeLayout layout_unionpay;
	private RelativeLayout bottom_layout;
	private TextView tv_shop_name;
	private TextView tv_dish_price;
	private TextView tv_diyong_price;
	private TextView tv_pay_price;
	private ImageView iv_zhifubao;
	private ImageView iv_lianlian;
	private ImageView iv_weixin;
	private ImageView iv_unionpay;
	private IVoucherOrder mVoucherOrder = EngineITF.get(IVoucherOrder.class);
	private IOrder mOrder = EngineITF.get(IOrder.class);

	/**
	 * Values of tagPay; onClick sets them and onPay switches on them.
	 */
	private static final int TAG_PAY_ZHIFUBAO = 0;
	private static final int TAG_PAY_LIANLIAN = 1;
	private static final int TAG_PAY_WEIXIN = 2;
	private static final int TAG_PAY_UNION = 3;
	/**
	 * Starts on TAG_PAY_ZHIFUBAO, so confirming without tapping a channel row uses onZhifubaoPay.
	 */
	private int tagPay = TAG_PAY_ZHIFUBAO;
	/**
	 * Shared by every loading dialog; each new request overwrites it, and callbacks dismiss
	 * whichever dialog it holds at that moment.
	 */
	private AlertDialog dailog = null;
	/**
	 * Transaction number from unionpayHandler, read when mHandler gets message 1000.
	 */
	private String tn = "";

	private String orderNo;
	private String orderSubNo;
	private String shopName;
	private boolean bService;
	private List<String> subOrderNoList;

	private TextView tv_service_name;

	private TextView tv_zhifubao_name;
	private TextView tv_lianlian_name;
	private TextView tv_weixin_name;
	private TextView tv_union_name;

	private TextView tv_zhifubao_subname;
	private TextView tv_lianlian_subname;
	private TextView tv_weixin_subname;
	private TextView tv_union_subname;

	private TextView tv_union_des;
	private TextView tv_zhifubao_des;
	private TextView tv_weixin_des;
	private TextView tv_lianlian_des;

	private LinearLayout layout_pay_platform;
	private LinearLayout layout_union_des;
	private LinearLayout layout_zhifubao_des;
	private LinearLayout layout_lianlian_des;
	private LinearLayout layout_weixin_des;

	/**
	 * Set on the first confirm tap so repeat taps send no second AddVoucherOrderToPay; it is
	 * cleared on a failed or empty reply and in onResume.
	 */
	private boolean bOnclickPay = false;

	private TextView tv_pay_voucher;
	private TextView tv_user_voucher;
	private TextView tv_user_voucher_tip;
	private TextView tv_get_voucher;

	private List<PayPlatform> payPlatformList = null;

	/**
	 * Payment number from createOrderPayInfoHandler; every channel method refuses to start while
	 * it is empty.
	 */
	private String orderPayNo = "";
	private long orderId = 0;
	private long orderSubId = 0;
	/**
	 * Amounts kept as strings because they are shown directly and passed to PriceMaths.compare;
	 * all start at "0" until caluHandler fills them.
	 */
	private String payPrice = "0";
	private String totolPrice = "0";
	private String userVouchersAmount = "0";
	private String maxVouchersAmount = "0";

	/**
	 * Passed to PaySeccessActivity; it stays 6 when the intent has no bundle.
	 */
	private int tag = 6;

	/**
	 * Bundle keys; createIntent and getIntentData must use the same ones or the order id and
	 * number read back as 0 and null.
	 */
	private static String BundleName = "ORDERPAY";
	private static String ORDERID = "ORDERID";
	private static String ORDERNO = "ORDERNO";
	private static String SHOPNAME = "shopName";
	private static String TAG = "TAG";

	private IUser mUser = EngineITF.get(IUser.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before getIntentData and setData, because setData writes to the views
		// and shows shopName.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voucher_order_pay);
		initView();
		getIntentData();
		setData();
		// The dialog cannot be cancelled, so the screen stays blocked until caluHandler dismisses
		// it or finishes the activity.
		dailog = AndroidUtil.showLoadingDialog(this, "正在获取订单支付金额，请稍等...");
		if (dailog != null) {
			dailog.show();
			dailog.setCancelable(false);
		}
		// Asks for the amounts with zero vouchers used; the reply goes to caluHandler.
		mVoucherOrder.CalcuVoucherOrder(orderId, orderNo,
				PriceMaths.build("0"), caluHandler);
		// Runs alongside the calculation request, so the two replies may arrive in either order.
		getUserInfo();
	}

	private void initView() {

		layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		// Both back controls end in onClick, where layout_back finishes with a slide animation and
		// btn_back falls into the default branch, which does the same.
		layout_back.setOnClickListener(this);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);

		layout_zhifubao = (RelativeLayout) findViewById(R.id.layout_zhifubao);
		layout_zhifubao.setOnClickListener(this);

		layout_lianlian = (RelativeLayout) findViewById(R.id.layout_lianlian);
		layout_lianlian.setOnClickListener(this);

		layout_weixin = (RelativeLayout) findViewById(R.id.layout_weixin);
		layout_weixin.setOnClickListener(this);

		layout_unionpay = (RelativeLayout) findViewById(R.id.layout_unionpay);
		layout_unionpay.setOnClickListener(this);

		bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);

		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		tv_service_name = (TextView) findViewById(R.id.tv_service_name);
		tv_dish_price = (TextView) findViewById(R.id.tv_dish_price);
		tv_diyong_price = (TextView) findViewById(R.id.tv_diyong_price);
		tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);

		iv_zhifubao = (ImageView) findViewById(R.id.iv_zhifubao);
		iv_lianlian = (ImageView) findViewById(R.id.iv_lianlian);
		iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
		iv_unionpay = (ImageView) findViewById(R.id.iv_unionpay);

		layout_pay_platform = (LinearLayout) findViewById(R.id.layout_pay_platform);

		tv_zhifubao_name = (TextView) findViewById(R.id.tv_zhifubao_name);
		tv_zhifubao_subname = (TextView) findViewById(R.id.tv_zhifubao_subname);
		tv_union_name = (TextView) findViewById(R.id.tv_union_name);
		tv_union_subname = (TextView) findViewById(R.id.tv_union_subname);
		tv_weixin_name = (TextView) findViewById(R.id.tv_weixin_name);
		tv_weixin_subname = (TextView) findViewById(R.id.tv_weixin_subname);
		tv_lianlian_name = (TextView) findViewById(R.id.tv_lianlian_name);
		tv_lianlian_subname = (TextView) findViewById(R.id.tv_lianlian_subname);

		tv_union_des = (TextView) findViewById(R.id.tv_union_des);
		tv_zhifubao_des = (TextView) findViewById(R.id.tv_zhifubao_des);
		tv_weixin_des = (TextView) findViewById(R.id.tv_weixin_des);
		tv_lianlian_des = (TextView) findViewById(R.id.tv_lianlian_des);

		layout_union_des = (LinearLayout) findViewById(R.id.layout_union_des);
		layout_zhifubao_des = (LinearLayout) findViewById(R.id.layout_zhifubao_des);
		layout_lianlian_des = (LinearLayout) findViewById(R.id.layout_lianlian_des);
		layout_weixin_des = (LinearLayout) findViewById(R.id.layout_weixin_des);

		tv_pay_voucher = (TextView) findViewById(R.id.tv_pay_voucher);
		tv_user_voucher = (TextView) findViewById(R.id.tv_user_voucher);
		tv_user_voucher_tip = (TextView) findViewById(R.id.tv_user_voucher_tip);
		tv_get_voucher = (TextView) findViewById(R.id.tv_get_voucher);
		tv_get_voucher.setOnClickListener(this);
	}

	/**
	 * Sends the stored user guid to GetUserInfo; only a non-null reply reaches setUserInfo.
	 */
	private void getUserInfo() {
		String guid = LoginUtil.getUserGuid(this);
		UserInfoModel model = new UserInfoModel();
		model.userGuid = guid;
		mUser.GetUserInfo(model, userInfoHandler);
	}

	/**
	 * Run first with the "0" defaults and again after each calculation reply, so every view here
	 * must tolerate the default values.
	 */
	private void setData() {
		// The balance stored locally by LoginUtil, which setUserInfo may rewrite later.
		String userVoucher = LoginUtil.getVoucher(this);
		tv_shop_name.setText(shopName);
		tv_dish_price.setText(totolPrice + "元");
		tv_diyong_price.setText(userVouchersAmount + "元");
		tv_pay_price.setText(payPrice + "元");

		tv_pay_voucher.setText(userVouchersAmount + "元");
		tv_user_voucher.setText(userVoucher + "元");
		btn_ok.setText("确认支付（" + payPrice + "元）");

		// A zero maximum means vouchers cannot be used on this order, so the tip replaces the
		// used-amount text.
		if (PriceMaths.compare(maxVouchersAmount, "0") == 0) {
			tv_user_voucher_tip.setVisibility(View.VISIBLE);
			tv_pay_voucher.setVisibility(View.GONE);
		} else {
			tv_user_voucher_tip.setVisibility(View.GONE);
			tv_pay_voucher.setVisibility(View.VISIBLE);
		}
		// The get-voucher link shows only when compare returns 1 for the maximum against the
		// stored balance; setUserInfo applies its own rule to the same view, and whichever runs
		// last wins.
		if (PriceMaths.compare(maxVouchersAmount, userVoucher) == 1) {
			tv_get_voucher.setVisibility(View.VISIBLE);
		} else {
			tv_get_voucher.setVisibility(View.GONE);
		}

		tv_service_name.setVisibility(View.GONE);
		// A null or empty channel list hides both the channel section and the confirm bar, so
		// nothing can be paid.
		if (payPlatformList != null && payPlatformList.size() != 0) {
			layout_pay_platform.setVisibility(View.VISIBLE);
			bottom_layout.setVisibility(View.VISIBLE);
			// Rows are matched by exact code; unknown codes are skipped, and rows for codes not in
			// the list keep their layout visibility.
			for (PayPlatform type : payPlatformList) {
				if (type.code.equals("unionpay")) {
					layout_unionpay.setVisibility(View.VISIBLE);
					tv_union_name.setText(type.name);
					tv_union_subname.setText(type.subTitle);
					// The description line shows only when the server sent a non-empty text.
					if (!TextUtils.isEmpty(type.des)) {
						layout_union_des.setVisibility(View.VISIBLE);
						tv_union_des.setText(type.des);
					} else {
						layout_union_des.setVisibility(View.GONE);
					}
				} else if (type.code.equals("pay.weixin")) {
					layout_weixin.setVisibility(View.VISIBLE);
					tv_weixin_name.setText(type.name);
					tv_weixin_subname.setText(type.subTitle);
					if (!TextUtils.isEmpty(type.des)) {
						layout_weixin_des.setVisibility(View.VISIBLE);
						tv_weixin_des.setText(type.des);
					} else {
						layout_weixin_des.setVisibility(View.GONE);
					}
				} else if (type.code.equals("alipay")) {
					layout_zhifubao.setVisibility(View.VISIBLE);
					tv_zhifubao_name.setText(type.name);
					tv_zhifubao_subname.setText(type.subTitle);
					if (!TextUtils.isEmpty(type.des)) {
						layout_zhifubao_des.setVisibility(View.VISIBLE);
						tv_zhifubao_des.setText(type.des);
					} else {
						layout_zhifubao_des.setVisibility(View.GONE);
					}
				} else if (type.code.equals("lianlianpay")) {
					layout_lianlian.setVisibility(View.VISIBLE);
					tv_lianlian_name.setText(type.name);
					tv_lianlian_subname.setText(type.subTitle);
					if (!TextUtils.isEmpty(type.des)) {
						layout_lianlian_des.setVisibility(View.VISIBLE);
						tv_lianlian_des.setText(type.des);
					} else {
						layout_lianlian_des.setVisibility(View.GONE);
					}
				}
			}
		} else {
			layout_pay_platform.setVisibility(View.GONE);
			bottom_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Success replaces all four amounts only when orderVo is present, but always replaces the
	 * channel list, even with null.
	 */
	OnReceivedHandler<VouchersOrderCalculAndPayPlatVo> caluHandler = new OnReceivedHandler<VouchersOrderCalculAndPayPlatVo>() {

		@Override
		public void onReceived(VouchersOrderCalculAndPayPlatVo data,
				int error, String msg) {
			if (data != null) {
				if (data.orderVo != null) {
					payPrice = data.orderVo.allOnlinePayPrice + "";
					totolPrice = data.orderVo.allOriginalPayPrice + "";
					userVouchersAmount = data.orderVo.allOnlinePayVouchers + "";
					maxVouchersAmount = data.orderVo.maxVouchers + "";
				}
				payPlatformList = data.payPlatformList;
				setData();
				if (dailog != null) {
					dailog.dismiss();
				}
				// After a good reply, every activity held in MainApplication.finish is finished.
				close();
			} else {
				AndroidUtil.myToast(VoucherOrderPayActivity.this,
						MessageUtil.getErrorMsg(error, msg));
				if (dailog != null) {
					dailog.dismiss();
				}
				// Without amounts the page cannot pay, so it shows the error and closes.
				finish();
			}
		}
	};

	/**
	 * Builds a pay request with zero used vouchers and the "android" platform tag.
	 */
	private VoucherOrderPayInfoModel getOrderPayInfoModel() {
		VoucherOrderPayInfoModel model = new VoucherOrderPayInfoModel();
		model.orderId = orderId;
		model.orderNo = orderNo;
		model.usedVouchers = PriceMaths.build("0");
		model.dsmPlatform = "android";
		model.subOrderNoList = subOrderNoList;
		return model;
	}

	private OrderPayCaculateModel getOrderPayCaculateModel() {
		OrderPayCaculateModel model = new OrderPayCaculateModel();
		model.subOrderId = orderSubId;
		model.subOrderNo = orderSubNo;
		// The stored voucher string must parse as a decimal; BigDecimal throws
		// NumberFormatException on anything else.
		model.usedVouchers = new BigDecimal(LoginUtil.getVoucher(this));
		model.dsmPlatform = "android";
		return model;
	}

	/**
	 * Dismisses the loading dialog only on a non-null reply; a null reply shows the error and
	 * re-enables the confirm button.
	 */
	OnReceivedHandler<VouchersOrderCalculVo> createOrderPayInfoHandler = new OnReceivedHandler<VouchersOrderCalculVo>() {

		@Override
		public void onReceived(VouchersOrderCalculVo data, int error,
				String msg) {
			if (data != null) {
				orderPayNo = data.elePayOrderNo;
				if (dailog != null) {
					dailog.dismiss();
				}
				// An empty payment number re-enables the button and starts no payment.
				if (!TextUtils.isEmpty(orderPayNo)) {
					onPay();
				} else {
					bOnclickPay = false;
				}
			} else {
				bOnclickPay = false;
				AndroidUtil.myToast(VoucherOrderPayActivity.this,
						MessageUtil.getErrorMsg(error, msg));
			}
		}
	};

	OnReceivedHandler<UserInfoVo> userInfoHandler = new OnReceivedHandler<UserInfoVo>() {

		@Override
		public void onReceived(UserInfoVo data, int error, String msg) {
			if (data != null) {
				setUserInfo(data);
			}
		}
	};

	/**
	 * Saves the balance and first-voucher flag through LoginUtil, then reads the flag back to
	 * decide the link.
	 */
	private void setUserInfo(UserInfoVo data) {
		String userVouchers;
		// A missing balance is stored and shown as "0.0".
		if (data.userVouchers == null) {
			userVouchers = "0.0";
		} else {
			userVouchers = data.userVouchers + "";
		}
		int voucherSatus = 0;
		if (data.hasGetFirstVouchers == true) {
			voucherSatus = 1;
		} else {
			voucherSatus = 0;
		}
		LoginUtil.writeVoucherSatus(this, voucherSatus, userVouchers);
		tv_user_voucher.setText(userVouchers + "元");
		// Shows the get-voucher link only when compare gives 1 for the maximum against "0" and the
		// user has not yet taken the first voucher (status 0).
		if (PriceMaths.compare(maxVouchersAmount, "0") == 1
				&& LoginUtil.getVoucherStatus(this) == 0) {
			tv_get_voucher.setVisibility(View.VISIBLE);
		} else {
			tv_get_voucher.setVisibility(View.GONE);
		}
	}

	/**
	 * Walks the list in MainApplication.finish and finishes each activity; a null list is skipped.
	 */
	private void close() {
		if (MainApplication.finish != null) {
			for (Activity c : MainApplication.finish) {
				c.finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.btn_ok:
			// The first tap sets the flag before the request goes out, so taps before the reply
			// are ignored.
			if (!bOnclickPay) {
				bOnclickPay = true;
				dailog = AndroidUtil.showLoadingDialog(this, "正在获取支付单号，请稍等...");
				mVoucherOrder.AddVoucherOrderToPay(orderId,orderNo,PriceMaths.build("0"),
						createOrderPayInfoHandler);
			}
			break;
		case R.id.layout_zhifubao:
			// Resets all four icons before marking the tapped one, so only one channel looks
			// selected.
			setPaySelectStatus();
			iv_zhifubao.setImageResource(R.drawable.ic_refund_reson_active);
			tagPay = TAG_PAY_ZHIFUBAO;
			break;
		case R.id.layout_unionpay:
			setPaySelectStatus();
			iv_unionpay.setImageResource(R.drawable.ic_refund_reson_active);
			tagPay = TAG_PAY_UNION;
			break;
		case R.id.layout_lianlian:
			setPaySelectStatus();
			iv_lianlian.setImageResource(R.drawable.ic_refund_reson_active);
			tagPay = TAG_PAY_LIANLIAN;
			break;
		case R.id.layout_weixin:
			setPaySelectStatus();
			iv_weixin.setImageResource(R.drawable.ic_refund_reson_active);
			tagPay = TAG_PAY_WEIXIN;
			break;
		case R.id.tv_get_voucher:
			// Request code 1110 lets onActivityResult tell this return apart from a payment plugin
			// result.
			startActivityForResult(new Intent(VoucherOrderPayActivity.this,
					VoucherActivity.class), 1110);
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		default:
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		}
	}

	/**
	 * Called only from createOrderPayInfoHandler, once orderPayNo is non-empty; the TAG_PAY_WEIXIN
	 * branch only shows a toast.
	 */
	private void onPay() {
		switch (tagPay) {
		case TAG_PAY_ZHIFUBAO:
			onZhifubaoPay();
			break;
		case TAG_PAY_LIANLIAN:
			onLianlianPay();
			break;
		case TAG_PAY_WEIXIN:
			AndroidUtil.myToast(this, "微信支付");
			break;
		case TAG_PAY_UNION:
			onUnionPay();
			break;
		}
	}

	private void setPaySelectStatus() {
		iv_zhifubao.setImageResource(R.drawable.ic_refund_reson_normal);
		iv_lianlian.setImageResource(R.drawable.ic_refund_reson_normal);
		iv_weixin.setImageResource(R.drawable.ic_refund_reson_normal);
		iv_unionpay.setImageResource(R.drawable.ic_refund_reson_normal);
	}

	/**
	 * Receives the result posted by AliPayUtil under what 1; the text is parsed by PayResult.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				PayResult payResult = new PayResult((String) msg.obj);

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功
				if (!TextUtils.isEmpty(resultStatus)) {
					// Only "9000" opens the success page; "8000", "4000", "4001", "6001" and
					// "6002" show a toast, and any other non-empty status shows nothing.
					if (resultStatus.equals("9000")) {
						AndroidUtil.myToast(VoucherOrderPayActivity.this,
								"支付成功!");
						toSeccessPage();
					} else if (resultStatus.equals("8000")) {
						AndroidUtil.myToast(VoucherOrderPayActivity.this,
								"支付结果确认中");
					}else if(resultStatus.equals("4000")){
						AndroidUtil.myToast(VoucherOrderPayActivity.this,
								"网络连接异常，请您重新或者稍后再试。");
					}else if(resultStatus.equals("4001")){
						AndroidUtil.myToast(VoucherOrderPayActivity.this,
								"订单参数错误");
					}else if(resultStatus.equals("6001")){
						AndroidUtil.myToast(VoucherOrderPayActivity.this,
								"用户取消支付");
					}else if(resultStatus.equals("6002")){
						AndroidUtil.myToast(VoucherOrderPayActivity.this,
								"网络连接异常，请您重新或者稍后再试。");
					}
				} else {
					// With no status at all, the raw result text is shown instead.
					AndroidUtil.myToast(VoucherOrderPayActivity.this,
							payResult.getResult());
				}
				break;
			}
		}
	};

	/**
	 * Serves two sources: what 1 is the JSON result from LianlianPayUtil, and what 1000 is posted
	 * by unionpayHandler.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			String strRet = (String) msg.obj;
			switch (msg.what) {
			case 1: {
				JSONObject objContent = BaseHelper.string2JSON(strRet);
				String retCode = objContent.optString("ret_code");
				String retMsg = objContent.optString("ret_msg");

				// 成功
				if ("0000".equals(retCode)) {
					// Both "0000" and "2008" lead to signature checking; any other code shows the
					// message from the result.
					onPaySeccess(objContent, retCode, retMsg, strRet);
				}else if ("2008".equals(retCode)) {
						onPaySeccess(objContent, retCode, retMsg, strRet);
  
				}
				else {
					AndroidUtil.myToast(VoucherOrderPayActivity.this, retMsg);
				}
			}
				break;
			case 1000:

				// 启动银联支付控件
				if (!TextUtils.isEmpty(tn)) {
					// An empty tn is ignored, so no plugin starts.
					UnionPayUtil.doStartUnionPayPlugin(VoucherOrderPayActivity.this, tn);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Only respCode "00" stores tn and starts the plugin via message 1000; the loading dialog is
	 * dismissed in every branch.
	 */
	OnReceivedHandler<UnionPayVo> unionpayHandler = new OnReceivedHandler<UnionPayVo>() {

		@Override
		public void onReceived(UnionPayVo data, int error, String msg) {
			if (data != null) {
				if ("00".equals(data.respCode)) {
					tn = data.tn;
					mHandler.sendEmptyMessage(1000);
				} else {
					AndroidUtil.myToast(VoucherOrderPayActivity.this,
							"网络异常，请重新请求或者稍后再试。");
				}
			} else {
				MessageUtil.showErrorToast(VoucherOrderPayActivity.this, error,
						msg);
			}
			if (dailog != null) {
				dailog.dismiss();
			}
		}
	};

	/**
	 * Checks the signature of the raw result with ResultChecker before trusting result_pay.
	 */
	private void onPaySeccess(JSONObject objContent, String retCode,
			String retMsg, String strRet) {
		ResultChecker resultChecker = new ResultChecker(strRet);
		int ret = resultChecker.checkSign("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCSS/DiwdCf/aZsxxcacDnooGph3d2JOj5GXWi+q3gznZauZjkNP8SKl3J2liP0O6rU/Y/29+IUe+GTMhMOFJuZm1htAtKiu5ekW0GlBMWxf4FPkYlQkPE0FtaoMP3gYfh+OwI+fIRrpW3ySn3mScnc6Z700nU/VYrRkfcSCbSnRwIDAQAB",
				"YOUR_LIANLIAN_USER_ID");
		// 2 表示验签通过，其余情况均不能认为支付成功
		if (ret != 2) {
			AndroidUtil.myToast(this, "您的订单信息已被非法篡改。");
		} else {
			String resulPay = objContent.optString("result_pay");
			// Both "SUCCESS" and "PROCESSING", in any letter case, are shown as success and open
			// the success page.
			if ("SUCCESS".equalsIgnoreCase(resulPay)
					|| "PROCESSING"
							.equalsIgnoreCase(resulPay)) {
				AndroidUtil.myToast(this, "支付成功!");
				toSeccessPage();
			} else {
				AndroidUtil.myToast(this, retMsg);
			}
		}
	}

	/**
	 * Opens PaySeccessActivity with the order id, number and tag, then closes this screen.
	 */
	private void toSeccessPage() {
		startActivity(PaySeccessActivity
				.createIntent(this, orderId, orderNo, tag));
		VoucherOrderPayActivity.this.finish();
	}

	private void onZhifubaoPay() {
		if (!TextUtils.isEmpty(orderPayNo)) {
			// Passes shopName and payPrice to AliPayUtil; the result comes back to handler.
			AliPayUtil.pay(VoucherOrderPayActivity.this, orderPayNo, shopName,
					payPrice, handler);
		} else {
			AndroidUtil.myToast(this, "订单不存在");
		}
	}

	private void onLianlianPay() {
		if (!TextUtils.isEmpty(orderPayNo)) {
			// Sends the payment number, a timestamp from getTime, the user guid, an empty string
			// and the price; the result returns through mHandler.
			LianlianPayUtil.payOrder(VoucherOrderPayActivity.this, orderPayNo,getTime(), shopName, LoginUtil.getUserGuid(this), "", payPrice,
					mHandler);
		} else {
			AndroidUtil.myToast(this, "订单不存在");
		}
	}
	
	private void onUnionPay(){
		if (!TextUtils.isEmpty(orderPayNo)) {
			dailog = AndroidUtil.showLoadingDialog(this, "正在获取银联交易流水号，请稍等...");
			if (dailog != null) {
				dailog.show();
				dailog.setCancelable(false);
			}
			// Requests a transaction number for the payment number; the reply goes to
			// unionpayHandler.
			mOrder.GetUnionPayTn(orderPayNo, "app", unionpayHandler);
		} else {
			AndroidUtil.myToast(this, "订单不存在");
		}
	}
	
	/**
	 * Formats the current time as a 14-digit yyyyMMddHHmmss string in the device locale.
	 */
	private String getTime(){
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss",Locale.getDefault());
        Date date=new Date();
        String timeString = dataFormat.format(date);
        return timeString;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Back from VoucherActivity: recalculate only if the first-voucher status is now 1, since
		// only then can the amounts change.
		if(requestCode == 1110){
			if (LoginUtil.getVoucherStatus(this) == 1) {
				dailog = AndroidUtil.showLoadingDialog(this, "正在重新获取订单支付金额，请稍等...");
				if (dailog != null) {
					dailog.show();
					dailog.setCancelable(false);
				}
				mVoucherOrder.CalcuVoucherOrder(orderId, orderNo,
						PriceMaths.build("0"), caluHandler);
			}
		}else{
			// Any other request code is read as a payment plugin result, and a missing intent is
			// ignored.
			if (data == null) {
				return;
			}
			String msg = "";
			/*
			 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
			 */
			final String str = data.getExtras().getString("pay_result");
			// Unrecognised values leave msg empty, so the dialog opens with no text.
			if (str.equalsIgnoreCase("success")) {
				msg = "支付成功！";
			} else if (str.equalsIgnoreCase("fail")) {
				msg = "支付失败！";
			} else if (str.equalsIgnoreCase("cancel")) {
				msg = "用户取消了支付";
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(
					VoucherOrderPayActivity.this);
			builder.setTitle("支付结果通知");
			builder.setMessage(msg);
			builder.setInverseBackgroundForced(true);
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The success page opens only after the user confirms a "success"
							// result.
							if (str.equalsIgnoreCase("success")) {
								toSeccessPage();
							}
						}
					});
			AlertDialog dialogAlter = builder.create();
			dialogAlter.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK; the screen closes with the same slide animation as the back
		// button.
		if (keyCode == 4) {
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each of the four network callbacks gets doClose after super.onDestroy.
		if (createOrderPayInfoHandler != null)
			createOrderPayInfoHandler.doClose();
		if (userInfoHandler != null)
			userInfoHandler.doClose();
		if (caluHandler != null) {
			caluHandler.doClose();
		}
		if(unionpayHandler != null){
			unionpayHandler.doClose();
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
		// Re-enables the confirm button each time the screen returns to the front, for example
		// after an outside payment app.
		bOnclickPay = false;
	}

	private void getIntentData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra(BundleName);
		if (bundle != null) {
			orderId = bundle.getLong(ORDERID);
			orderNo = bundle.getString(ORDERNO);
			shopName = bundle.getString(SHOPNAME);
			tag = bundle.getInt(TAG);
		}
	}

	/**
	 * Puts all four values into one bundle under BundleName, the form getIntentData expects.
	 */
	public static Intent createIntent(Context activity, long orderId,
			String orderNo, String shopName, int tag) {
		Intent intent = new Intent(activity, VoucherOrderPayActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong(ORDERID, orderId);
		bundle.putString(ORDERNO, orderNo);
		bundle.putString(SHOPNAME, shopName);
		bundle.putInt(TAG, tag);

		intent.putExtra(BundleName, bundle);
		return intent;
	}

}
