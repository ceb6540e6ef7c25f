/*
 * Lets the user pick which voucher codes of an order to refund, shows the total paid online for
 * the picked codes, and sends the refund request. createIntent puts the order id, order number and
 * tag in a bundle and the voucher list in a separate extra, and onCreate reads them back. Each tap
 * on a row flips that Voucher's bSelect flag, redraws the list and recomputes the price; the
 * adapter shares the same Voucher objects with the activity. The refund button turns the selected
 * vouchers into sub-order entries, shows a loading dialog and calls VoucherOrderToRefund. The
 * result goes to handler, which opens RefundActivity on success or shows the returned message
 * otherwise.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.http.api.param.VoucherOrderToRefundParam;
import com.zalrarex.juju.api.IVoucherOrder;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.model.Voucher;
import com.zalrarex.juju.model.VoucherOrderSub;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.PriceMaths;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class VoucherOrderRefundActivity extends Activity implements View.OnClickListener {
	
	private Button btn_back;
	private RelativeLayout layout_back;
	private Button btn_refund;
	private List<Voucher> list; 	
	private ListView lv_voucher;
	private TextView tv_price;
	private IVoucherOrder mVoucherOrder = EngineITF.get(IVoucherOrder.class);
	private String mPageName = "VoucherOrderRefundActivity";
	private long orderId = 0L;
	private int tag=0;
	private String orderNo;
	 private static String ORDERID = "ORDERID";
	 private static String ORDERNO = "ORDERNO";
	 private AlertDialog dialog = null;
	 private static String BundleName = "VOUCHERORDERREFUND";
	 private static String VOUCHERMODEL = "VOUCHERMODEL";
/** 退款申请结果处理器 */
OnReceivedHandler<Boolean> handler = new OnReceivedHandler<Boolean>() {

	// Only a non-null true result counts as success; it forwards the same orderId, orderNo and tag
	// to RefundActivity and closes this screen, while null or false shows the server message.
	@Override
	public void onReceived(Boolean data, int error, String msg) {
		if (data!=null&&data) {
			VoucherOrderRefundActivity.this.startActivity(RefundActivity.createIntent(VoucherOrderRefundActivity.this, orderId,orderNo,tag));
			VoucherOrderRefundActivity.this.finish();
		}else {
			AndroidUtil.myToast(VoucherOrderRefundActivity.this, msg);
		}
// The loading dialog is dismissed on both the success and the failure branch.
if (VoucherOrderRefundActivity.this.dialog!=null) {
VoucherOrderRefundActivity.this.dialog.dismiss();
}
}

};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voucher_order_refund);
		// getIntentData must run before setData because the voucher list comes from the intent,
		// and initView must run before it because setVoucherList binds to lv_voucher.
		getIntentData();
		initView();
		setData();
	}
	private void initView(){
		layout_back =(RelativeLayout)findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_price=(TextView)findViewById(R.id.tv_price);
		tv_price =(TextView)findViewById(R.id.tv_price);
		btn_refund = (Button)findViewById(R.id.btn_refund);
		btn_refund.setOnClickListener(this);
		lv_voucher = (ListView)findViewById(R.id.lv_voucher);
		
	}

	/**
	 * 申请退款
	 */
	private void requestRefund(){
		// The toast appears only when both checks report no connection; either one succeeding lets
		// the request go ahead.
		if (!AndroidUtil.isNetworkConnected(this) && !AndroidUtil.isWifiConnected(this)) {
			AndroidUtil.myToast(this, getResources().getString(R.string.msg_unnetwork_connected));
			return;
		}else{
			// The dialog is shown before the selection is checked, so the empty-selection branch
			// below must dismiss it again.
			dialog = AndroidUtil.showLoadingDialog(VoucherOrderRefundActivity.this, "正在申请退款，请稍等...");
	if (dialog!=null) {
		dialog.show();
}
	VoucherOrderToRefundParam param = new VoucherOrderToRefundParam();
	param.orderId = orderId;
	param.orderNo = orderNo;
	List<VoucherOrderSub> orderSubList = new ArrayList<VoucherOrderSub>();
	// Each selected voucher's id becomes one orderSubId; with three vouchers where the first and
	// third are selected, two entries are sent.
	if (list!=null&&list.size()>0) {
		for (Voucher vmodel : list) {
			if (vmodel.bSelect) {
				VoucherOrderSub model = new VoucherOrderSub();
				model.orderSubId = vmodel.id;
				orderSubList.add(model);
			}
		}
	}
	if (orderSubList==null||orderSubList.size()==0) {
		if (dialog!=null) {
dialog.dismiss();
}
AndroidUtil.myToast(this, "请至少选择一项券码再提交退款申请");
return;
	}
	param.orderSubList = orderSubList;
	// The response arrives in handler, which clears the dialog.
	mVoucherOrder.VoucherOrderToRefund(param, handler);
	}
	}

	private void setData(){
		setVoucherList();
	}
	
	/**
	 * 初始化订单数据
	 */
	private void setVoucherList(){
		// With no list from the intent, no adapter or click listener is set and the list view
		// stays empty.
		if (list!=null) {
			adapter = new VoucherAdpater(VoucherOrderRefundActivity.this, list);
			lv_voucher.setAdapter(adapter);
			lv_voucher.setOnItemClickListener(new ItemClickListener());
		}
		
	}
	
	
	class ItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (list==null||list.size()==0) {
			return;
		}
		if (list.get(arg2).bSelect) {
			list.get(arg2).bSelect = false;
		}else{
			list.get(arg2).bSelect = true;
		}
		adapter.list = list;
		if (adapter!=null) {
			adapter.notifyDataSetChanged();;
		}
		setPrice();
		
		
		}
	}
	
	/**
	 * Starts from a zero BigDecimal and adds onlinePayAmount of each selected voucher, e.g.
	 * selected amounts 10.00 and 5.50 give 15.50. With an empty or null list the label is left
	 * unchanged; the label is first written after the first tap.
	 */
	private void setPrice(){
		if (list==null||list.size()==0) {
			return;
		}
		BigDecimal totolPrice = PriceMaths.build("0");
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).bSelect) {
				totolPrice = PriceMaths.add(totolPrice, list.get(i).onlinePayAmount);
			}
		}
		tv_price.setText("￥"+totolPrice);
	}
	protected void onStart() {
		super.onStart();
		
	}
	@Override  
	public void onDestroy() {  
	    super.onDestroy();  
	    if (handler!=null)  
	    	handler.doClose();  
	}  
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this);
		
	}

	@Override
	public void onClick(View v) {
		// Only btn_refund sends the request; layout_back and any other registered view, such as
		// btn_back, close the screen with the slide-right animation.
		switch (v.getId()) {
		case R.id.layout_back:
			this.finish();
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.btn_refund:
			requestRefund();
			break;
		default:
			this.finish();
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
		
	}

	/**
	 * Without the bundle the method returns early, so orderId stays 0, orderNo and tag stay at
	 * their defaults, and list stays null. The voucher list is read from its own extra, outside
	 * the bundle, matching createIntent.
	 */
	private void getIntentData(){
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra(BundleName);
		if(null == bundle) return;
		orderId =  bundle.getLong(ORDERID);
		orderNo =  bundle.getString(ORDERNO);
		// The literal key "TAG" must match the one written in createIntent.
		tag = bundle.getInt("TAG");
		list = (List<Voucher>)getIntent().getSerializableExtra(VOUCHERMODEL);
	}
	
	/**
	 * The cast to Serializable throws ClassCastException if the passed List implementation is not
	 * Serializable; an ArrayList works.
	 */
	public static Intent createIntent(Context activity,long orderId,String orderNo,List<Voucher> list,int tag){
		Intent intent = new Intent(activity, VoucherOrderRefundActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong(ORDERID, orderId);
		bundle.putString(ORDERNO, orderNo);
		bundle.putInt("TAG", tag);
		intent.putExtra(BundleName, bundle);
		intent.putExtra(VOUCHERMODEL,(Serializable)list);
		return intent;
	}
	
	
	private VoucherAdpater adapter = null;
	/**
	 * Holds the same List object as the activity, so flipping bSelect in the click listener is
	 * visible here after notifyDataSetChanged.
	 */
	class VoucherAdpater extends BaseAdapter{
		private LayoutInflater mInflater;
		private android.content.Context context;
		 public List<Voucher> list;
		 public VoucherAdpater(
					android.content.Context context,
					List<Voucher> list) {
				this.context = context;
				this.list = list;
		 }
		 
		@Override
		public int getCount() {
			return (list!=null && list.size()>0)?list.size():0;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder = new ViewHolder();
			mInflater = LayoutInflater.from(context);
			if (list!=null&&list.size()>0) {
				convertView = mInflater.inflate(R.layout.item_voucher_refund, null);
				holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
				holder.iv_select=(ImageView)convertView.findViewById(R.id.iv_select);
				Voucher deal = list.get(position);
				String code = "";
				String juyijuNo = deal.juyijuNo;
				// Codes longer than 8 characters are shown in groups, e.g. 123456789012 becomes
				// 1234 5678 9012; empty codes or codes of 8 characters or fewer show an empty
				// code.
				if(!TextUtils.isEmpty(juyijuNo) && juyijuNo.length() > 8) {
					 code = juyijuNo.substring(0, 4)+" "+juyijuNo.substring(4,8)+" "+juyijuNo.substring(8,juyijuNo.length());
				}
				// Rows are numbered from 1, so position 0 is labelled as the first code.
				holder.tv_name.setText("券码"+(position+1)+"： "+code);
				if (deal.bSelect) {
					holder.iv_select.setImageResource(R.drawable.ic_refund_reson_active);
				}else{
					holder.iv_select.setImageResource(R.drawable.ic_refund_reson_normal);
				}
			}
			convertView.setTag(holder);
			return convertView;
		}
		
		 public final class ViewHolder {
			 private TextView tv_name;
			 private ImageView iv_select;
		  }

	}
}
