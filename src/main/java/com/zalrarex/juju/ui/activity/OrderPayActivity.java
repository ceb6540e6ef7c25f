/*
 * Runs the order payment screen: onCreate reads the bundle that createIntent builds, shows a
 * loading dialog and asks IOrder.GetOrderPayInfo for the payable price, platform list and price
 * rules, which caluHandler stores and setData renders. The user taps a platform row, which sets
 * tagPay. btn_ok then requests a pay number through CreateOrderPayInfo, and
 * createOrderPayInfoHandler stores it in orderPayNo before onPay dispatches to the matching
 * payment util. Results come back through handler, mHandler or onActivityResult, and every success
 * path ends in toSeccessPage. The shared fields orderPayNo, tagPay, tn, dailog and bOnclickPay
 * link these asynchronous steps.
 */
package com.zalrarex.juju.ui.activity;

import android.annotation.SuppressLint;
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.api.IOrder;
import com.zalrarex.juju.api.IUser;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.GetPaySubOrderTypeModel;
import com.zalrarex.juju.api.params.HandleSubOrderModel;
import com.zalrarex.juju.api.params.OrderPayInfoModel;
import com.zalrarex.juju.api.params.OrderPayInfoOnlineModel;
import com.zalrarex.juju.app.MainApplication;
import com.zalrarex.juju.model.OrderPriceRuleModel;
import com.zalrarex.juju.model.PayPlatform;
import com.zalrarex.juju.model.vo.HandleSubOrderVo;
import com.zalrarex.juju.model.vo.OrderPayCalculateVo;
import com.zalrarex.juju.model.vo.PayPlatformVo;
import com.zalrarex.juju.model.vo.UnionPayVo;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class OrderPayActivity extends Activity implements View.OnClickListener {

	/**
	 * Single bundle key: createIntent stores every extra in one Bundle under this name, and
	 * getIntentData reads that Bundle back.
	 */
	private static String BundleName = "ORDERPAY";
	private String mPageName="OrderPayActivity";
	private RelativeLayout layout_back,layout_zhifubao,layout_lianlian,layout_weixin,layout_unionpay,bottom_layout;
	private Button btn_back,btn_ok;
	private TextView tv_shop_name,tv_dish_price,tv_pay_price,tv_zhifubao_subname,tv_union_subname,tv_weixin_subname,tv_lianlian_subname;
	private TextView tv_union_name,tv_weixin_name,tv_zhifubao_name,tv_lianlian_name,tv_union_des,tv_weixin_des,tv_zhifubao_des,tv_lianlian_des;
	private LinearLayout layout_pay_platform,layout_union_des,layout_weixin_des,layout_zhifubao_des,layout_lianlian_des,layout_rule,layout_price_rule;
	private ImageView iv_zhifubao,iv_lianlian,iv_weixin,iv_unionpay;
	
	/**
	 * Keys inside that bundle; the two prices are stored under the literal keys "userPayPrice" and
	 * "totolPrice" instead.
	 */
	private static String ORDERID="ORDERID";
	private static String ORDERSUBID="ORDERSUBID";
	private static String ORDERNO="ORDERNO";
	private static String ORDERSUBNO="ORDERSUBNO";
	private static String SHOPNAME="shopName";
	private static String PAYPRICE="payPrice";
	private static String TOTOLPRICE="totolPrice";
	private static String VOUCHERPRICE="voucherPrice";
	private static String JUYIJUNO="juyijuNo";
	private static String BSERVICE="bService";
	private static String SUBORDERNO="suborderno";
	private static String TAG="tag";
	
	private IOrder mOrder = EngineITF.get(IOrder.class);
	private IUser mUser = EngineITF.get(IUser.class);
	/**
	 * Values of tagPay that onPay switches on. tagPay starts at 0, so if no platform row is
	 * tapped, onPay takes the TAG_PAY_ZHIFUBAO branch.
	 */
	private static final int TAG_PAY_ZHIFUBAO = 0;
	private static final int TAG_PAY_LIANLIAN = 1;
	private static final int TAG_PAY_WEIXIN = 2;
	private static final int TAG_PAY_UNION = 3;
	/**
	 * Read from the bundle and passed unchanged to PaySeccessActivity.createIntent.
	 */
	private int tag = 0;
	private int tagPay = 0;
	/**
	 * One slot is reused for every loading dialog; each new one overwrites the reference, so the
	 * handlers can dismiss only the latest.
	 */
	private AlertDialog dailog = null;
	/**
	 * Filled by unionpayHandler and read by mHandler's 1000 case, which is why that message is
	 * sent only after tn is assigned.
	 */
	private String tn="";
	/**
	 * Blocks repeat taps on btn_ok while a pay number is requested; it is cleared on a failed
	 * request and in onResume.
	 */
	private boolean bOnclickPay=false;
	private List<PayPlatform> payPlatforms = null;
	/**
	 * Stays empty until createOrderPayInfoHandler receives a pay number; each on*Pay method
	 * refuses to start while it is empty.
	 */
	private String orderPayNo = "";
	private long orderId = 0;
	private long orderSubId = 0;
	/**
	 * Shown as text: first taken from the bundle, then replaced by the server's userPayPrice in
	 * caluHandler. totolPrice is never updated from the server.
	 */
	private String payPrice = "0";
	private String totolPrice = "0";
	private String orderNo;
	private String shopName;
	private String orderSubNo;
	/**
	 * Only its first entry is sent to GetOrderPayInfo; the whole list goes to CreateOrderPayInfo.
	 */
	private List<String>subOrderNoList;
	private boolean bService;
	/**
	 * Both lists come from caluHandler; setData shows shop rules before the other list's rules.
	 */
	private List<OrderPriceRuleModel> orderShopPriceRuleModelList;
	private List<OrderPriceRuleModel> orderDsmPriceRuleModelList;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pay);
		// Views are bound first and the intent is read second, because getOrderPayCaculateModel on
		// the last line needs orderId, orderNo and subOrderNoList.
		initView();
		getIntentData();
		// The dialog cannot be cancelled, so it stays up until caluHandler either renders the page
		// or finishes the activity.
		dailog = AndroidUtil.showLoadingDialog(OrderPayActivity.this, "正在获取支付信息，请稍等...");
		if (dailog != null) {
			dailog.show();
			dailog.setCancelable(false);
		}
		mOrder.GetOrderPayInfo(getOrderPayCaculateModel(), caluHandler);
	}

	/**
	 * Binds the views and registers clicks. btn_back has no case of its own in onClick, so the
	 * default branch handles it and finishes the screen, as layout_back does.
	 */
	private void initView() {
		layout_back = (RelativeLayout)findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_ok = (Button)findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		layout_zhifubao = (RelativeLayout)findViewById(R.id.layout_zhifubao);
		layout_zhifubao.setOnClickListener(this);
		layout_lianlian = (RelativeLayout)findViewById(R.id.layout_lianlian);
		layout_lianlian.setOnClickListener(this);
		layout_weixin = (RelativeLayout)findViewById(R.id.layout_weixin);
		layout_weixin.setOnClickListener(this);
		layout_unionpay = (RelativeLayout)findViewById(R.id.layout_unionpay);
		layout_unionpay.setOnClickListener(this);
		bottom_layout = (RelativeLayout)findViewById(R.id.bottom_layout);
		
		tv_shop_name = (TextView)findViewById(R.id.tv_shop_name);
		tv_dish_price = (TextView)findViewById(R.id.tv_dish_price);
		tv_pay_price = (TextView)findViewById(R.id.tv_pay_price);
		
		iv_zhifubao = (ImageView)findViewById(R.id.iv_zhifubao);
		iv_lianlian = (ImageView)findViewById(R.id.iv_lianlian);
		iv_weixin = (ImageView)findViewById(R.id.iv_weixin);
		iv_unionpay = (ImageView)findViewById(R.id.iv_unionpay);
		
		layout_pay_platform = (LinearLayout)findViewById(R.id.layout_pay_platform);
		tv_zhifubao_name = (TextView)findViewById(R.id.tv_zhifubao_name);
		tv_zhifubao_subname = (TextView)findViewById(R.id.tv_zhifubao_subname);
		tv_union_name = (TextView)findViewById(R.id.tv_union_name);
		tv_union_subname = (TextView)findViewById(R.id.tv_union_subname);
		tv_weixin_name = (TextView)findViewById(R.id.tv_weixin_name);
		tv_weixin_subname = (TextView)findViewById(R.id.tv_weixin_subname);
		tv_lianlian_name = (TextView)findViewById(R.id.tv_lianlian_name);
		tv_lianlian_subname = (TextView)findViewById(R.id.tv_lianlian_subname);
		
		tv_union_des = (TextView)findViewById(R.id.tv_union_des);
		tv_zhifubao_des = (TextView)findViewById(R.id.tv_zhifubao_des);
		tv_weixin_des = (TextView)findViewById(R.id.tv_weixin_des);
		tv_lianlian_des = (TextView)findViewById(R.id.tv_lianlian_des);
		
		layout_union_des = (LinearLayout)findViewById(R.id.layout_union_des);
		layout_zhifubao_des = (LinearLayout)findViewById(R.id.layout_zhifubao_des);
		layout_lianlian_des = (LinearLayout)findViewById(R.id.layout_lianlian_des);
		layout_weixin_des = (LinearLayout)findViewById(R.id.layout_weixin_des);
		
		layout_rule=(LinearLayout)findViewById(R.id.layout_rule);
		layout_price_rule=(LinearLayout)findViewById(R.id.layout_price_rule);
		
	}
	
	/**
	 * Runs only after prices and platforms arrive. For example, payPrice "25.50" makes the button
	 * read "确认支付（25.50元）".
	 */
	private void setData() {
		tv_shop_name.setText(shopName);
		tv_dish_price.setText("¥"+totolPrice);
		tv_pay_price.setText("¥"+payPrice);
		btn_ok.setText("确认支付（"+payPrice+"元）");
		// The rule section is shown when either list has entries; when both are null or empty it
		// is hidden.
		if((orderShopPriceRuleModelList!=null && orderShopPriceRuleModelList.size()!=0) || (orderDsmPriceRuleModelList!=null && orderDsmPriceRuleModelList.size()!=0)){
			List<OrderPriceRuleModel>orderPriceRuleModelList=new ArrayList<OrderPriceRuleModel>();
			if(orderShopPriceRuleModelList!=null && orderShopPriceRuleModelList.size()>0)
				orderPriceRuleModelList.addAll(orderShopPriceRuleModelList);
			if(orderDsmPriceRuleModelList!=null && orderDsmPriceRuleModelList.size()>0)
				orderPriceRuleModelList.addAll(orderDsmPriceRuleModelList);
			setPriceRule(orderPriceRuleModelList);
		}else{
			layout_rule.setVisibility(View.GONE);
		}
		
		setPayType();
	}

	/**
	 * Rebuilds the rule rows from scratch. removeAllViews stops rows from doubling if setData runs
	 * again.
	 */
	private void setPriceRule(final List<OrderPriceRuleModel>orderPriceRuleModelList) {
		if(orderPriceRuleModelList.size()==0)
			return;
		
		layout_price_rule.removeAllViews();
		layout_price_rule.setVisibility(View.VISIBLE);
		
		for (OrderPriceRuleModel orderPriceRuleModel : orderPriceRuleModelList) {
			View view=LayoutInflater.from(OrderPayActivity.this).inflate(R.layout.item_order_pay_rule_price, null);
			TextView tv_rule_price=(TextView)view.findViewById(R.id.tv_rule_price);
			TextView tv_rule_name=(TextView)view.findViewById(R.id.tv_rule_name);
			// A ruleAmount that PriceMaths.compare ranks below "0" has its minus sign moved before
			// the ¥: -5 is shown as "-¥5", while 3 is shown as "¥3".
			if(PriceMaths.compare(orderPriceRuleModel.ruleAmount, "0")==-1){
				tv_rule_price.setText("-¥"+orderPriceRuleModel.ruleAmount.toString().replace("-", ""));
			}else{
				tv_rule_price.setText("¥"+orderPriceRuleModel.ruleAmount);
			}
			tv_rule_name.setText(orderPriceRuleModel.ruleName);		
			layout_price_rule.addView(view);
		}
	}

	/**
	 * With no platforms, both the platform list and the bottom bar are hidden. Otherwise a row is
	 * made visible only when its code matches, and unmatched codes are ignored. Each platform's
	 * code must be non-null, because equals is called on it.
	 */
	private void setPayType() {
		if(payPlatforms==null || payPlatforms.size()==0){
			layout_pay_platform.setVisibility(View.GONE);
			bottom_layout.setVisibility(View.GONE);
		}else{
			layout_pay_platform.setVisibility(View.VISIBLE);
			bottom_layout.setVisibility(View.VISIBLE);
			for (PayPlatform type : payPlatforms) {
				if(type.code.equals("unionpay")){
					layout_unionpay.setVisibility(View.VISIBLE);
					tv_union_name.setText(type.name);
					tv_union_subname.setText(type.subTitle);
					// The description row appears only when des is non-empty. The same pattern is
					// repeated for each of the four platforms.
					if(!TextUtils.isEmpty(type.des)){
						layout_union_des.setVisibility(View.VISIBLE);
						tv_union_des.setText(type.des);
					}else{
						layout_union_des.setVisibility(View.GONE);
					}
				}else if(type.code.equals("pay.weixin")){
					layout_weixin.setVisibility(View.VISIBLE);
					tv_weixin_name.setText(type.name);
					tv_weixin_subname.setText(type.subTitle);
					if(!TextUtils.isEmpty(type.des)){
						layout_weixin_des.setVisibility(View.VISIBLE);
						tv_weixin_des.setText(type.des);
					}else{
						layout_weixin_des.setVisibility(View.GONE);
					}
				}else if(type.code.equals("alipay")){
					layout_zhifubao.setVisibility(View.VISIBLE);
					tv_zhifubao_name.setText(type.name);
					tv_zhifubao_subname.setText(type.subTitle);
					if(!TextUtils.isEmpty(type.des)){
						layout_zhifubao_des.setVisibility(View.VISIBLE);
						tv_zhifubao_des.setText(type.des);
					}else{
						layout_zhifubao_des.setVisibility(View.GONE);
					}
				}else if(type.code.equals("lianlianpay")){
					layout_lianlian.setVisibility(View.VISIBLE);
					tv_lianlian_name.setText(type.name);
					tv_lianlian_subname.setText(type.subTitle);
					if(!TextUtils.isEmpty(type.des)){
						layout_lianlian_des.setVisibility(View.VISIBLE);
						tv_lianlian_des.setText(type.des);
					}else{
						layout_lianlian_des.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Request for CreateOrderPayInfo, sent when btn_ok is tapped; its reply is the pay number.
	 */
	private OrderPayInfoModel getOrderPayInfoModel() {
		OrderPayInfoModel model=new OrderPayInfoModel();
		model.orderId=orderId;
		model.orderNo=orderNo;
		model.subOrderNoList=subOrderNoList;
		return model;
	}
	
	/**
	 * Request for GetOrderPayInfo. With no list it sends "0"; a non-null list must hold at least
	 * one entry, or get(0) throws.
	 */
	private OrderPayInfoOnlineModel getOrderPayCaculateModel(){
		OrderPayInfoOnlineModel model=new OrderPayInfoOnlineModel();
		model.orderId=orderId;
		model.orderNo=orderNo;
		model.subOrderNo=subOrderNoList==null ? "0" : subOrderNoList.get(0);
		model.dsmPlatform="android";
		return model;
	}
	
	private GetPaySubOrderTypeModel getPaySubOrderTypeModel() {
		GetPaySubOrderTypeModel model=new GetPaySubOrderTypeModel();
		model.dsmPlatform="android";
		return model;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back: finish();overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);break;
		case R.id.btn_ok: 
			// The guard is set before the request, so taps before the reply do nothing; it is
			// reset in createOrderPayInfoHandler on failure and in onResume.
			if(!bOnclickPay) {
				bOnclickPay=true;
				dailog = AndroidUtil.showLoadingDialog(OrderPayActivity.this, "正在获取支付单号，请稍等...");
				mOrder.CreateOrderPayInfo(getOrderPayInfoModel(), createOrderPayInfoHandler);
			}
			break;
		case R.id.layout_zhifubao: 
			// Each row first resets all four icons, then marks its own, so only the latest choice
			// shows as active; tagPay records that choice for onPay.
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
		default: finish();overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);break;
		}

	}

	/**
	 * Called only from createOrderPayInfoHandler, after orderPayNo has been set.
	 */
	private void onPay() {
		switch (tagPay) {
		case TAG_PAY_ZHIFUBAO:onZhifubaoPay();	break;
		case TAG_PAY_LIANLIAN:onLianlianPay();	break;
		case TAG_PAY_WEIXIN:AndroidUtil.myToast(OrderPayActivity.this, "微信支付");	break;
		case TAG_PAY_UNION:onUnionPay();		break;
		}		
	}

	private void setPaySelectStatus(){
		iv_zhifubao.setImageResource(R.drawable.ic_refund_reson_normal);
		iv_lianlian.setImageResource(R.drawable.ic_refund_reson_normal);
		iv_weixin.setImageResource(R.drawable.ic_refund_reson_normal);
		iv_unionpay.setImageResource(R.drawable.ic_refund_reson_normal);
	}
	
	/**
	 * 状态 支付平台类型
	 * */
	private HandleSubOrderModel getHandleSubOrderModel(int payType) {
		HandleSubOrderModel model=new HandleSubOrderModel();
		model.orderSubId=orderSubId;
		model.orderSubNo=orderSubNo;
		model.payType=payType;
		model.orderId=orderId;
		model.orderNo=orderNo;
		return model;
	}

	/**
	 * Reached from mHandler when ret_code is 0000 or 2008. ResultChecker must return 2 for the
	 * result to be accepted; any other value shows the tampering toast and the page stays open.
	 */
	private void onPaySeccess(JSONObject objContent, String retCode, String retMsg, String strRet){
		// 验签并解析result
		ResultChecker resultChecker = new ResultChecker(strRet);
		int ret = resultChecker.checkSign("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCSS/DiwdCf/aZsxxcacDnooGph3d2JOj5GXWi+q3gznZauZjkNP8SKl3J2liP0O6rU/Y/29+IUe+GTMhMOFJuZm1htAtKiu5ekW0GlBMWxf4FPkYlQkPE0FtaoMP3gYfh+OwI+fIRrpW3ySn3mScnc6Z700nU/VYrRkfcSCbSnRwIDAQAB","YOUR_LIANLIAN_MD5_KEY");
		// 验签失败 
		if (ret != 2) {
			AndroidUtil.myToast(OrderPayActivity.this, "您的订单信息已被非法篡改。");
		} else {
			String resulPay = objContent.optString("result_pay");
			// Both SUCCESS and PROCESSING lead to the success page; any other result_pay shows
			// ret_msg.
			if("SUCCESS".equalsIgnoreCase(resulPay) || "PROCESSING".equalsIgnoreCase(resulPay)){
				AndroidUtil.myToast(OrderPayActivity.this, "支付成功!");
				toSeccessPage();
			} else {
				AndroidUtil.myToast(OrderPayActivity.this, retMsg);
			}
		}
	}
	
	/**
	 * Finishes this activity after starting PaySeccessActivity, so Back does not return to a paid
	 * order; the three result paths all converge here.
	 */
	private void toSeccessPage(){
		startActivity(PaySeccessActivity.createIntent(OrderPayActivity.this,
				orderId,orderNo, tag));
		finish();
	}
	
	/**
	 * AliPayUtil reports its result to handler, which handles message 1.
	 */
	private void onZhifubaoPay() {
		if(!TextUtils.isEmpty(orderPayNo)){
			AliPayUtil.pay(OrderPayActivity.this, orderPayNo, shopName,payPrice, handler);
		}else{
			AndroidUtil.myToast(OrderPayActivity.this, "订单不存在");
		}
	}

	private void onLianlianPay() {
		if(!TextUtils.isEmpty(orderPayNo)){
			// Passes a 14-digit timestamp from getTime, the user guid from LoginUtil and payPrice;
			// the result reaches mHandler as message 1.
			LianlianPayUtil.payOrder(OrderPayActivity.this,orderPayNo,getTime(),shopName, LoginUtil.getUserGuid(OrderPayActivity.this),"",payPrice, mHandler);
		}else{
			AndroidUtil.myToast(OrderPayActivity.this, "订单不存在");
		}
	}

	/**
	 * Works in two steps: first fetch a tn from the server, then unionpayHandler posts message
	 * 1000 so that mHandler starts the plugin, whose result arrives in onActivityResult.
	 */
	private void onUnionPay() {
		if(!TextUtils.isEmpty(orderPayNo)){
			dailog = AndroidUtil.showLoadingDialog(OrderPayActivity.this, "正在获取银联交易流水号，请稍等...");
			if (dailog != null) {
				dailog.show();
				dailog.setCancelable(false);
			}
			mOrder.GetUnionPayTn(orderPayNo,"app", unionpayHandler);
		}else{
			AndroidUtil.myToast(OrderPayActivity.this, "订单不存在");
		}
	}
	
	private String getTime() {
		// Year through second, zero-padded, giving 14 digits in the device's default locale.
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String timeString = dataFormat.format(date);
		return timeString;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request 1110 with voucher status 1, only a reload dialog is shown; every other
		// request code is treated as the payment plugin's result.
		if(requestCode==1110){
			if(LoginUtil.getVoucherStatus(this)==1){
				dailog = AndroidUtil.showLoadingDialog(OrderPayActivity.this, "正在重新获取订单支付金额，请稍等...");
				if (dailog != null) {
					dailog.show();
					dailog.setCancelable(false);
				}
			}
		}else{
			/**
			 * 处理银联手机支付控件返回的支付结果
			 */
			if (data != null) {
				String msg = "";
				// Expects a "pay_result" extra; a value other than success, fail or cancel leaves
				// msg empty, and the dialog still shows.
				String str = data.getExtras().getString("pay_result");
				if (str.equalsIgnoreCase("success")) {
					msg = "支付成功！";
				} else if (str.equalsIgnoreCase("fail")) {
					msg = "支付失败！";
				} else if (str.equalsIgnoreCase("cancel")) {
					msg = "用户取消了支付";
				}
				android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("支付结果通知");
				builder.setMessage(msg);
				builder.setInverseBackgroundForced(true);
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();												
										// Only "success" leads on to the success page, and only
										// after the user closes the dialog.
										if(str.equalsIgnoreCase("success")){
											toSeccessPage();
										}
								}											
						});
				builder.create().show();
			}
		}	
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen with the same slide animation as layout_back and is still
		// passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(handleSubOrderHandler!=null)
			handleSubOrderHandler.doClose();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// MobclickAgent tracking is tied to mPageName: the page ends on pause and starts on
		// resume.
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
		// Returning to this screen, for example from a payment screen, lets btn_ok start a new pay
		// request.
		bOnclickPay=false;
	}
	
	private void getIntentData() {
		Intent intent = getIntent();
		Bundle bundle=intent.getBundleExtra(BundleName);
		// Without the bundle, the fields keep their defaults, for example orderId 0 and payPrice
		// "0".
		if(bundle!=null){
			orderId=bundle.getLong(ORDERID);
			orderNo=bundle.getString(ORDERNO);
			shopName=bundle.getString(SHOPNAME);
			bService=bundle.getBoolean(BSERVICE,false);
			// createIntent stores the caller's list as given, but this read takes element 0 and
			// casts it to List<String>. Callers must therefore pass a list whose first entry is
			// itself the list of sub-order numbers.
			ArrayList list = bundle.getParcelableArrayList(SUBORDERNO);
			if(list!=null)
				subOrderNoList=(List<String>)list.get(0);
			
			tag=bundle.getInt(TAG);
			payPrice=bundle.getString("userPayPrice");
			totolPrice=bundle.getString("totolPrice");
		}
	}

	/**
	 * Builds the intent that getIntentData reads. Prices travel as strings, and a null price is
	 * replaced by the string form of PriceMaths.build("0").
	 */
	public static Intent createIntent(Context activity,long orderId,String orderNo,String shopName,
			ArrayList subOrderNos,int tag,BigDecimal userPayPrice,BigDecimal orderPrice) {
		Intent intent = new Intent(activity, OrderPayActivity.class);		
		Bundle bundle=new Bundle();
		bundle.putLong(ORDERID, orderId);
		bundle.putString(ORDERNO, orderNo);
		bundle.putString(SHOPNAME, shopName);
		bundle.putParcelableArrayList(SUBORDERNO,subOrderNos);
		bundle.putInt(TAG, tag);
		// BigDecimal concatenation gives its plain toString form, for example "12.50".
		bundle.putString("userPayPrice", userPayPrice==null? PriceMaths.build("0")+"" : userPayPrice+"");
		bundle.putString("totolPrice", orderPrice==null?PriceMaths.build("0")+"":orderPrice+"");
		intent.putExtra(BundleName, bundle);
		return intent;
	}
	
	/**
	 * On success it overwrites payPrice with the server value, renders the page, dismisses the
	 * dialog and finishes the activities listed in MainApplication.finish. On a null reply it
	 * shows the error and closes this screen.
	 */
	OnReceivedHandler<OrderPayCalculateVo> caluHandler = new OnReceivedHandler<OrderPayCalculateVo>() {
		@Override
		public void onReceived(OrderPayCalculateVo payVo, int error, String msg) {
			if(payVo!=null){
				payPrice=payVo.userPayPrice+"";
				payPlatforms=payVo.payPlatformList;
				orderShopPriceRuleModelList=payVo.orderShopPriceRuleModelList;
				orderDsmPriceRuleModelList=payVo.orderDsmPriceRuleModelList;
				setData();
				if (dailog != null) {
					dailog.dismiss();
				}
				close();
			}else{			
				AndroidUtil.myToast(OrderPayActivity.this, MessageUtil.getErrorMsg(error, msg));
				finish();
			}
		}
	};
	
	/**
	 * A non-empty pay number is stored and payment starts at once; an empty one re-enables btn_ok
	 * and shows the error.
	 */
	OnReceivedHandler<String> createOrderPayInfoHandler = new OnReceivedHandler<String>() {
		@Override
		public void onReceived(String payNo, int error, String msg) {
			if(!TextUtils.isEmpty(payNo)){
				orderPayNo=payNo;
				if (dailog != null) {
					dailog.dismiss();
				}
				onPay();
			}else{
				bOnclickPay=false;
				AndroidUtil.myToast(OrderPayActivity.this, MessageUtil.getErrorMsg(error, msg));
			}
		}
	};
	
	OnReceivedHandler<PayPlatformVo> payTypeHandler = new OnReceivedHandler<PayPlatformVo>() {
		@Override
		public void onReceived(PayPlatformVo payType, int error, String msg) {
			if(payType!=null){
				payPlatforms=payType.payPlatformList;
				if (dailog != null) {
					dailog.dismiss();
				}
				setData();
			}
		}
	};

	OnReceivedHandler<UnionPayVo> unionpayHandler = new OnReceivedHandler<UnionPayVo>() {
		@Override
		public void onReceived(UnionPayVo unionPayVo, int error, String msg) {
			if (unionPayVo != null) {
				// Only respCode "00" is accepted. The dialog is dismissed after every branch, so a
				// failed request does not leave it on screen.
				if("00".equals(unionPayVo.respCode)){
					tn = unionPayVo.tn;
					mHandler.sendEmptyMessage(1000);
				}else{
					AndroidUtil.myToast(OrderPayActivity.this, "网络异常，请重新请求或者稍后再试。");
				}
			} else {
				MessageUtil.showErrorToast(OrderPayActivity.this, error, msg);
			}
			if (dailog != null) {
				dailog.dismiss();
			}
		}
	};
	
	/**
	 * Receives the AliPayUtil result as message 1, with the raw result string in obj.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			PayResult payResult;
			switch (msg.what) {
			case 1:// 支付宝
				payResult = new PayResult((String) msg.obj);
				
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (!TextUtils.isEmpty(resultStatus)) {
					if (resultStatus.equals("9000")) {
						AndroidUtil.myToast(OrderPayActivity.this, "支付成功!");
						toSeccessPage();
					} else {
						// Non-9000 statuses only show a toast and leave the user on this page; a
						// status not listed here shows nothing.
						if (resultStatus.equals("8000")) {
							AndroidUtil.myToast(OrderPayActivity.this, "支付结果确认中");

						} else if (resultStatus.equals("4000")) {
							AndroidUtil.myToast(OrderPayActivity.this,
									"网络连接异常，请您重新或者稍后再试。");

						} else if (resultStatus.equals("4001")) {
							AndroidUtil.myToast(OrderPayActivity.this, "订单参数错误");
						} else if (resultStatus.equals("6001")) {
							AndroidUtil.myToast(OrderPayActivity.this, "用户取消支付");
						} else if (resultStatus.equals("6002")) {
							AndroidUtil.myToast(OrderPayActivity.this,
									"网络连接异常，请您重新或者稍后再试。");
						}
					}
				} else {
					// An empty status shows the raw result text instead.
					AndroidUtil.myToast(OrderPayActivity.this, payResult.getResult());
				}
				break;
			default:
				break;
			}
		};
	};
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			// obj is cast for every message; for 1000 it is unused, because that case reads the tn
			// field.
			String strRet = (String) msg.obj;
			switch (msg.what) {
			case 1:
				// The returned string is parsed as JSON. ret_code 0000 or 2008 goes on to the
				// signature check in onPaySeccess; anything else shows ret_msg.
				JSONObject objContent = BaseHelper.string2JSON(strRet);
				String retCode = objContent.optString("ret_code");
				String retMsg = objContent.optString("ret_msg");
				if ("0000".equals(retCode) || "2008".equals(retCode)) {// 成功状态
					onPaySeccess(objContent, retCode, retMsg, strRet);
				} else {
					AndroidUtil.myToast(OrderPayActivity.this, retMsg);
				}
				break;
			case 1000:
				// Starts the plugin only when unionpayHandler has stored a non-empty tn.
				if(!TextUtils.isEmpty(tn)){
					UnionPayUtil.doStartUnionPayPlugin(OrderPayActivity.this, tn);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Finishes every activity held in the static MainApplication.finish list, if that list exists.
	 * It is called after the pay info loads.
	 */
	private void close() {
		if (MainApplication.finish != null) {
			for (Activity c : MainApplication.finish) {
				c.finish();
			}
		}
	}
	
	
	OnReceivedHandler<HandleSubOrderVo> handleSubOrderHandler = new OnReceivedHandler<HandleSubOrderVo>() {
		@Override
		public void onReceived(HandleSubOrderVo vo, int error, String msg) {
			if(vo==null && (error==65546 || error==65539 || error==65551 || error==65537 || error==302)){
				mOrder.HandleSubOrder(getHandleSubOrderModel(4), handleSubOrderHandler);
			}
			
		}
	};
}
