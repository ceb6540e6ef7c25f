/*
 * Shows group-buy activities as rows, each with a large remote image, a name, the voucher price
 * and, when it is higher, the original worth. The constructor works out one image size from the
 * screen width, and getView applies that size to the image of each newly inflated row. A recycled
 * view is reused as it is, and its ViewHolder is read back from the tag.
 */
package com.zalrarex.juju.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.model.activityList;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.Arith;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FragmentTeamBuyRightAdapter extends BaseAdapter {
	protected int positon;
	private int width = 0;
	private int height = 0;
	private LayoutInflater mInfalater;
	public List<activityList> list;
	private Context context;

	public FragmentTeamBuyRightAdapter(Context context,  List<activityList> list) {
		mInfalater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
		// The width is the screen width minus 80, and the height comes from getViewHeight with
		// 640, 360 and that width; both are computed once and kept for the adapter's life.
		width = AndroidUtil.getScreenWidth(context) - 80;
		height = AndroidUtil.getViewHeight(640, 360, width);
	}

	@Override
	public int getCount() {
		// list must be non-null; an empty list gives no rows.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.size() > 0 ? list.get(position) : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		final ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();
			if (list != null && list.size() > 0) {
				v = mInfalater.inflate(R.layout.item_teambuy_right, null);
				holder.tv_dish_name = (TextView) v.findViewById(R.id.tv_dish_name);
				holder.tv_now_price = (TextView) v.findViewById(R.id.tv_now_price);
				holder.tv_old_money = (TextView) v.findViewById(R.id.tv_old_money);
				holder.iv_dish = (ImageView) v.findViewById(R.id.iv_dish);
				holder.iv_dish.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
			} else {
				v = mInfalater.inflate(R.layout.view_no_data_item, null);
			}
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		if (list != null && list.size() > 0) {
			activityList shop = list.get(position);
			ImageLoader imageLoader = ImageLoader.getInstance();
			// The "!detail169" suffix is added to the activity logo path before UpYunClient builds
			// the URL; R.drawable.df is the placeholder image.
			String headIcon = UpYunClient.getURL(shop.activityLogo +"!detail169");
			imageLoader.displayImage(headIcon, holder.iv_dish,
					AndroidUtil.getDisplayImageOptions(R.drawable.df));

			holder.tv_dish_name.setText(shop.activityName);
			// A zero price prints "￥0" instead of the BigDecimal's own text, so a value of 0.00
			// does not show as "￥0.00".
			if (shop.eleVoucherPrice.doubleValue() == 0.0) {
				holder.tv_now_price.setText("￥0");
			} else {
				holder.tv_now_price.setText("￥"+shop.eleVoucherPrice.toString());
			}
			// The worth is shown only when it exceeds the price. A worth of 50 and a price of 30
			// leave 20, so "￥50" appears; equal values hide it.
			if (Arith.sub(shop.eleVoucherWorth.doubleValue(),shop.eleVoucherPrice.doubleValue()) > 0) {
				holder.tv_old_money.setText("￥"+shop.eleVoucherWorth.toString());
				holder.tv_old_money.setVisibility(View.VISIBLE);
			} else {
				holder.tv_old_money.setVisibility(View.GONE);
			}
		}
		return v;
	}

	class ViewHolder {
		private TextView tv_dish_name;
		private TextView tv_now_price;
		private TextView tv_old_money;
		private ImageView iv_dish;
	}

}
