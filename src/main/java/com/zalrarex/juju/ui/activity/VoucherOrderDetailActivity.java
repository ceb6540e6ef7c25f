/*
 * Shows the detail of one voucher order fetched from the server and offers the actions its state
 * allows. onCreate reads the order id from the launching intent, builds the views, registers a
 * receiver for the "com.zalrarex.action.uporder" action and starts a request. The response handler
 * swaps layout_parent between a loading view, the content layout and a no-data view, then setData
 * fills the content and setHandle picks the buttons. Pay and refund open other activities, while
 * cancel asks for confirmation and calls the server. upview, the BRInteraction callback given to
 * the receiver, refetches without the loading view, and detail keeps the last loaded order for the
 * click handlers.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.adapter.VoucherListAdpater;
import com.zalrarex.juju.api.IVoucherOrder;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.model.OrderSub;
import com.zalrarex.juju.model.Voucher;
import com.zalrarex.juju.model.vo.OrderDetailVo;
import com.zalrarex.juju.model.vo.VouchersOrderDetailVo;
import com.zalrarex.juju.ui.popup.SelectPicPopupWindow;
import com.zalrarex.juju.ui.reciver.upBroadcastReciver;
import com.zalrarex.share.Share;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.MessageUtil;
import com.zalrarex.util.PriceMaths;
import com.zalrarex.util.VoucherOrderConst;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener for its own views and BRInteraction so the registered receiver can
 * reach upview.
 */
