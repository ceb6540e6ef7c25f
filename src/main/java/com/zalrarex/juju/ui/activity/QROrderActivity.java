/*
 * Lists orders for a QR scan, choosing the request from intent extras whose ids default to -1. On
 * each start, a shopId that is present loads the first 20 of the user's orders and keeps those
 * from that shop with status "5". Without a shopId, it loads the orders for the scanned table and
 * the logged-in user. Results fill the ListView through OrderAdapter, and failures show the server
 * error. The activity finishes itself in onStop, so it never resumes from the background.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.adapter.OrderAdapter;
import com.zalrarex.juju.api.IOrder;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.OrderModel;
import com.zalrarex.juju.api.params.QRTableGetOrderModel;
import com.zalrarex.juju.model.Order;
import com.zalrarex.juju.model.vo.OrderVo;
import com.zalrarex.juju.model.vo.QRTableGetOrderVo;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.util.MessageUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class QROrderActivity extends Activity{
	private ListView lv_order;
	private long shopId;
	private long tableId;
	IOrder mOrder = EngineITF.get(IOrder.class);
	/**
	 * Shared by the back button and the title text, so tapping either one closes the screen.
	 */
	View.OnClickListener backclick = new View.OnClickListener() {
		public void onClick(View v) {
			esc();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		getdata();
		initTop();
		initUi();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The list is reloaded on every start rather than once in onCreate.
		chttp();
	}
	
	@Override
	protected void onStop() {
		// Finishing here means leaving the screen in any way destroys it.
		finish();
		super.onStop();
	}
	private void chttp(){

		// Only a shopId of -1, meaning the extra was absent, takes the table branch, whatever
		// tableId holds.
		if (shopId != -1) {
			mOrder.GetMyOrderList(getOrderModel(), handler);
		}else{
			mOrder.QRTableGetOrder(getQRModel(), QRhandler);
		}
	
	}
	
	OnReceivedHandler<OrderVo> handler = new OnReceivedHandler<OrderVo>() {
		@Override
		public void onReceived(OrderVo data, int error, String msg) {
			if (null != data) {
				
				// Results are filtered by dataManage before display, so the list can be empty even
				// when the server returned orders.
				lv_order
						.setAdapter(new OrderAdapter(QROrderActivity.this,dataManage(data.list),
								0));
				
			} else {
				MessageUtil.showErrorToast(QROrderActivity.this, error, msg);
			}
		}
	};
	
	OnReceivedHandler<QRTableGetOrderVo> QRhandler = new OnReceivedHandler<QRTableGetOrderVo>() {
		@Override
		public void onReceived(QRTableGetOrderVo data, int error, String msg) {
			if (null != data) {
				
				lv_order
						.setAdapter(new OrderAdapter(QROrderActivity.this,data.list,
								0));
				
			} else {
				MessageUtil.showErrorToast(QROrderActivity.this, error, msg);
			}
		}
	};
	
	private void getdata(){
		Intent intent = this.getIntent();
		// -1 marks a missing extra, and chttp relies on it to choose the request.
		shopId = intent.getLongExtra("shopId", -1);
		tableId = intent.getLongExtra("tableId", -1);
	}
	private void initTop(){
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(backclick);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setOnClickListener(backclick);
		tv_title.setText("扫描码订单");
	}
	
	private void initUi(){
		lv_order = (ListView) findViewById(R.id.list_message);
			
	}
	private void esc(){
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	private OrderModel getOrderModel() {
		OrderModel m = new OrderModel();
		
		// Fetches only the first page of 20, and dataManage filters on the client, so matching
		// orders beyond these 20 are not shown.
		m.currentPage = 1;
		m.maxResult = 20;
		return m;
	}
	private QRTableGetOrderModel getQRModel() {
		QRTableGetOrderModel m = new QRTableGetOrderModel();
		
		m.tableId = tableId;
		m.userGuid = LoginUtil.getUserGuid(this);
		return m;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			esc();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Keeps orders whose shopId equals this screen's shopId and whose status is "5". For example,
	 * with shopId 12, the orders (12,"5"), (12,"3") and (7,"5") leave only the first.
	 */
	private List<Order> dataManage(List<Order> list){
		List<Order> mList = new ArrayList<Order>();
		for (Order o : list) {
			if(o.shopId == shopId && o.orderStatus.equals("5")){
				mList.add(o);
			}
		}
		return mList;
	}

	private String mPageName = "QROrderActivity";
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
