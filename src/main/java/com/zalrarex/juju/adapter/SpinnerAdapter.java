/*
 * Binds a list of strings to single-text rows from item_spinner, recycling each row through a
 * ViewHolder kept in the view tag; MinuteAdapter inherits it as is.
 */
package com.zalrarex.juju.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrarex.R;

import java.util.List;

/**
 * 附近筛选条件的列表
 */
public class SpinnerAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<String> list;

	public SpinnerAdapter(Context context, List<String> list) {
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
			// Inflation and lookup happen only when there is no row to recycle; a recycled row
			// gets its holder back from getTag.
			convertView = mInflater.inflate(R.layout.item_spinner, null);
			holder.spinner_tv = (TextView) convertView.findViewById(R.id.spinner_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each string is shown as is; a null entry leaves the row blank.
		holder.spinner_tv.setText(list.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView spinner_tv;
	}

}
