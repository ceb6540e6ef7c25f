/*
 * Binds ShopService entries to rows showing a name, a description, a price and a check mark, and
 * keeps each service's ischeck flag in step with the mark. Services with optional 0 are forced
 * checked and cannot be tapped, while the others toggle on tap. When needTablewareCount is -1,
 * every forced check during binding and every tap calls the static
 * OrderConfirmActivity.sendUpView.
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
import com.zalrarex.juju.model.ShopService;
import com.zalrarex.juju.ui.activity.OrderConfirmActivity;
import com.zalrarex.util.PriceMaths;

import java.util.List;

public class ShopServiceAdapter extends BaseAdapter {

	public List<ShopService> list;
	public LayoutInflater later;

	/**
	 * A positive value splits the price of the typeId -102 service by this count, and -1 turns on
	 * the OrderConfirmActivity refresh calls.
	 */
	public int needTablewareCount = 0;

	public ShopServiceAdapter(Context context, List<ShopService> list,
			int needTablewareCount) {
		this.list = list;
		later = LayoutInflater.from(context);
		this.needTablewareCount = needTablewareCount;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int poistion) {
		return poistion;
	}

	@Override
	public long getItemId(int poistion) {
		return poistion;
	}

	@Override
	public View getView(int poistion, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = later.inflate(R.layout.item_shop_service, null);
			holder.tv_service_name = (TextView) view
					.findViewById(R.id.tv_shop_service);
			holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.iv_check_service = (ImageView) view
					.findViewById(R.id.iv_check_service);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final ShopService service = list.get(poistion);
		holder.tv_name.setText(service.serviceName);
		holder.tv_service_name.setText(service.serviceDesc);
		// A zero price shows the free label and skips the per-piece split.
		if (PriceMaths.compare(service.servicePrice, "0.0") == 0) {
			holder.tv_price.setText("免费");
		} else {
			if (needTablewareCount <= 0 || service.typeId != -102) {
				holder.tv_price
						.setText(PriceMaths.getPriceString(service.servicePrice)
								+ "元");
			} else {
				// For example, a servicePrice of 6 with needTablewareCount 3 shows "3 × ", then
				// the formatted result of 6 divided by 3, then 元.
				holder.tv_price.setText(needTablewareCount
						+ " × "
						+ PriceMaths.getPriceString(PriceMaths.divide(
								service.servicePrice,
								PriceMaths.build(needTablewareCount + ""))) + "元");
			}
		}

		// Binding itself sets ischeck to true, so a mandatory service counts as chosen once its
		// row is drawn, and the refresh repeats on every such bind.
		if (service.optional == 0) {
			holder.iv_check_service
					.setImageResource(R.drawable.ic_refund_reson_active);
			holder.iv_check_service.setClickable(false);
			service.ischeck = true;
			if (needTablewareCount == -1) {
				// 通知确认订单界面刷新费用
				OrderConfirmActivity.sendUpView();
			}
		} else {
			holder.iv_check_service
					.setImageResource(service.ischeck ? R.drawable.ic_refund_reson_active
							: R.drawable.ic_refund_reson_normal);
			holder.iv_check_service.setClickable(true);
			// The listener captures this row's holder and service, and each bind replaces it, so a
			// recycled row toggles the service it currently shows.
			final ViewHolder holder1 = holder;
			holder.iv_check_service.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (service.ischeck) {
						holder1.iv_check_service
								.setImageResource(R.drawable.ic_refund_reson_normal);
						service.ischeck = false;
					} else {
						holder1.iv_check_service
								.setImageResource(R.drawable.ic_refund_reson_active);
						service.ischeck = true;
					}
					if (needTablewareCount == -1) {
						OrderConfirmActivity.sendUpView();
					}
				}
			});
		}
		return view;
	}

	class ViewHolder {
		TextView tv_name, tv_service_name, tv_price;
		ImageView iv_check_service;
	}
}
