/*
 * Sizes a chat list by its list but draws every row as the same inflated item_tryst_chat layout,
 * without binding any element data.
 */
package com.zalrarex.juju.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalrarex.R;

import java.util.List;

/**
 * 约吃饭的聊天列表。TrystFoodActivity还没有数据接口，只建立不设置到列表上
 */
public class TrystChatAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<?> list;

	public TrystChatAdapter(Context context, List<?> list) {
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
		// Only a new row is inflated; a recycled row is returned unchanged, which works because no
		// row carries its own data.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_tryst_chat, null);
		}
		return convertView;
	}

}
