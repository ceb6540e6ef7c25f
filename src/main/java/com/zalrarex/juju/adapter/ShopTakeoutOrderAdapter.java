/*
 * Binds DishType order lines to rows showing the dish image, name, discounted price, count, unit,
 * a special-price badge and an optional voucher note. Every value is read from the DishType at the
 * position, and the adapter keeps no selection or click state.
 */
package com.zalrarex.juju.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.model.DishType;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.util.PriceMaths;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopTakeoutOrderAdapter extends BaseAdapter {

	private LayoutInflater mFlater;
	private Context context;
	public List<DishType> list;

	public ShopTakeoutOrderAdapter(Context context, List<DishType> list) {
		this.list = list;
		this.mFlater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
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
		DishType data = list.get(position);
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = mFlater.inflate(R.layout.item_shop_takeout_order, null);
			holder.imageview = (ImageView) view.findViewById(R.id.order_image);
			holder.iv_special = (ImageView) view.findViewById(R.id.iv_special);
			holder.text_name = (TextView) view.findViewById(R.id.shop_order_name);
			holder.text_money = (TextView) view
					.findViewById(R.id.shop_order_money);
			holder.text_count = (TextView) view
					.findViewById(R.id.shop_order_count);
			holder.tv_unit = (TextView) view.findViewById(R.id.tv_unit);
			holder.tv_vouchor = (TextView) view.findViewById(R.id.tv_vouchor);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The "!logo" suffix is appended to the URL that UpYunClient.getURL returns, and no
		// placeholder options are given.
		ImageLoader.getInstance().displayImage(
				UpYunClient.getURL(data.dishLogo) + "!logo",
				holder.imageview);
		holder.text_name.setText(data.dishName);
		holder.text_money.setText("¥" + data.discountPrice);
		holder.text_count.setText(data.buycount + "");
		// A priceType of 0, or a discount equal to the full price, hides the badge, and priceType
		// 1 with different prices shows it. Any other priceType with different prices leaves the
		// visibility from the view's previous binding.
		if (data.priceType == 0) {
			holder.iv_special.setVisibility(View.GONE);
		} else {
			if (PriceMaths.compare(data.discountPrice, data.price) == 0) {
				holder.iv_special.setVisibility(View.GONE);
			} else {
				if (data.priceType == 1) {
					holder.iv_special.setVisibility(View.VISIBLE);
				}
			}
		}
		holder.tv_unit.setText(data.unit);
		// The note appears only when vouchersPrice is non-null and compares as 1, that is, above
		// 0.0; for example, 5 shows the voucher label followed by 5元 in parentheses. Otherwise the
		// text is cleared so a recycled row loses its old note.
		if (data.vouchersPrice != null
				&& PriceMaths.compare(data.vouchersPrice, "0.0") == 1) {
			holder.tv_vouchor
					.setText("("
							+ context
									.getResources()
									.getString(R.string.msg_user_voucher_dish)
							+ data.vouchersPrice + "元)");
		} else {
			holder.tv_vouchor.setText("");
		}
		return view;
	}

	public class ViewHolder {
		public ImageView imageview, iv_special;
		public TextView text_name, text_money, text_count, tv_unit, tv_vouchor;
	}

}
