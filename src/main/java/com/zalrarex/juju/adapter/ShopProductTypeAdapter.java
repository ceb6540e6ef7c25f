/*
 * Binds ProductType entries to category rows that show the type name and, when isbuy is set, a
 * badge with its buycount, while the row at selectItem gets inverted colors. setSelectItem only
 * stores the index, so the highlight moves when the affected rows are next bound through getView.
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
import com.zalrarex.juju.model.ProductType;

import java.util.List;

public class ShopProductTypeAdapter extends BaseAdapter { // 分类列表的数据连接

	private LayoutInflater mInflater;
	public List<ProductType> data;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectItem is called.
	 */
	private int selectItem = -1;

	public ShopProductTypeAdapter(Context context, List<ProductType> data) {
		this.mInflater = LayoutInflater.from(context);
		this.data = data;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, not the ProductType.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_select_product_type, null);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.titleleftlist);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.selectfood_layout);
			holder.text = (TextView) convertView
					.findViewById(R.id.selectfood_text);
			holder.image = (ImageView) convertView
					.findViewById(R.id.selectfood_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.titleText.setText(data.get(position).typeName);
		// The badge layout is GONE when isbuy is false, and its count text is then left unchanged.
		if (data.get(position).isbuy) {
			holder.layout.setVisibility(View.VISIBLE);
			holder.text.setText(data.get(position).buycount + "");
		} else {
			holder.layout.setVisibility(View.GONE);
		}

		// The selected row gets a white title and a black count on the msg_count_wbg badge over a
		// red background at alpha 159; other rows swap the text colors over a white background at
		// alpha 112.
		if (position == selectItem) {
			holder.titleText.setTextColor(Color.argb(255, 255, 255, 255));//显示列表字体白色
			holder.text.setTextColor(Color.argb(255, 0, 0, 0));           //数量字体
			holder.image.setBackgroundResource(R.drawable.msg_count_wbg); //点击后背景颜色
			convertView.setBackgroundColor(Color.argb(159, 255, 97, 97)); // 点击后改变背景颜色
			
		} else {
			holder.titleText.setTextColor(Color.argb(255, 0, 0, 0));
			holder.text.setTextColor(Color.argb(255, 255, 255, 255));
			holder.image.setBackgroundResource(R.drawable.msg_count_bg);
			convertView.setBackgroundColor(Color.argb(112, 255, 255, 255));
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView titleText;
		public ImageView image;
		public TextView text;
		public RelativeLayout layout;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

}
