/*
 * Lists points records, each row showing a label picked from the record's handleType, the signed
 * amount in green or red, and the first ten characters of its formatted time. A null or empty list
 * yields a single placeholder row carrying a no-records message. Record rows reuse a recycled view
 * only when it carries a HolderView tag.
 */
package com.zalrarex.juju.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.model.IntegralRecord;
import com.zalrarex.util.AndroidUtil;

import java.util.List;

public class IntegralRecordAdapter extends BaseAdapter {
	private List<IntegralRecord> list;

	private LayoutInflater flater;
	private Context context;
	

	public IntegralRecordAdapter(Context context, List<IntegralRecord> list) {
		this.list = list;
		this.context = context;
		flater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Reporting 1 for an empty list is what lets the placeholder row appear.
		return list == null || list.size() == 0 ? 1 : list.size();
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
	public View getView(int position, View contentView, ViewGroup parent) {
		View v = null;
		if (list != null && list.size() > 0) {
			HolderView holderView = null;
			IntegralRecord data = list.get(position);
			// A recycled placeholder row has no HolderView tag, so it is inflated afresh instead
			// of cast.
			if (contentView == null || !(contentView.getTag() instanceof HolderView)) {

				holderView = new HolderView();
				v = flater.inflate(R.layout.item_record, null);

				holderView.what = (TextView) v.findViewById(R.id.what_tv);
				holderView.inte = (TextView) v.findViewById(R.id.add_integral);
				holderView.time = (TextView) v.findViewById(R.id.time_tv);

				v.setTag(holderView);
			} else {
				v = contentView;
				holderView = (HolderView) v.getTag();
			}
			holderView.what.setText(inteID(Integer.valueOf(data.handleType)));
			// Only amounts above zero get a plus sign and green; 0 shows "0" and -20 shows "-20",
			// both in red.
			if (data.integral > 0) {
				holderView.inte.setTextColor(context.getResources().getColor(R.color.green));
				holderView.inte.setText("+" + data.integral);
			} else {
				holderView.inte.setTextColor(context.getResources().getColor(R.color.red_text_color));
				holderView.inte.setText(data.integral + "");
			}

			String time = AndroidUtil.longTimeToString(data.time);
			// The formatted time must be at least ten characters long, or substring throws.
			holderView.time.setText(time.substring(0, 10));

		} else {

			v = flater.inflate(R.layout.view_no_data_white_bg, null);

			TextView tv_msg = (TextView) v.findViewById(R.id.tv_msg);
			tv_msg.setText(context.getResources().getString(R.string.msg_no_integra_record));

		}
		return v;
	}

	class HolderView {
		private TextView what;
		private TextView inte;
		private TextView time;

	}
	
	/**
	 * Maps codes 1 to 9 to fixed labels; any other code yields an empty string.
	 */
	private String inteID(int type){
		String msg = "";
		switch (type) {
			case 1:
				msg="分享";
				break;
			case 2:
				msg="通过分享注册页让其他用户注册获得";
				break;
			case 3:
				msg="兑换示例红包";
				break;
			case 4:
				msg="分享QQ空间获得积分";
				break;
			case 5:
				msg="分享腾讯QQ获得积分";
				break;
			case 6:
				msg="分享微信获得积分";
				break;
			case 7:
				msg="分享朋友圈获得积分";
				break;
			case 8:
				msg="分享新浪微博获得积分";
				break;
			case 9:
				msg="分享短信获得积分";
				break;
		}
		
		return msg;
	}
}
