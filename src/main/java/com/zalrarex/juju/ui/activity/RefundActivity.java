/*
 * Confirmation page shown after a refund request. createIntent passes the order id, order number
 * and origin tag in a nested bundle. Depending on the tag, the order button either opens a detail
 * screen or just closes. Every way out finishes the activity. onDestroy then broadcasts the
 * order-update action so listening screens can reload.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 退款申请已提交。tag 0：从订单详情来，返回即可；1：从订单列表来，查看订单打开订单详情；
 * 6：券订单退款，查看订单打开券订单详情。
 */
public class RefundActivity extends Activity implements View.OnClickListener {
	/**
	 * Only 1 and 6 open a screen from the order button. Any other value acts like 0 and closes
	 * without opening anything.
	 */
	private static final int TAG_REFUND_FROM_ORDER_DETAIL = 0;
	private static final int TAG_REFUND_FROM_ORDER_LIST = 1;
	private static final int TAG_REFUND_FROM_VOUCHER_ORDER = 6;
	private static String BundleName = "REFUND";
	private static String ORDERID = "ORDERID";
	private static String ORDERNO = "ORDERNO";
	private static String TAG = "TAG";

	private RelativeLayout layout_back;
	private Button btn_back, btn_order;
	private TextView tv_title, tv_content;
	/**
	 * Stays 0, and orderNo stays null, when no bundle is passed; the detail screens then receive
	 * those values.
	 */
	private long orderId = 0;
	private String orderNo;
	private int tag = TAG_REFUND_FROM_ORDER_DETAIL;
	private String mPageName = "RefundActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund);
		Bundle bundle = getIntent().getBundleExtra(BundleName);
		if (bundle != null) {
			orderId = bundle.getLong(ORDERID);
			orderNo = bundle.getString(ORDERNO);
			tag = bundle.getInt(TAG);
		}
		layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.title_refund));
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content.setText(getResources().getString(R.string.refund_seccess_content));
		btn_order = (Button) findViewById(R.id.btn_order);
		btn_order.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back views and the order button share this method. Only the order button looks at
		// the tag, and every path ends in finish.
		if (v.getId() == R.id.btn_order) {
			if (tag == TAG_REFUND_FROM_ORDER_LIST) {
				// The detail screen is started before finish, so it takes this screen's place on
				// the stack.
				startActivity(OrderDetailActivity.createIntent(this, orderId, orderNo, 1));
			} else if (tag == TAG_REFUND_FROM_VOUCHER_ORDER) {
				startActivity(VoucherOrderDetailActivity.createIntent(this, orderId, orderNo));
			}
		}
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes with the custom animation; super still receives the key event afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Takes any Context. onCreate reads the three values back from the bundle stored under
	 * BundleName.
	 */
	public static Intent createIntent(Context activity, long orderId, String orderNo, int tag) {
		Intent intent = new Intent(activity, RefundActivity.class);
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
	protected void onDestroy() {
		super.onDestroy();
		// 通知订单列表刷新
		Intent intent = new Intent();
		intent.setAction("com.zalrarex.action.uporder");
		sendBroadcast(intent);
	}
}
