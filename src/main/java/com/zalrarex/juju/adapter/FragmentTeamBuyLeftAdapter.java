/*
 * Lists team-buy voucher categories on the left, one row per TeamBuyVolumeLeft. Each bind reads
 * the item's own name, buyAmount and isClick. Unlike the table list, there is no selected index
 * here: highlighting lives in the data, so the caller changes it by setting isClick on items and
 * refreshing the list.
 */
package com.zalrarex.juju.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.model.TeamBuyVolumeLeft;

import java.util.List;

/**
 * 团购券左边的类型列表，点击的一行高亮，买了的数量大于0时显示角标
 */
public class FragmentTeamBuyLeftAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<TeamBuyVolumeLeft> list;

	public FragmentTeamBuyLeftAdapter(Context context, List<TeamBuyVolumeLeft> list) {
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
			convertView = mInflater.inflate(R.layout.item_select_product_type, null);
			holder.titleText = (TextView) convertView.findViewById(R.id.titleleftlist);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.selectfood_layout);
			holder.text = (TextView) convertView.findViewById(R.id.selectfood_text);
			holder.image = (ImageView) convertView.findViewById(R.id.selectfood_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Read fresh on each bind; the holder caches only views, never data.
		TeamBuyVolumeLeft item = list.get(position);
		holder.titleText.setText(item.getName());
		// Zero or negative amounts hide the badge; for example, buyAmount 3 shows the badge with
		// "3" and buyAmount 0 hides it.
		if (item.getBuyAmount() > 0) {
			holder.layout.setVisibility(View.VISIBLE);
			// Concatenating with "" turns the int into text; passing the int straight to setText
			// would be read as a string resource id.
			holder.text.setText(item.getBuyAmount() + "");
		} else {
			holder.layout.setVisibility(View.GONE);
		}
		// 两种状态都设置颜色，复用的行不会保留上一行的样子
		if (item.getIsClick()) {
			holder.titleText.setTextColor(Color.argb(255, 255, 255, 255));
			holder.text.setTextColor(Color.argb(255, 0, 0, 0));
			holder.image.setBackgroundResource(R.drawable.msg_count_wbg);
			convertView.setBackgroundColor(Color.argb(159, 255, 97, 97));
		} else {
			holder.titleText.setTextColor(Color.argb(255, 0, 0, 0));
			holder.text.setTextColor(Color.argb(255, 255, 255, 255));
			holder.image.setBackgroundResource(R.drawable.msg_count_bg);
			convertView.setBackgroundColor(Color.argb(112, 255, 255, 255));
		}
		return convertView;
	}

	class ViewHolder {
		TextView titleText;
		ImageView image;
		TextView text;
		RelativeLayout layout;
	}

}
