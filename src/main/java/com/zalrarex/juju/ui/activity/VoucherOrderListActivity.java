/*
 * Lists the vouchers of one order. createIntent stores a serializable VoucherOrder as an extra.
 * onCreate reads it back and passes its id, order number, activity name, end time and voucher list
 * to a VoucherSubOrderAdapter for the ListView. Back controls finish the page with a slide-right
 * animation, and onResume and onPause report the page to MobclickAgent.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.adapter.VoucherSubOrderAdapter;
import com.zalrarex.juju.model.Voucher;
import com.zalrarex.juju.model.VoucherOrder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 已支付券订单的券码列表，每个券码可查看二维码（VoucherSubOrderAdapter 以 lv_voucher_order 为弹窗锚点）。
 */
public class VoucherOrderListActivity extends Activity implements View.OnClickListener {
	private static String VOUCHERORDER = "VOUCHERORDER";

	private RelativeLayout layout_back;
	private Button btn_back;
	private TextView tv_title;
	/**
	 * Assigned in onCreate before the adapter is created, so the list view is already set by the
	 * time the adapter runs.
	 */
	public ListView lv_voucher_order;
	private VoucherOrder order;
	private String mPageName = "VoucherOrderListActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voucher_order_list);
		// Null when the activity is started without createIntent's extra; the adapter is then
		// never set and the list stays empty.
		order = (VoucherOrder) getIntent().getSerializableExtra(VOUCHERORDER);
		layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.title_voucher_order));
		lv_voucher_order = (ListView) findViewById(R.id.lv_voucher_order);
		if (order != null) {
			// The numeric id is passed as text, and a null subInfoList is replaced by an empty
			// list, so the adapter always gets a non-null list.
			lv_voucher_order.setAdapter(new VoucherSubOrderAdapter(this, String.valueOf(order.id),
					order.orderNo, order.activityName, order.activityEndTime,
					order.subInfoList == null ? new ArrayList<Voucher>() : order.subInfoList));
		}
	}

	@Override
	public void onClick(View v) {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * The order goes in as a Serializable extra to match getSerializableExtra in onCreate, so
	 * VoucherOrder and its vouchers must be serializable.
	 */
	public static Intent createIntent(Activity activity, VoucherOrder order) {
		Intent intent = new Intent(activity, VoucherOrderListActivity.class);
		intent.putExtra(VOUCHERORDER, order);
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
}
