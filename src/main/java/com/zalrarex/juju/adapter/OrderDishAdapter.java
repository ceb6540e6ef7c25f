/*
 * Binds a list of OrderDish rows to a list view, inflating a fresh item_sub_order_dish row on
 * every getView call instead of reusing convertView. Each row shows the dish name, the amount
 * followed by its unit, a logo loaded by ImageLoader from an UpYunClient URL with "!logo"
 * appended, and a line total computed with PriceMaths. The list field is public and read directly
 * by getCount and getView, so a caller that edits or replaces it must call notifyDataSetChanged
 * itself.
 */
package com.zalrarex.juju.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.model.OrderDish;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.util.PriceMaths;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

public class OrderDishAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	public List<OrderDish> list;

	public OrderDishAdapter(Context context, List<OrderDish> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the OrderDish; a caller that needs the
		// dish must read list.get(position).
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is discarded and a new holder and row are built on every call, which is why
		// the ViewHolder lint warning is suppressed.
		ViewHolder holder = new ViewHolder();
		mInflater = LayoutInflater.from(context);
		convertView = mInflater.inflate(R.layout.item_sub_order_dish, null);
		holder.tv_dish_name = (TextView) convertView
				.findViewById(R.id.tv_dish_name);
		holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
		holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
		holder.tv_old_price = (TextView) convertView
				.findViewById(R.id.tv_old_price);
		holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
		OrderDish dish = list.get(position);
		if (dish != null) {
			holder.tv_dish_name.setText(dish.dishName);
			holder.tv_amount.setText(String.valueOf(dish.amount) + dish.dishUnit);
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(UpYunClient.getURL(dish.dishLogo)+"!logo",holder.iv_logo);
			
			BigDecimal discountPrice = dish.dishDiscountPrice;
			// A null discount price is replaced with zero before multiplying, so such a dish shows
			// a zero total whatever its amount.
			if(discountPrice==null)
			{discountPrice = PriceMaths.build("0");}

			// The line total is the discount price multiplied by the amount, passed in as a
			// string; for example, 2 portions at 12.5 give the product 25.
			BigDecimal price = PriceMaths.muc(discountPrice, String.valueOf(dish.amount));
			holder.tv_dish_name.setText(dish.dishName);
			holder.tv_price.setText("¥"+price);
		}
		convertView.setTag(holder);
		return convertView;
	}

	public final class ViewHolder {
		private TextView tv_dish_name;
		private TextView tv_amount;
		private TextView tv_price;
		private TextView tv_old_price;
		private ImageView iv_logo;

	}
}
