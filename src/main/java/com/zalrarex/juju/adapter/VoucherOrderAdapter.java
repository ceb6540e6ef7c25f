/*
 * Lists a user's voucher orders and routes row and button taps to the detail, pay, cancel and
 * refund flows. getView binds each order and attaches four HandleOrderListear instances tagged 0
 * to 3. Their onClick records the row in currentPos and then either starts an activity or, for
 * cancel, calls onCancelOrder. Cancelling asks for confirmation, checks connectivity and calls
 * IVoucherOrder.CancelVoucherOrder; on a true result cancelOrderHandler calls setChanged, which
 * rewrites the orderStatus of the order at currentPos and refreshes the list. currentPos is the
 * state these steps share, so it must point at the cancelled row when setChanged runs.
 */
package com.zalrarex.juju.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.api.IVoucherOrder;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.model.Voucher;
import com.zalrarex.juju.model.VoucherOrder;
import com.zalrarex.juju.ui.activity.VoucherOrderDetailActivity;
import com.zalrarex.juju.ui.activity.VoucherOrderListActivity;
import com.zalrarex.juju.ui.activity.VoucherOrderPayActivity;
import com.zalrarex.juju.ui.activity.VoucherOrderRefundActivity;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.MessageUtil;
import com.zalrarex.util.VoucherOrderConst;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class VoucherOrderAdapter extends BaseAdapter {
	public List<VoucherOrder> list;
	private Activity context;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;
	/**
	 * Index of the last tapped row, which setChanged reads to find the order to update.
	 */
	private int currentPos = 0;
	/**
	 * The cancel service is looked up from EngineITF once per adapter.
	 */
	private IVoucherOrder mVoucherOrder = EngineITF.get(IVoucherOrder.class);
	public VoucherOrderAdapter(Activity context, List<VoucherOrder> list) {
		this.context = context;
		this.list = list;
		this.options = AndroidUtil.getDisplayImageOptions(R.drawable.df);
	}

	@Override
	public int getCount() {
		// An empty or null list yields one row so that getView can show the no-order message.
		if (list != null && list.size() != 0) {
			return list.size();
		} else {
			return 1;
		}
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		mInflater = LayoutInflater.from(context);
		if (null != list && list.size() > 0) {
			// The no-data view is returned without a tag, so the tag check stops it from being
			// reused as an order row.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.item_voucher_order, null);
				holder.layout_order = (LinearLayout) convertView
						.findViewById(R.id.layout_order);
				holder.tv_activity_name = (TextView) convertView
						.findViewById(R.id.tv_activity_name);
				holder.tv_totol_price = (TextView) convertView
						.findViewById(R.id.tv_totol_price);
				holder.tv_count = (TextView) convertView
						.findViewById(R.id.tv_count);
				holder.tv_date = (TextView) convertView
						.findViewById(R.id.tv_date);
				holder.tv_order_status = (TextView) convertView
						.findViewById(R.id.tv_order_status);
				// The layout's own status color is saved at inflation, so free orders can restore
				// it on a row recycled from a colored status.
				holder.defaultStatusColor = holder.tv_order_status.getTextColors();
				holder.iv_activity_logo = (ImageView) convertView
						.findViewById(R.id.iv_activity_logo);
				holder.btn_refund = (Button) convertView.findViewById(R.id.btn_refund);
				holder.btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
				holder.btn_pay = (Button) convertView.findViewById(R.id.btn_pay);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final VoucherOrder order = list.get(position);
			if (null != order) {
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.displayImage(UpYunClient.getURL(order.activityLogo)
						+ "!logo169", holder.iv_activity_logo, options);
				holder.tv_activity_name.setText(order.activityName);
				holder.tv_totol_price.setText("总价:￥"
						+ (order.totalPrice == null ? "0.0" : order.totalPrice));
				holder.tv_count.setText("数量：" + order.totalNumber);
				holder.tv_date.setText("有效时间至："
						+ AndroidUtil.longTime2DateString(order.activityEndTime));
				holder.tv_order_status.setText(VoucherOrderConst.getVoucherOrderSatus(order.orderStatus,order.payStatus));
				
				// Price is checked before status: a null or zero total hides all three buttons
				// whatever the status. For priced orders, "2" shows cancel and pay, "3" shows
				// refund, and any other status shows none.
				if (order.totalPrice == null || order.totalPrice.doubleValue() == 0) {//免单活动
					holder.tv_order_status.setTextColor(holder.defaultStatusColor);
					holder.btn_refund.setVisibility(View.GONE);
					holder.btn_cancel.setVisibility(View.GONE);
					holder.btn_pay.setVisibility(View.GONE);
				} else if (order.orderStatus.equals("2")) {//未支付
					holder.tv_order_status.setTextColor(context.getResources().getColor(R.color.color_status_unpay));
					holder.btn_refund.setVisibility(View.GONE);
					holder.btn_cancel.setVisibility(View.VISIBLE);
					holder.btn_pay.setVisibility(View.VISIBLE);
				} else if (order.orderStatus.equals("3")) {//支付完成
					holder.tv_order_status.setTextColor(context.getResources().getColor(R.color.color_status_pay));
					holder.btn_cancel.setVisibility(View.GONE);
					holder.btn_pay.setVisibility(View.GONE);
					holder.btn_refund.setVisibility(View.VISIBLE);
				} else {//其他状态
					holder.tv_order_status.setTextColor(context.getResources().getColor(R.color.color_status_refund));
					holder.btn_cancel.setVisibility(View.GONE);
					holder.btn_pay.setVisibility(View.GONE);
					holder.btn_refund.setVisibility(View.GONE);
				}
			}
			// Listeners are replaced on every bind, so a recycled row always acts on the order and
			// position it now shows. A null order still gets listeners, and they return early on
			// click.
			holder.layout_order.setOnClickListener(new HandleOrderListear(order, position, 0));
			holder.btn_pay.setOnClickListener(new HandleOrderListear(order, position, 1));
			holder.btn_cancel.setOnClickListener(new HandleOrderListear(order, position, 2));
			holder.btn_refund.setOnClickListener(new HandleOrderListear(order,	position, 3));
			
			convertView.setTag(holder);
		} else {
			convertView = mInflater.inflate(R.layout.view_no_data_white_bg, null);
			TextView tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
			tv_msg.setText(context.getResources().getString(R.string.msg_no_order_data));
		}
		return convertView;
	}
	
	class HandleOrderListear implements View.OnClickListener{
		
		private int handleTag;
		private int position;
		private VoucherOrder order;
		
		private HandleOrderListear(VoucherOrder order,int position,int handleTag){
			this.position = position;
			this.order = order;
			this.handleTag = handleTag;
		}

		@Override
		public void onClick(View v) {
			// Recorded before the null check, so even a tap on a null order moves currentPos.
			currentPos = position;
			if(order == null){
				return;
			}
			switch (handleTag) {
			case 0:
				// Row taps on status "3" open the list activity with the whole order; other
				// statuses open the detail screen by id and order number.
				if(order.orderStatus.equals("3")){//显示已经付款，退款的列表
					Intent intent = VoucherOrderListActivity.createIntent(context, order);
		            context.startActivity(intent);
				}else{//进入订单详情
					Intent intent = VoucherOrderDetailActivity.createIntent(context, order.id, order.orderNo);
		            context.startActivity(intent);
				}
				break;
			case 1:
				// 支付
				Intent intent4 = VoucherOrderPayActivity.createIntent(context, order.id, order.orderNo,order.shopName,1);
                context.startActivity(intent4);
				break;
			case 2:// 取消
				onCancelOrder(order);
				break;
			case 3:
				// Only vouchers whose useStatus is "0" are passed on, and a toast appears if none
				// qualify. A null or empty subInfoList does nothing at all.
				List<Voucher> eleVoucherList = order.subInfoList;//退款
				if (eleVoucherList != null && eleVoucherList.size() > 0) {
					List<Voucher> newVoucherList = new ArrayList<Voucher>();
					for(Voucher voucherModel : eleVoucherList){
						if(voucherModel.useStatus.equals("0")){//可退款的电子券
							newVoucherList.add(voucherModel);
						}
					}
					if( newVoucherList != null && newVoucherList.size() > 0){
						Intent intent1 = VoucherOrderRefundActivity.createIntent(context, order.id, order.orderNo,newVoucherList, 6);
		                context.startActivity(intent1);
					}else{
						AndroidUtil.myToast(context, "无可退款的电子券");
					}
				}
				break;
			default:
				break;
			}
		}
		
	}

	private void onCancelOrder(final VoucherOrder order) {
		// currentPos is copied before the dialog, so a later tap on another row cannot change
		// which order the cancel result updates; the callback writes it back before delegating.
		final int pos = currentPos;
		
		new AlertDialog.Builder(context)
				.setTitle("温馨提示")
				.setMessage("您确定要取消该订单吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The request is sent if either connectivity check passes;
								// otherwise only a toast appears.
								if (AndroidUtil.isNetworkConnected(context) || AndroidUtil.isWifiConnected(context)) {
									mVoucherOrder.CancelVoucherOrder(order.id, order.orderNo, new OnReceivedHandler<Boolean>() {
										@Override
										public void onReceived(Boolean data, int errno, String errmsg) {
											currentPos = pos;
											cancelOrderHandler.onReceived(data, errno, errmsg);
										}
									});
								}else{
									AndroidUtil.myToast(context, context.getResources().getString(R.string.msg_unnetwork_connected));
								}
							}
						}).setNegativeButton("取消", null).show();
		
	}
	
	private void setChanged(String orderStatus){
	    // The order at currentPos is changed in place and set back at the same index.
	    // notifyDataSetChanged then rebinds the rows, so a cancelled priced order, now "1", falls
	    // into the other-status branch and loses its buttons.
	    VoucherOrder order = list.get(currentPos);
	    if(order != null){
	    	order.orderStatus = orderStatus;

	        list.set(currentPos, order);

	        notifyDataSetChanged();
	    }
	}

	/**
	 * Null data shows the error through MessageUtil with errno and errmsg. False shows a failure
	 * toast. True shows a confirmation and marks the order "1" through setChanged.
	 */
	OnReceivedHandler<Boolean> cancelOrderHandler = new OnReceivedHandler<Boolean>() {
		@Override
		public void onReceived(Boolean data, int errno, String errmsg) {
			if(data != null ){
			    if(data){
			        AndroidUtil.myToast(context, "已取消");
			        setChanged("1");//把订单状态改为取消
			    }else{
			        AndroidUtil.myToast(context,"操作失败");
			    }
			}else{
			    MessageUtil.showErrorToast(context,errno,errmsg);
			}
		}
		
	};

	/**
	 * Caches each row's child views together with the saved default status color.
	 */
	public final class ViewHolder {
		private LinearLayout layout_order;// 点击订单展开订单详情
		private TextView tv_activity_name;
		private ImageView iv_activity_logo;
		private TextView tv_totol_price;
		private TextView tv_count;
		private TextView tv_date;
		private TextView tv_order_status;
		private ColorStateList defaultStatusColor;
		private Button btn_pay;
		private Button btn_cancel;
		private Button btn_refund;
	}

}
