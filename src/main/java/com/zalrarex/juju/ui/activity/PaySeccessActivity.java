/*
 * Shows the screen that follows a finished payment and lets the user open the paid order or share
 * a link. createIntent packs the order id, order number and a routing tag into a Bundle, and
 * getIntentData unpacks it before initView uses the tag. Sharing runs as a chain: http() asks
 * IOrder for share links, handlerShare stores the url and first-order flag and configures Share,
 * and Share reports back through the PlatformActionListener. That listener posts messages through
 * UIHandler to handleMessage, which shows a toast. Umeng page tracking brackets each resume and
 * pause, and destruction broadcasts an order-update action.
 */
package com.zalrarex.juju.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalrarex.R;
import com.zalrarex.juju.api.IOrder;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.OrderDetailModel;
import com.zalrarex.juju.model.vo.FirstOrderNumVo;
import com.zalrarex.juju.model.vo.OrderShareLinksVo;
import com.zalrarex.juju.ui.popup.ShareCircleOfFriendsPopupWindow;
import com.zalrarex.share.Share;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.MessageUtil;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 支付成功**/
@SuppressLint("HandlerLeak")
public class PaySeccessActivity extends Activity implements
		View.OnClickListener, Handler.Callback {
	/**
	 * Routing values for tag: btn_order opens order detail for 0 and voucher detail for 1, and for
	 * 2 or any other value it only closes this screen.
	 */
	public static final int TAG_PAY_TO_ORDER_DETAIL = 0;
	public static final int TAG_PAY_TO_VOUCHER_DETAIL = 1;
	public static final int TAG_PAY_TO_BACK = 2;
	/**
	 * Bundle keys shared by createIntent and getIntentData; both sides must use the same constants
	 * or the extras are not found.
	 */
	private static String BundleName = "REFUND";
	private static String ORDERID = "ORDERID";
	private static String ORDERNO = "ORDERNO";
	private static String ORDERCODE = "ORDERCODE";
	private static  String TAG = "TAG";
	private static String ORDERTAG = "ORDERTAG";
	private RelativeLayout layout_back;
	public Share share = null;
	private String shareLinks = "";
	private Button btn_back;
	private Button btn_order;
	private ImageView iv_bg;
	private AlertDialog dailog = null;
	private LinearLayout parent_layout;
	
	/**
	 * Filled from the share-link response; handleMessage reads it to decide whether a successful
	 * share earns the points toast.
	 */
	private Boolean isfirst = false;
	private long orderId = 0;
	private String orderNo;
	/**
	 * Stays TAG_PAY_TO_BACK when the intent carries no Bundle, so btn_order then just closes the
	 * screen.
	 */
	private int tag = TAG_PAY_TO_BACK;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_seccess);
		// getIntentData has to run before initView, because initView reads tag to decide whether
		// btn_order is hidden.
		getIntentData();
		initView();
	}
	
	/**
	 * Shows a loading dialog, then requests share links; handlerShare dismisses the dialog whether
	 * or not data comes back.
	 */
	private void http(){
		dailog = AndroidUtil.showLoadingDialog(this,"正在获取分享内容，请稍等...");
		if (dailog != null)
			dailog.show();
		mOrder.GetOrderShareLinks(getOrderDetailModel(), handlerShare);
	}
	private void initView() {
		parent_layout = (LinearLayout)findViewById(R.id.parent_layout);
		popwindow = new ShareCircleOfFriendsPopupWindow(this, parent_layout, shareClick);
		layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_order = (Button)findViewById(R.id.btn_order);
		// With tag 5 the order button is hidden, leaving only the back actions.
		if(tag == 5)
		{
			btn_order.setVisibility(View.GONE);
		}
		btn_order.setOnClickListener(this);
		iv_bg = (ImageView)findViewById(R.id.iv_bg);
		// The banner spans the full screen width, and its height comes from
		// AndroidUtil.getViewHeight with 640 and 227 as reference sizes; CENTER_CROP fills that
		// box without stretching the image.
		int width = AndroidUtil.getScreenWidth(this);
		LinearLayout.LayoutParams params = 
				new LinearLayout.LayoutParams(width, 
						AndroidUtil.getViewHeight(640, 227, width));
		iv_bg.setLayoutParams(params);
		iv_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv_bg.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the slide animation, and the key event still goes on to
		// super afterwards.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.iv_share:
			// 显示窗口
			popwindow.showAtLocation(parent_layout,
					Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
			break;
		case R.id.btn_order:
			// The tag picks the detail screen to open; in every branch this screen then finishes.
			if(tag == TAG_PAY_TO_ORDER_DETAIL)
				startActivity(OrderDetailActivity.createIntent(this, orderId, orderNo,1));
			else if (tag == TAG_PAY_TO_VOUCHER_DETAIL)
			{
				startActivity(VoucherOrderDetailActivity.createIntent(this, orderId, orderNo));
			}
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

			break;
		case R.id.iv_bg:
			popwindow.showAtLocation(parent_layout,Gravity.BOTTOM, 0, 0);
			break;
		default:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Reached on the UI thread through UIHandler. arg1 carries the share outcome set by
		// listener: 1 complete, 2 error, 3 cancel. Returning false reports the message as not
		// consumed.
		switch (msg.what) {
		case MSG_ACTION_CCALLBACK: {

			switch (msg.arg1) {
			case 1: {
				// A successful share shows the points toast only when the server marked this as a
				// first order.
				if (isfirst)
					AndroidUtil.myToast(PaySeccessActivity.this, "已成功获取200积分");
				// 成功
			}
				break;
			case 2: {
				AndroidUtil.myToast(PaySeccessActivity.this, "错误");
				// 失败
			}
				break;
			case 3: {
				AndroidUtil.myToast(PaySeccessActivity.this, "取消");
				// 取消
			}
				break;
			}
		}
			break;

		}
		return false;
	}
	
	private void getIntentData(){
		Intent intent = getIntent();
		// With no Bundle, the defaults stay: orderId 0, orderNo null and tag TAG_PAY_TO_BACK.
		Bundle bundle = intent.getBundleExtra(BundleName);
		if(bundle != null){
			orderId = bundle.getLong(ORDERID);
			orderNo = bundle.getString(ORDERNO);
			tag = bundle.getInt(TAG);
		}
	}
	
	/**
	 * Builds the intent that getIntentData expects, with all three values nested in one Bundle
	 * under BundleName.
	 */
	public static Intent createIntent(Context activity, long orderId,String orderNo, int tag) {
		Intent intent = new Intent(activity,PaySeccessActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong(ORDERID, orderId);
		bundle.putString(ORDERNO, orderNo);
		bundle.putInt(TAG, tag);
		intent.putExtra(BundleName, bundle);
		return intent;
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
	public void onDestroy() {
		super.onDestroy();
		// handlerShare.doClose() is called before the broadcast below. The broadcast is sent every
		// time the activity is destroyed, whichever way it was closed.
		if(handlerShare != null)
			handlerShare.doClose();
		Intent intent = new Intent();
		intent.setAction("com.zalrarex.action.uporder");
		sendBroadcast(intent);
	}
	// 分享监听回调
	private static final int MSG_ACTION_CCALLBACK = 2;
	/**
	 * Share-link result: on data it saves the url and the first-order flag, and it sets up sharing
	 * only if a network or wifi connection is reported. The popup is dismissed in both cases, and
	 * a null result shows the server error instead.
	 */
	OnReceivedHandler<OrderShareLinksVo> handlerShare = new OnReceivedHandler<OrderShareLinksVo>() {

		@Override
		public void onReceived(OrderShareLinksVo data, int error, String msg) {
			if (null != data) {
				shareLinks = data.url;
				isfirst = data.isFirst;
				if (AndroidUtil
						.isNetworkConnected(PaySeccessActivity.this)
						|| AndroidUtil
								.isWifiConnected(PaySeccessActivity.this)) {
					initShare();
				} else {
					AndroidUtil
							.myToast(
									PaySeccessActivity.this,
									getResources()
											.getString(
													R.string.msg_request_error));
				}
				popwindow.dismiss();
			} else {
				MessageUtil.showErrorToast(PaySeccessActivity.this,
						error, msg);
			}
			if(dailog != null)
			dailog.dismiss();
		}
	};
	/**
	 * Each callback puts the outcome code in arg1, the action in arg2 and the platform in obj,
	 * then passes the message to UIHandler with this activity as the callback, so the toast is
	 * shown by handleMessage.
	 */
	PlatformActionListener listener = new PlatformActionListener() {

		@Override
		public void onError(Platform platform, int action, Throwable arg2) {
			Message msg = new Message();
			msg.what = MSG_ACTION_CCALLBACK;
			msg.arg1 = 2;
			msg.arg2 = action;
			msg.obj = platform;
			UIHandler.sendMessage(msg, PaySeccessActivity.this);

		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> arg2) {

			long getId = platform.getId();
			Message msg = new Message();
			msg.what = MSG_ACTION_CCALLBACK;
			msg.arg1 = 1;
			msg.arg2 = action;
			msg.obj = platform;
			UIHandler.sendMessage(msg, PaySeccessActivity.this);
		}

		@Override
		public void onCancel(Platform platform, int action) {
			Message msg = new Message();
			msg.what = MSG_ACTION_CCALLBACK;
			msg.arg1 = 3;
			msg.arg2 = action;
			msg.obj = platform;
			UIHandler.sendMessage(msg, PaySeccessActivity.this);
		}
	};
	/**
	 * Request body for GetOrderShareLinks, built from the id and number read out of the intent.
	 */
	private OrderDetailModel getOrderDetailModel() {
		OrderDetailModel model = null;
		model = new OrderDetailModel(orderId, orderNo);
		return model;
	}

	private void initShare() {
		Resources rs = getResources();
		// Share.intivoid is called again for as long as it returns null, so share is non-null once
		// the loop exits.
		while (share == null) {
			share = Share.intivoid(this);
		}
		share.setdata(rs.getString(R.string.share_activity_content),
				shareLinks, rs.getString(R.string.share_sitename), shareLinks,
				rs.getString(R.string.share_activity_content),
				rs.getString(R.string.share_activity_content),
				rs.getString(R.string.share_imageurl));
		// listener must be attached before sharing starts so the outcome reaches handleMessage.
		share.setPlatformActionListener(listener);
		// An empty link from the server skips launching the share; the data is still set on Share.
		if (!TextUtils.isEmpty(shareLinks)) {
			share.OnShareChat();
			 }
	}
	private String mPageName = "PaySeccessActivity";
	/**
	 * Only the popup's cancel button is handled here; other clicks routed to this listener do
	 * nothing.
	 */
	private View.OnClickListener shareClick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_share_cancel:
				popwindow.dismiss();
				break;
			default:
				break;

			}
		}
	};

	private ShareCircleOfFriendsPopupWindow popwindow;
	
	
	
	private static final int ID_USER = 0;
	
	private IOrder mOrder = EngineITF.get(IOrder.class);
	
	/**
	 * An order count of exactly 2 hides the popup's one-liberty layout. Every response, including
	 * a null one, then posts message 0 so mHandler shows the popup.
	 */
	OnReceivedHandler<FirstOrderNumVo> FirstOrdehandler = new OnReceivedHandler<FirstOrderNumVo>() {
		@Override
		public void onReceived(FirstOrderNumVo data, int error, String msg) {
			
			if(data != null && data.getOrderNum() == 2){
				popwindow.getOneLibertyLayout().setVisibility(View.GONE);
			}
			
			Message openActivity = new Message();  
			openActivity.what = 0;
            mHandler.sendMessage(openActivity);
		}
    };
    private Handler mHandler = new Handler() {  
        public void handleMessage(Message msg) {  
            switch (msg.what) {  
            case 0:  
                // Every failed attempt posts a fresh message 0, so showing is retried until
                // showAtLocation stops throwing.
                try {
                	popwindow.showAtLocation(parent_layout,Gravity.BOTTOM, 0, 0);
                } catch (Exception e) {
                	// 弹窗未能显示时重新发送消息再试
                	Message openActivity = new Message();  
        			openActivity.what = 0;
                    mHandler.sendMessage(openActivity);
                }  
                break;  
            default:  
                break;  
            }  
        }  
    }; 
}
