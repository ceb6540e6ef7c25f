/*
 * Fills the hour list of the time-picker dialog. Each row is the item_spinner layout with its text
 * set to OrderTime.getHour(). Rows are recycled through the ViewHolder stored as the view tag, so
 * inflate and findViewById run only when convertView is null.
 */
package com.zalrarex.juju.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.model.OrderTime;

import java.util.List;

/**
 * 选择时间对话框的小时
 */
public class HourAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<OrderTime> list;

	public HourAdapter(Context context, List<OrderTime> list) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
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
			convertView = mInflater.inflate(R.layout.item_spinner, null);
			holder.spinner_tv = (TextView) convertView.findViewById(R.id.spinner_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getHour returns a String, so setText shows it as text; the OrderTime's minutes are not
		// used here.
		holder.spinner_tv.setText(list.get(position).getHour());
		return convertView;
	}

	class ViewHolder {
		TextView spinner_tv;
	}

}
