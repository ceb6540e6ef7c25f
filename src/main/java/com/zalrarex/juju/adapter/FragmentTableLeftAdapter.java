/*
 * Lists table types on the left of the seat picker, one row per TableType showing its typeName.
 * The row whose position equals selectItem is drawn as white text on translucent red, and the rest
 * as black text on translucent white.
 */
package com.zalrarex.juju.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.model.TableType;

import java.util.List;

/**
 * 选座位左边的桌台类型列表，选中的一行高亮
 */
public class FragmentTableLeftAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<TableType> list;
	/** -1 表示没有选中 */
	private int selectItem = -1;

	public FragmentTableLeftAdapter(Context context, List<TableType> list) {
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
			// Inflated with no parent, so the layout root's layout_ attributes are ignored and the
			// list supplies default sizing.
			convertView = mInflater.inflate(R.layout.item_select_product_type, null);
			holder.titleText = (TextView) convertView.findViewById(R.id.titleleftlist);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.selectfood_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.titleText.setText(list.get(position).typeName);
		// 桌台类型没有数量角标
		holder.layout.setVisibility(View.GONE);
		// Both branches set the text and background colors, so a recycled row never keeps the
		// previous row's highlight; with selectItem at -1 no position matches and every row is
		// plain.
		if (position == selectItem) {
			holder.titleText.setTextColor(Color.argb(255, 255, 255, 255));
			convertView.setBackgroundColor(Color.argb(159, 255, 97, 97));
		} else {
			holder.titleText.setTextColor(Color.argb(255, 0, 0, 0));
			convertView.setBackgroundColor(Color.argb(112, 255, 255, 255));
		}
		return convertView;
	}

	class ViewHolder {
		TextView titleText;
		RelativeLayout layout;
	}

	/**
	 * 刷新列表后才显示新的选中行
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

}
