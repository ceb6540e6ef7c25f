/*
 * Lists hot dishes, each row showing a dish image, shop logo, names, price and distance. getView
 * inflates a new row on every call and passes its ViewHolder to setSaleDishData, which fills it
 * from the dish at that position.
 */
package com.zalrarex.juju.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.components.RoundImageView;
import com.zalrarex.juju.model.HotDish;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.PriceMaths;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

public class HotDishAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layout;
	private List<HotDish> list;
	private DisplayImageOptions options;

	public HotDishAdapter(Context context, List<HotDish> dishList) {
		this.context = context;
		this.list = dishList;
		this.layout = LayoutInflater.from(context);
		// Images loaded with these options show R.drawable.dish_default as the placeholder; the
		// shop logo is loaded without them.
		this.options = AndroidUtil
				.getDisplayImageOptions(R.drawable.dish_default);

	}

	public int getItemViewType(int position) {
		return 1;
	}

	@Override
	public int getCount() {
		// list must be non-null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		view = layout.inflate(R.layout.item_hot_dish, null);
		holder.iv_shop_logo = (RoundImageView) view
				.findViewById(R.id.iv_shop_logo);
		holder.iv_dish_logo = (ImageView) view.findViewById(R.id.iv_dish_logo);
		holder.tv_dish_name = (TextView) view.findViewById(R.id.tv_dish_name);
		holder.tv_dish_price = (TextView) view
				.findViewById(R.id.tv_dish_price);
		holder.tv_dish_old_price = (TextView) view
				.findViewById(R.id.tv_dish_old_price);
		holder.tv_dictance = (TextView) view.findViewById(R.id.tv_dictance);
		holder.tv_shop_name = (TextView) view.findViewById(R.id.tv_shop_name);
		setSaleDishData(holder, position);
		view.setTag(holder);
		return view;
	}

	private void setSaleDishData(ViewHolder holder, int position) {
			HotDish dish = list.get(position);
			// A null dish leaves the new row exactly as the layout defines it.
			if (dish != null) {
				holder.tv_dish_name.setText(dish.dishName);
				holder.tv_shop_name.setText(dish.shopName);
				ImageLoader.getInstance().displayImage(
						UpYunClient.getURL(dish.dishLogo), holder.iv_dish_logo,
						options);
				ImageLoader.getInstance().displayImage(
						UpYunClient.getURL(dish.shopLogo+ "!logo"), holder.iv_shop_logo);
				boolean bSpecial = false;
				// A missing price is shown as zero instead of failing.
				BigDecimal price = dish.dishPrice == null ? PriceMaths
						.build("0.0") : dish.dishPrice;
				// The old-price view is hidden, and the price is printed with "元", so 12.50 shows
				// as "12.50元".
				if (!bSpecial) {
					holder.tv_dish_old_price.setVisibility(View.GONE);
					holder.tv_dish_price.setText(price + "元");
				}

				// An empty distance counts as 0. Distances under 1000 are rounded and get "m";
				// 1000 and over are divided by 1000 and get "km", so 2500 becomes 2.5 before the
				// suffix is added.
				String reDis = TextUtils.isEmpty(dish.distance) ? "0"
						: dish.distance;
				String distance;
				if (PriceMaths.compare(PriceMaths.build(reDis), "1000") == -1) {
					distance = PriceMaths.round(reDis) + "m";
				} else {
					distance = PriceMaths.divide(PriceMaths.build(reDis), "1000")
							+ "km";
				}
				holder.tv_dictance.setText(distance);
			}	
	}

	class ViewHolder {
		private RoundImageView iv_shop_logo;
		private TextView tv_dish_name;
		private TextView tv_shop_name;
		private TextView tv_dish_price;
		private TextView tv_dish_old_price;
		private TextView tv_dictance;
		private ImageView iv_dish_logo;
	}

}
