/*
 * Lists the vouchers of one order, each row showing a numbered title, the shared activity name and
 * validity date, the voucher code in groups of four, a coloured usage status and a QR image built
 * from that voucher. Order id, order number, activity name and end time are fixed for the adapter
 * and shared by every row; only the Voucher differs. One QRPopupWindow is created in the
 * constructor and reused by every row's listener. Tapping a row opens the order detail, and
 * tapping its QR area fills the popup and shows it over a list of VoucherOrderListActivity, so the
 * context must be that activity.
 */
package com.zalrarex.juju.adapter;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.zalrarex.R;
import com.zalrarex.juju.model.QRCodeEntity;
import com.zalrarex.juju.model.Voucher;
import com.zalrarex.juju.ui.activity.VoucherOrderDetailActivity;
import com.zalrarex.juju.ui.activity.VoucherOrderListActivity;
import com.zalrarex.juju.ui.popup.QRPopupWindow;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.Base64Coder;
import com.zalrarex.util.VoucherOrderConst;
import com.mining.app.qr_codescan.Create2DCodeUtil;

import java.util.List;

public class VoucherSubOrderAdapter extends BaseAdapter{

	private List<Voucher> list;
	private Activity context;
	private LayoutInflater mInflater;
	/**
	 * Kept as a String and parsed with Long.valueOf on each click, so a non-numeric id throws
	 * NumberFormatException only when a row is tapped.
	 */
	private String orderId;
	private String orderNo;
	private String activityName;
	private Long activityEndTime;
	private QRPopupWindow qr;
	

	
	
	public VoucherSubOrderAdapter(Activity context, String orderId, String orderNo, String activityName, Long activityEndTime, List<Voucher> list)
	{
		this.activityName = activityName;
		this.orderNo=orderNo;
		this.orderId=orderId;
		this.activityEndTime=activityEndTime;
		this.list = list;
		this.context=context;
		mInflater = LayoutInflater.from(context);
		
		// Built once at screen width; clicks only refill and show this same popup instead of
		// creating one per tap.
		qr = new QRPopupWindow(context, AndroidUtil.getWidthpx(context));
	}
	@Override
	public int getCount() {
		// Unlike the record adapter there is no empty-state row, so the list must be non-null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Covers the deprecated BitmapDrawable(Bitmap) constructor and Resources.getColor(int) used
	 * below.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		Voucher data = list.get(position);	
		
		ViewHolder vh=null;
		
		// Reuse tests only for null because every row inflates the same layout with a ViewHolder
		// tag.
		if (view == null) {
			view = mInflater.inflate(R.layout.item_voucher_sub_order, null, false);
			vh=new ViewHolder(view);			
			view.setTag(vh);
			
		} else {
			vh=(ViewHolder) view.getTag();
		}
		
		
		
		// Adds one for a one-based label, so position 0 reads "券码1：".
		vh.tv_name.setText("券码" + (position+1) +"：");
		vh.tv_activityname.setText(activityName);
		
		vh.tv_termofvalidity.setText("有效期至："+AndroidUtil.longTime2DateString(activityEndTime));
		
		// 券码，每四位用空格分隔
		String code = data.juyijuNo;
		// Codes longer than eight characters are split after the 4th and 8th characters, e.g.
		// "123456789012" becomes "1234 5678 9012", with everything past the 8th kept as one group.
		// Shorter or empty codes skip the setText, so a recycled view keeps the text it showed
		// before.
		if(!TextUtils.isEmpty(code) && code.length() > 8){
			code = code.substring(0, 4) + " " + code.substring(4, 8) + " " + code.substring(8, code.length());
			vh.tv_juyijuNo.setText(code);
		}
		
		// 券的使用状态
		String useStatus = data.useStatus;
		vh.tv_key_status.setText("("+ VoucherOrderConst.getVoucherUsedStatus(useStatus) + ")");
		// Status "0" and "2" each get their own colour; every other value, including unknown ones,
		// is shown in red.
		if(useStatus.equals("0")){
			vh.tv_key_status.setTextColor(context.getResources().getColor(R.color.color_status_unpay));
		}else if(useStatus.equals("2")){
			vh.tv_key_status.setTextColor(context.getResources().getColor(R.color.color_status_pay));
		}else{
			vh.tv_key_status.setTextColor(context.getResources().getColor(R.color.red_text_color));
		}
		
		// One listener per bind captures this row's position; both click targets share it and
		// onClick tells them apart by view id.
		Click c = new Click(position);
		vh.rl_click_order.setOnClickListener(c);
		vh.ll_qr.setOnClickListener(c);
		
		/****************************二维码*****************************/
		try {
			
			// The QR bitmap is regenerated on every bind from getQRString; a WriterException is
			// only printed, leaving the image view with whatever background it already had.
			Drawable drawable = new BitmapDrawable(Create2DCodeUtil.CreateQrCode(context,getQRString(data), true));
			vh.iv_qr.setBackground(drawable);
			
		} catch (WriterException e) {
			
			e.printStackTrace();
		}
		
		return view;
	}
	
	
	
	
	private String getQRString(Voucher data) {

		
		// Payload for the voucher's QR: order, shop and table ids are set to -1, the type to 4,
		// the order number to the voucher's sub-order number and the key to its code; it is
		// serialised to JSON with Gson and then Base64-encoded.
		QRCodeEntity qr = new QRCodeEntity();
		
		qr.setOrderId(-1L);
		qr.setOrderNo(data.orderSubNo);
		qr.setQrCodeType(4);
		qr.setShopId(-1L);
		qr.setTableId(-1L);
		qr.setOrderKey(data.juyijuNo);
		
		Gson g = new Gson();
		
		/**Base64 编码*/
		return Base64Coder.encodeString(g.toJson(qr));
	}