public class VoucherOrderDetailActivity extends Activity  implements View.OnClickListener,upBroadcastReciver.BRInteraction{
	private LinearLayout layout_shop,layout_content,layout_handle_unused_placeholder_removed;
	/**
	 * Keys shared by createIntent and getIntentData: the outer one names a nested Bundle and the
	 * two below name its entries, so both sides must use these same constants.
	 */
	private static String BundleName = "VOUCHERORDERDETAIL";
	private static String ORDERID = "ORDERID";
	private static String ORDERNO = "ORDERNO";
	private RelativeLayout layout_back;
	private Button btn_back, btn_pay, btn_cancel, btn_refund;
	private LinearLayout layout_parent, layout_call, layout_btn_handle, layout_voucher_list, layout_voucher_detail, layout_refresh;
	private ImageView iv_shop_logo;
	private TextView tv_shop_name, tv_call_num, tv_order_num, tv_order_time, iv_order_state, tv_user_name, tv_phone;
	private TextView tv_price, tv_voucher, tv_pay_price, tv_count, tv_end_time, tv_voucher_name, tv_msg;
	private ListView list_voucher;
	private WebView wb_voucher;
	private View no_data_view;
	private SelectPicPopupWindow menuWindow;
	private upBroadcastReciver BR;
	/**
	 * Loading dialog shown while a cancel runs, kept so cancelHandler can dismiss it; null until
	 * the first cancel.
	 */
	private AlertDialog dailog = null;
	/**
	 * Stays 0 if the intent carries no bundle, and is sent unchanged to the detail, cancel, pay
	 * and refund calls.
	 */
	private long orderId = 0;
	/**
	 * Starts as the number from the intent; setData then replaces it with the server's value.
	 */
	private String orderNo;
	private VouchersOrderDetailVo detail;
	/**
	 * Empty until data loads, so a call placed before then dials "tel:" with no number.
	 */
	private String mobile = "";// 商家电话
	private IVoucherOrder mVoucherOrder = EngineITF.get(IVoucherOrder.class);
	private String mPageName = "VoucherOrderDetailActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voucher_order_detail);
		// getIntentData must run before request, which sends orderId, and initView must too, since
		// request writes to layout_parent and tv_msg.
		getIntentData();
		initView();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zalrarex.action.uporder");
		BR = new upBroadcastReciver();
		// Registered here and unregistered in onDestroy; cancelHandler sends this same action
		// after a successful cancel.
		registerReceiver(BR, intentFilter);
		BR.setBRInteractionListener(this);
		// false means the first load shows the loading view.
		request(false);
	}

	private void initView() {
		layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		layout_parent = (LinearLayout) findViewById(R.id.layout_parent);
		layout_content = (LinearLayout) findViewById(R.id.layout_content);
		layout_shop = (LinearLayout) findViewById(R.id.layout_shop);
		layout_shop.setOnClickListener(this);
		iv_shop_logo = (ImageView) findViewById(R.id.iv_shop_logo);
		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		layout_call = (LinearLayout) findViewById(R.id.layout_call);
		layout_call.setOnClickListener(this);
		tv_call_num = (TextView) findViewById(R.id.tv_call_num);
		tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);
		iv_order_state = (TextView) findViewById(R.id.iv_order_state);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_voucher = (TextView) findViewById(R.id.tv_voucher);
		tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
		tv_count = (TextView) findViewById(R.id.tv_count);
		layout_voucher_list = (LinearLayout) findViewById(R.id.layout_voucher_list);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		list_voucher = (ListView) findViewById(R.id.list_voucher);
		layout_voucher_detail = (LinearLayout) findViewById(R.id.layout_voucher_detail);
		tv_voucher_name = (TextView) findViewById(R.id.tv_voucher_name);
		wb_voucher = (WebView) findViewById(R.id.wb_voucher);
		// JavaScript and a WebChromeClient are enabled for the HTML set-meal content that setData
		// loads.
		WebSettings webSettings = wb_voucher.getSettings();
		webSettings.setJavaScriptEnabled(true);
		wb_voucher.setWebChromeClient(new WebChromeClient());
		layout_btn_handle = (LinearLayout) findViewById(R.id.layout_btn_handle);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(this);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		btn_refund = (Button) findViewById(R.id.btn_refund);
		btn_refund.setOnClickListener(this);
		// Inflated once and swapped into layout_parent on network or server failure; its refresh
		// row reruns the first-load request.
		no_data_view = LayoutInflater.from(this).inflate(R.layout.view_no_data, null);
		layout_refresh = (LinearLayout) no_data_view.findViewById(R.id.layout_refresh);
		layout_refresh.setOnClickListener(this);
		tv_msg = (TextView) no_data_view.findViewById(R.id.tv_msg);
		// Popup opened by the contact row; its item clicks go to itemsOnClick.
		menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
	}

	/**
	 * 获取券订单详情；bRefresh 为 true 时不显示加载页（操作后或广播刷新）
	 */
	private void request(boolean bRefresh) {
		// On a refresh the current content stays on screen until the response arrives.
		if (!bRefresh) {
			layout_parent.removeAllViews();
			layout_parent.addView(AndroidUtil.showRequestDataView(this));
		}
		// The offline message appears only when both checks fail; no request is sent then, so
		// handler is not called.
		if (!AndroidUtil.isNetworkConnected(this) && !AndroidUtil.isWifiConnected(this)) {
			tv_msg.setText(getResources().getString(R.string.msg_unnetwork_connected));
			layout_parent.removeAllViews();
			layout_parent.addView(no_data_view);
		} else {
			mVoucherOrder.GetVoucherOrderDetail(orderId, handler);
		}
	}

	/**
	 * Non-null data means success; null means failure, and the error code and message fill both
	 * the no-data text and a toast. A failed refresh also replaces content already shown.
	 */
	OnReceivedHandler<VouchersOrderDetailVo> handler = new OnReceivedHandler<VouchersOrderDetailVo>() {
		@Override
		public void onReceived(VouchersOrderDetailVo data, int error, String msg) {
			if (data != null) {
				layout_parent.removeAllViews();
				layout_parent.addView(layout_content);
				setData(data);
			} else {
				tv_msg.setText(MessageUtil.getErrorMsg(error, msg));
				layout_parent.removeAllViews();
				layout_parent.addView(no_data_view);
				MessageUtil.showErrorToast(VoucherOrderDetailActivity.this, error, msg);
			}
		}
	};

	private void setData(VouchersOrderDetailVo data) {
		detail = data;
		// Later cancel, pay and refund calls use this server-supplied number rather than the one
		// from the intent.
		orderNo = data.orderNo;
		mobile = data.shopTelephone;
		// The logo URL comes from UpYunClient with a fixed suffix appended.
		ImageLoader.getInstance().displayImage(UpYunClient.getURL(data.shopLogo) + "!logo43", iv_shop_logo);
		tv_shop_name.setText(data.shopName);
		tv_call_num.setText(mobile);
		tv_order_num.setText("订单编号   " + data.orderNo);
		tv_order_time.setText("下单时间   " + AndroidUtil.longTimeToString(data.submitTime));
		iv_order_state.setText(VoucherOrderConst.getVoucherOrderSatus(data.orderStatus, data.payStatus));
		tv_user_name.setText("联系人   " + data.contactName);
		tv_phone.setText("手机号码   " + data.contactPhone);
		// A null total is shown as "0".
		tv_price.setText("订单总金额   ￥" + (data.orderAmount == null ? "0" : PriceMaths.getPriceString(data.orderAmount)));
		// The voucher row, like the online-pay row below, is shown only when the amount is
		// non-null and PriceMaths.compare against "0" returns 1; a voucherAmount of 0 hides it.
		if (data.voucherAmount != null && PriceMaths.compare(data.voucherAmount, "0") == 1) {
			tv_voucher.setVisibility(View.VISIBLE);
			tv_voucher.setText("抵用券   ￥" + PriceMaths.getPriceString(data.voucherAmount));
		} else {
			tv_voucher.setVisibility(View.GONE);
		}
		if (data.onlinePayAmount != null && PriceMaths.compare(data.onlinePayAmount, "0") == 1) {
			tv_pay_price.setVisibility(View.VISIBLE);
			tv_pay_price.setText("在线支付   ￥" + PriceMaths.getPriceString(data.onlinePayAmount));
		} else {
			tv_pay_price.setVisibility(View.GONE);
		}
		tv_count.setText("数量：" + data.eleVoucherNumber + "   已消费：" + data.vertificationNumber);
		// 券码（付款后才有）
		if (data.subInfoList != null && data.subInfoList.size() > 0) {
			layout_voucher_list.setVisibility(View.VISIBLE);
			tv_end_time.setText("有效期至：" + AndroidUtil.longTime2DateString(data.activityEndTime));
			VoucherListAdpater adapter = new VoucherListAdpater(this, data.subInfoList);
			list_voucher.setAdapter(adapter);
			// Must follow setAdapter, because setListViewHeight measures the adapter's rows.
			setListViewHeight(list_voucher);
		} else {
			layout_voucher_list.setVisibility(View.GONE);
		}
		// 套餐内容
		tv_voucher_name.setText(data.activityName);
		// Null or empty content hides the web view.
		if (TextUtils.isEmpty(data.activitySetMealContent)) {
			wb_voucher.setVisibility(View.GONE);
		} else {
			wb_voucher.setVisibility(View.VISIBLE);
			wb_voucher.loadDataWithBaseURL(null, data.activitySetMealContent, "text/html", "UTF-8", null);
		}
		// Runs after detail is assigned, because the refund check reads detail through
		// getRefundVouchers.
		setHandle(data);
	}

	/**
	 * 按订单状态显示操作按钮：免单无操作，未支付可取消和支付，已支付且有未消费券码可退款
	 */
	private void setHandle(VouchersOrderDetailVo data) {
		// All three are hidden first so that a refresh after a state change leaves no stale button
		// visible.
		btn_pay.setVisibility(View.GONE);
		btn_cancel.setVisibility(View.GONE);
		btn_refund.setVisibility(View.GONE);
		// A null or zero total gives no actions; BigDecimal.compareTo ignores scale, so 0.00
		// counts as zero too.
		if (data.orderAmount == null || data.orderAmount.compareTo(BigDecimal.ZERO) == 0) {
			// 免单活动
		} else if (VoucherOrderConst.SHOP_VOUCHER_ORDER_NON_PAYMENT.equals(data.orderStatus)) {
			btn_pay.setVisibility(View.VISIBLE);
			btn_cancel.setVisibility(View.VISIBLE);
		} else if (VoucherOrderConst.SHOP_VOUCHER_ORDER_NON_CONSUMPTION.equals(data.orderStatus)
				&& getRefundVouchers().size() > 0) {
			btn_refund.setVisibility(View.VISIBLE);
		}
		// The bar follows pay or refund; cancel is only ever shown together with pay, so it needs
		// no separate check.
		layout_btn_handle.setVisibility(btn_pay.getVisibility() == View.VISIBLE
				|| btn_refund.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
	}

	/**
	 * 可退款（未消费）的券码
	 */
	private List<Voucher> getRefundVouchers() {
		// A new list on each call; it is empty when no detail is loaded or there are no codes.
		List<Voucher> list = new ArrayList<Voucher>();
		if (detail != null && detail.subInfoList != null) {
			for (Voucher voucher : detail.subInfoList) {
				if (VoucherOrderConst.ELECTRONICVOUCHER_USE_NORMAL.equals(voucher.useStatus)) {
					list.add(voucher);
				}
			}
		}
		return list;
	}

	/**
	 * 在滚动页面里的 ListView 按全部行的高度显示
	 */
	private void setListViewHeight(ListView listView) {
		int height = 0;
		// Each row is built with no recycled view and measured with spec 0 (UNSPECIFIED), so it
		// reports its natural height.
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			View item = listView.getAdapter().getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// n rows have n-1 dividers: 3 rows of 80 px with 2 px dividers give 240 + 2*2 = 244.
		// setData calls this only for a non-empty list.
		params.height = height + listView.getDividerHeight() * (listView.getAdapter().getCount() - 1);
		listView.setLayoutParams(params);
	}

	private void onCancelOrder() {
		new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("您确定要取消该订单吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Connectivity is checked at confirm time; when offline, only a toast is
						// shown and no dialog opens.
						if (AndroidUtil.isNetworkConnected(VoucherOrderDetailActivity.this)
								|| AndroidUtil.isWifiConnected(VoucherOrderDetailActivity.this)) {
							dailog = AndroidUtil.showLoadingDialog(VoucherOrderDetailActivity.this, "正在取消订单，请稍等...");
							mVoucherOrder.CancelVoucherOrder(orderId, orderNo, cancelHandler);
						} else {
							AndroidUtil.myToast(VoucherOrderDetailActivity.this,
									getResources().getString(R.string.msg_unnetwork_connected));
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	OnReceivedHandler<Boolean> cancelHandler = new OnReceivedHandler<Boolean>() {
		@Override
		public void onReceived(Boolean data, int error, String msg) {
			// Dismissed first, whatever the outcome.
			if (dailog != null) {
				dailog.dismiss();
			}
			// null means the request failed; false means the server declined the cancel.
			if (data != null) {
				if (data) {
					AndroidUtil.myToast(VoucherOrderDetailActivity.this, "已取消");
					// 通知券订单列表刷新，本页由 upview 刷新
					Intent intent = new Intent();
					intent.setAction("com.zalrarex.action.uporder");
					// This also reaches this activity's own receiver registered in onCreate.
					sendBroadcast(intent);
				} else {
					AndroidUtil.myToast(VoucherOrderDetailActivity.this, "操作失败");
				}
			} else {
				MessageUtil.showErrorToast(VoucherOrderDetailActivity.this, error, msg);
			}
		}
	};

	View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The popup closes on any item; only call_phone acts, dialing mobile with ACTION_CALL.
			menuWindow.dismiss();
			if (v.getId() == R.id.call_phone) {// 商家电话
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile)));
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
		case R.id.btn_back:
			finish();
			// The slide-out animation is applied right after finish.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.layout_refresh:
			request(false);
			break;
		case R.id.layout_shop:
			// Before the first load nothing happens.
			if (detail != null)
				startActivity(ShopDetailActivity.createIntent(this, detail.shopId, 0));
			break;
		case R.id.layout_call:// 联系商家
			menuWindow.showAtLocation(layout_parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.btn_pay:
			// Reads detail without a guard; the button only becomes visible in setHandle, after
			// setData has assigned detail.
			startActivity(VoucherOrderPayActivity.createIntent(this, orderId, orderNo, detail.shopName, 1));
			break;
		case R.id.btn_cancel:
			onCancelOrder();
			break;
		case R.id.btn_refund:
			// Recomputed at click time from the current detail, so it reflects the latest refresh.
			List<Voucher> list = getRefundVouchers();
			if (list.size() > 0) {
				startActivity(VoucherOrderRefundActivity.createIntent(this, orderId, orderNo, list, 6));
			} else {
				AndroidUtil.myToast(this, "无可退款的电子券");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 收到订单变化广播（支付、退款、取消后）重新获取详情
	 */
	@Override
	public void upview() {
		// true keeps the current content on screen while refetching.
		request(true);
	}

	private void getIntentData() {
		// A missing bundle leaves orderId at 0 and orderNo null.
		Bundle bundle = getIntent().getBundleExtra(BundleName);
		if (bundle != null) {
			orderId = bundle.getLong(ORDERID);
			orderNo = bundle.getString(ORDERNO);
		}
	}

	/**
	 * Callers should launch through this so the keys match getIntentData.
	 */
	public static Intent createIntent(Context activity, long orderId, String orderNo) {
		Intent intent = new Intent(activity, VoucherOrderDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong(ORDERID, orderId);
		bundle.putString(ORDERNO, orderNo);
		intent.putExtra(BundleName, bundle);
		return intent;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page end pairs with the page start in onResume under the same name.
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
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(BR);
	}
}
