/*
 * Feeds a list view with the user's voucher history, one row per record showing a source label, an
 * amount coloured by sign, and the date part of its creation time. When the list is null or empty,
 * getCount reports a single row and getView fills it with a placeholder layout carrying a
 * no-records message. A row view is reused only when its tag is a HolderView, so a recycled
 * placeholder is never treated as a data row. inteID turns the numeric source type into label
 * text.
 */
package com.zalrarex.juju.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.model.VoucherRecord;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.PriceMaths;

import java.util.List;

public class VoucherRecordAdapter extends BaseAdapter{

	/** 新用户领取  */
	public final static String USER_VOUCHERS_FROM_TYPE_FIRSTED = "1";

	/** 签到领取  */
	public final static String USER_VOUCHERS_FROM_TYPE_SIGN = "2";

	/** 红包退还  */
	public final static String USER_VOUCHERS_FROM_TYPE_RETURN = "3";

	/** 兑换  */
	public final static String USER_VOUCHERS_FROM_TYPE_EXCHANGE = "4";

	/** 订单使用抵扣  */
	public final static String USER_VOUCHERS_FROM_TYPE_USED = "5";
	
	private List<VoucherRecord> list;
	private Context context;
	private LayoutInflater flater;
	
	
	public VoucherRecordAdapter(Context context, List<VoucherRecord> list){
		this.list = list;
		this.context=context;
		flater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// Reporting 1 for a null or empty list is what makes getView draw the placeholder row; a
		// list of 3 gives 3, an empty list gives 1.
		return (list!=null && list.size() !=0)?list.size():1;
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
	public View getView(int position, View view, ViewGroup gview) {
		
		if (list!=null && list.size() >0)
		{
			VoucherRecord data = list.get(position);
			HolderView hv=null;
			// The placeholder view carries no HolderView tag, so without the instanceof check a
			// recycled placeholder would be cast to HolderView and fail.
			if(view==null || !(view.getTag() instanceof HolderView))
			{
				hv=new HolderView();
				view=flater.inflate(R.layout.item_voucher_record, null);
				hv.what=(TextView) view.findViewById(R.id.what_tv);
				hv.inte=(TextView) view.findViewById(R.id.add_integral);
				hv.time=(TextView) view.findViewById(R.id.time_tv);
				view.setTag(hv);
			}else
			{
				hv=(HolderView) view.getTag();
			}
			
			hv.what.setText(inteID(data.fromType));
			
			// compare returns 1 only when the amount is above zero, so "5" shows as "+5" in green
			// while "-5" and "0" show unchanged in red.
			if(PriceMaths.compare(data.amount, "0")==1){
				hv.inte.setTextColor(context.getResources().getColor(R.color.green));
				hv.inte.setText("+" + data.amount);
			}else{
				hv.inte.setTextColor(context.getResources().getColor(R.color.red_text_color));
				hv.inte.setText("" + data.amount);
			}
			
			String time=AndroidUtil.longTimeToString(data.createTime);
			// Keeps the first ten characters of the formatted time; substring throws if that
			// string is ever shorter than ten characters.
			hv.time.setText(time.substring(0, 10));
		}else
		{
			// The placeholder is inflated fresh on every call and left untagged, which is why the
			// tag check above rejects it later.
			view=flater.inflate(R.layout.view_no_data_white_bg, null);
			
			TextView tv_msg= (TextView) view.findViewById(R.id.tv_msg);
			tv_msg.setText(context.getResources().getString(R.string.msg_no_voucher_record));
		}
		

		return view;
	}

	
	/**红包来源类型的描述文字*/
	private String inteID(int fromType) {
		// Source types outside 1 to 5 fall through to default and return the empty string, so the
		// label shows blank.
		String msg ="";
		
		switch (fromType) {
		case 1:
			msg = "新用户领取红包";
			break;
			
		case 2:
			msg = "签到领取红包";
			break;
			
		case 3:
			msg = "红包退还";
			break;
		case 4:
			msg="积分兑换红包";
			break;
		case 5:
			msg = "订单使用红包抵扣";
			break;
			
		default:
			break;
		}
		return msg;
	}
	
	/**
	 * Caches the three text views of a row so findViewById runs once per inflated view rather than
	 * on every bind.
	 */
	class HolderView
	{
		private TextView what;
		private TextView inte;
		private TextView time;
	}

}
