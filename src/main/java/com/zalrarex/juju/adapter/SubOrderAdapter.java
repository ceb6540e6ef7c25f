/*
 * Lists the sub-orders of one order, each row showing creation time, pay status, platform, total
 * and a nested list of its dishes, and runs a cancel flow for a chosen row. A click listener
 * stores the row's sub-order id, number and position in shared fields. A confirm dialog then sends
 * a cancel request built from those fields plus the order id and number given to the constructor.
 * The response handler checks the returned id against the stored one, asks the registered refresh
 * listener to refresh, writes the new pay type into the list at the stored position and redraws.
 * Only one request is tracked at a time, because each click overwrites the shared fields.
 */
package com.zalrarex.juju.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.api.IOrder;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.HandleSubOrderModel;
import com.zalrarex.juju.model.OrderDish;
import com.zalrarex.juju.model.OrderSub;
import com.zalrarex.juju.model.vo.HandleSubOrderVo;
import com.zalrarex.juju.ui.activity.ProductDetailActivity;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.MessageUtil;
import com.zalrarex.util.OrderConst;
import com.zalrarex.util.PriceMaths;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SubOrderAdapter extends BaseAdapter {
	//立即支付
	private static int TAG_PAY_ORDER = 0;
	//取消订单
	private static int TAG_CANCEL_ORDER = 1;
	
	private Activity context;
	
	private LayoutInflater mInflater;
	
	public List<OrderSub> list;

	private RefreshListnear listnear;

	private IOrder mOrder = EngineITF.get(IOrder.class);
	
	/**
	 * orderId and orderNo come from the constructor and go into every request; subOrderId,
	 * subOrderNo and currentPos are overwritten on each click and read both when the request is
	 * built and when its response is applied.
	 */
	private long orderId = 0;
	private long subOrderId = 0l;
	private int currentPos;
	private AlertDialog dailog = null;
	private String orderNo = "";
	private String subOrderNo = "";
	private int payType = 0; //支付类型，3为已取消
	public SubOrderAdapter(Activity context, List<OrderSub> list,long orderId,String orderNo) {
		this.context = context;
		this.list = list;
		this.orderId = orderId;
		this.orderNo = orderNo;
	}

	/**
	 * list must not be null here; unlike a placeholder-style adapter there is no empty row, so an
	 * empty list shows nothing.
	 */
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position itself rather than the OrderSub; callers that need the row data read
	 * list directly.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is ignored, so a recycled row can
		// never carry dish views from another position.
		final ViewHolder holder = new ViewHolder();
		// mInflater is set here and reused by createOrderDishView, which therefore only works once
		// getView has run.
		mInflater = LayoutInflater.from(context);
		convertView = mInflater.inflate(R.layout.item_sub_order, null);

		holder.tv_create_date = (TextView) convertView
				.findViewById(R.id.tv_create_date);
		holder.tv_from = (TextView) convertView.findViewById(R.id.tv_from);
		holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
		
		holder.tv_pay_status = (TextView) convertView.findViewById(R.id.tv_pay_status);
		
		holder.layout_cancel_order = (LinearLayout) convertView.findViewById(R.id.layout_cancel_order);
		holder.layout_pay = (LinearLayout) convertView.findViewById(R.id.layout_pay);
		holder.layout_handle = (RelativeLayout) convertView.findViewById(R.id.layout_handle);
		
		holder.layout_dish = (LinearLayout) convertView.findViewById(R.id.layout_dish);
		OrderSub order = list.get(position);
		if (order != null) {

			holder.tv_create_date.setText("创建时间：" + AndroidUtil.longTimeToDate(order.orderTime));
			
			final String from = order.platform;   //平台
			// This local shadows the payType field; the field only holds the action of the last
			// request sent.
			final int payType = order.payType;
			
			holder.tv_pay_status.setText(OrderConst.PayTypeToPayStatus(payType+""));
			holder.tv_from.setText(OrderConst.getTypeFrom(from));    
			
			// A missing amount is shown as ￥0.0 instead of throwing.
			final BigDecimal amount = order.amount == null ? PriceMaths.build("0.0"):order.amount;   //合计消费 
			holder.tv_price.setText("￥" + amount);    
			
			if (holder.tv_voucher != null) {
				holder.tv_voucher.setVisibility(View.GONE);
			}
			if (holder.tv_ladder != null) {
				holder.tv_ladder.setVisibility(View.GONE);
			}
			
			List<OrderDish> dishes = order.dishList;
			createOrderDishView(dishes,holder.layout_dish);
		}

		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * 创建orderDish明细
	 */
	@SuppressWarnings("deprecation")
	private void createOrderDishView(List<OrderDish> dishes,LinearLayout layout_dish) {
		// A null or empty dish list leaves layout_dish as it is, without clearing it.
		if(dishes != null && dishes.size() != 0)
		{
			layout_dish.removeAllViews();
			
			for(OrderDish dish : dishes)
			{
				View convertView = mInflater.inflate(R.layout.item_sub_order_dish, null);
				TextView tv_dish_name = (TextView) convertView.findViewById(R.id.tv_dish_name);
				TextView tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
				TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				TextView tv_old_price = (TextView) convertView.findViewById(R.id.tv_old_price);
				ImageView iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
				
				if(dish != null)
				{
					tv_dish_name.setText(dish.dishName);
					tv_amount.setText(dish.amount + dish.dishUnit);
					
					ImageLoader imageloader = ImageLoader.getInstance();
					// The line price is the discount price, zero when missing, combined with the
					// quantity through PriceMaths.muc, which takes the quantity as a string.
					BigDecimal disCountPrice =  dish.dishDiscountPrice == null ? PriceMaths.build("0"):dish.dishDiscountPrice;
					disCountPrice =   PriceMaths.muc(disCountPrice,dish.amount+"");
					
					tv_dish_name.setText(dish.dishName);
					tv_price.setText("￥" + disCountPrice);
					
					// The image URL is the storage URL of dishLogo with the "!logo" suffix
					// appended.
					imageloader.displayImage(UpYunClient.getURL(dish.dishLogo) + "!logo",iv_logo);
					
					layout_dish.addView(convertView);
				}
			}
		}
	}
	public final class ViewHolder {
		private TextView tv_create_date;   //创建日期
		private TextView tv_pay_status; //支付状态
		
		private TextView tv_from;     //平台
		private TextView tv_price;    //消费总价
		
		private TextView tv_voucher; //平台代金券
		private TextView tv_ladder;  //立减代金
		
		private LinearLayout layout_cancel_order;   //取消订单
		private RelativeLayout layout_handle;    
		private LinearLayout layout_pay;    //立即支付
		
		private LinearLayout layout_dish ;     //dish 明细
		private ListView lv_dish ;     //dish 明细
	}
	
	/**
	 * 获取处理支付类的model
	 * @param payType 支付类型
	 */
	private HandleSubOrderModel getHandleSubOrderModel(int payType)
	{
		// Reads the shared fields, so a click must have set subOrderId and subOrderNo before this
		// is called.
		HandleSubOrderModel model = new HandleSubOrderModel();
		model.orderSubId = subOrderId;
		model.orderSubNo = subOrderNo;
		model.payType = payType;
		model.orderId = orderId;
		model.orderNo = orderNo;
		return model;
	}
	
	/**
	 * 调用取消订单API
	 */
	private void CancelOrder()
	{
		// The loading dialog stays up until a response with the matching id arrives (see
		// updateAdapterData) or a null response dismisses it.
		dailog = AndroidUtil.showLoadingDialog(context, "正在提交请求，请稍后...");
		if (dailog != null) {
			dailog.show();
		}
		// The field is set before the request because updateAdapterData reads this field, not
		// the argument.
		payType = 3;
		mOrder.HandleSubOrder(getHandleSubOrderModel(payType), handleSubOrderHandler); //3为已取消
	}
	
	/**
	 * 提示是否取消订单
	 */
	private void showCancelOrder(){
		// The request is sent only from the positive button; the negative button just closes the
		// dialog.
		new AlertDialog.Builder(context).setTitle("温馨提示").setMessage("您确定要取消所有商品吗？")
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						CancelOrder();
					}
				}).setNegativeButton("取消", null).show();
	}
	
	//处理支付的回调函数，无返回数据时提示错误
	OnReceivedHandler<HandleSubOrderVo> handleSubOrderHandler = new OnReceivedHandler<HandleSubOrderVo>() {

	    @Override
	    public void onReceived(HandleSubOrderVo data, int error, String msg) {
	    	
	        // A null response dismisses the dialog and shows the error to the user without
	        // resending.
	        if (data != null) {
	            // The id is compared with the most recently clicked sub-order, so a reply to an
	            // earlier click that arrives after a newer click is not applied.
	            if (data.id == subOrderId) {
	            	// Only payType 3 produces a toast; any other returned value goes straight to
	            	// the refresh.
	            	if(data.payType != 1){          
	            		if(data.payType == 3){
	            			AndroidUtil.myToast(context, "取消成功！");
	            		}
			        }
	            	// listnear is used without a null check, so setRefreshListnear must be called
	            	// before any response arrives.
	            	listnear.setRefresh(true);  //刷新
	            	
	            	// Passes the field, which is 3 after CancelOrder, not data.payType.
	            	updateAdapterData(payType);
				}
	        	
	        }else{
	        	if (dailog != null) {
					dailog.dismiss();
				}
				MessageUtil.showErrorToast(context, error, msg);
	        }
	    }
	};
	
	/**
	 * 按tag处理支付或取消订单的点击
	 */
	class CancelClickListener implements View.OnClickListener{

		private int tag;
		private OrderSub order;
		private int position;
		
		public CancelClickListener(int tag,OrderSub order,int position) {
			this.tag = tag;
			this.order = order;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The row's id, number and position are stored before any dialog opens, because the
			// request builder and the response handler read them from these fields.
			currentPos = position;
			subOrderId = order.id;
			subOrderNo = order.orderSubNo;
			if(TAG_PAY_ORDER == tag){
				if(order == null){
					
				}
			}else if(TAG_CANCEL_ORDER == tag){
				showCancelOrder();
			}
		}
		
	}

	/**
	 * Formats the current time as a 14-digit stamp running from year to second, in the default
	 * locale.
	 */
	private String getTime()
	{
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String timeString = dataFormat.format(date);
		return timeString;
	}
	
	/**
	 * 刷新adapter
	 */
	private void updateAdapterData(int payStatus){			
		// currentPos must still point at the clicked row; if the list changed in between,
		// whichever row now sits at that position receives the new pay type.
		OrderSub order = list.get(currentPos);
		order.payType = payStatus;
		list.set(currentPos, order);
		notifyDataSetChanged();
		
		
		if (dailog != null) {
			dailog.dismiss();
		}
	}
	
	class OrderDishClick implements AdapterView.OnItemClickListener
	{
		private List<OrderDish> dishes;
		public OrderDishClick(List<OrderDish> dishes)
		{
			this.dishes = dishes;
		}
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			if(dishes != null && dishes.size() != 0)
			{
				OrderDish dish = dishes.get(position);
				if(dish != null)
				{
					// Opens the detail screen with the dish's id and name; the remaining arguments
					// are fixed values.
					context.startActivity(ProductDetailActivity.createIntent(context, dish.dishId, -1l, 
							dish.dishName, -1, 0));
				}
			}
		}
	}

	/**
	 * Implemented by the host screen; setRefresh(true) is the only call made on it here.
	 */
	public interface RefreshListnear{
		public void setRefresh(boolean flag);
	}
	
	public void setRefreshListnear(RefreshListnear listnear){
		this.listnear = listnear;
	}
	
}
