/*
 * Renders the booking time cells for one day's grid. Each Time shows its time text and takes one
 * of three styles, checked in order: past-today, chosen, then plain. today is compared with each
 * item's date, so the same adapter works for any day's list and only cells dated today can be
 * greyed.
 */
package com.zalrarex.juju.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.model.Time;

import java.util.List;

/**
 * 预约时间的格子。今天已过去的时间(isView为false)显示为灰色，选中的时间(ischerk)显示为选中背景
 */
public class TimeGridAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Time> list;
	private Context context;
	private String today;

	public TimeGridAdapter(Context context, List<Time> list, String today) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;
		this.today = today;
	}

	@Override
	public int getCount() {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_gridview_time, null);
			holder.time_layout = (LinearLayout) convertView.findViewById(R.id.time_layout);
			holder.time_text = (TextView) convertView.findViewById(R.id.time_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Time t = list.get(position);
		holder.time_text.setText(t.time);
		// 三种状态都设置背景和字体颜色，复用的格子不会保留上一个的状态
		if (today.equals(t.date) && !t.isView) {// 今天已过去的时间不可选
			holder.time_layout.setBackgroundResource(R.drawable.selecttime_btn_n);
			holder.time_text.setTextColor(context.getResources().getColor(R.color.light_gray));
		} else if (t.ischerk) {
			holder.time_layout.setBackgroundResource(R.drawable.selecttime_btn);
			holder.time_text.setTextColor(context.getResources().getColor(R.color.red_text_color));
		} else {
			holder.time_layout.setBackgroundResource(R.drawable.selecttime_btn_n);
			holder.time_text.setTextColor(context.getResources().getColor(R.color.black));
		}
		return convertView;
	}

	class ViewHolder {
		LinearLayout time_layout;
		TextView time_text;
	}

}