	/**
	 * Looks up the eight child views once per inflated row so binding only sets their contents.
	 */
	public final class ViewHolder {
		
		public LinearLayout ll_qr;
		public RelativeLayout rl_click_order;
		public TextView tv_activityname;
		public TextView tv_termofvalidity;
		public TextView tv_juyijuNo;
		public ImageView iv_qr;
		public TextView tv_key_status;
		public TextView tv_name;

		public ViewHolder(View view) {
			ll_qr = (LinearLayout) view.findViewById(R.id.ll_qr);
			rl_click_order = (RelativeLayout) view.findViewById(R.id.rl_click_order);
			tv_activityname = (TextView) view.findViewById(R.id.tv_activityname);
			tv_termofvalidity = (TextView) view.findViewById(R.id.tv_termofvalidity);
			tv_juyijuNo = (TextView) view.findViewById(R.id.tv_juyijuNo);
			iv_qr = (ImageView) view.findViewById(R.id.iv_qr);
			tv_key_status = (TextView) view.findViewById(R.id.tv_key_status);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
		}

	}

	/**
	 *  点击监听器
	 */
	private class Click implements View.OnClickListener {

		/**
		 * Position captured at bind time, used in the QR case to read that row's voucher code from
		 * the shared list.
		 */
		private int position;

		public Click(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.rl_click_order:
				// Opens the detail of the adapter-wide order, not of this voucher, so every row
				// leads to the same screen.
				context.startActivity(VoucherOrderDetailActivity.createIntent(context, Long.valueOf(orderId), orderNo));
				break;

			case R.id.ll_qr:
				
				//第一个参数是订单的id
				qr.setQR(Long.valueOf(orderId), orderNo, list.get(position).juyijuNo, 4);
				// The popup is refilled with the order id and number, this row's code and the same
				// type 4 used in getQRString, then shown bottom-centred; the cast throws
				// ClassCastException if the context is any other activity.
				qr.showAtLocation(((VoucherOrderListActivity)context).lv_voucher_order, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				
				break;			

			default:
				break;
			}
		}
	}
}
