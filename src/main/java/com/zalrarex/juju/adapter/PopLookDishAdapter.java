/*
 * Drives the list inside a LookDishPopupWindow, where chosen products are reviewed and their
 * quantities changed. Each row shows the name, the buy count, and the count multiplied by
 * nowPrice. The add and subtract buttons share one click listener bound to the row's Product. A
 * click changes that Product, refreshes the list and writes the product to ShopProductSp at its
 * position. When tag is 0 it also tells the hosting SelectProductActivity to refresh. A count that
 * drops below one removes the product from the list, and the popup closes once the list is empty.
 */
package com.zalrarex.juju.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.model.Product;
import com.zalrarex.juju.sharedpreferences.ShopProductSp;
import com.zalrarex.juju.ui.activity.SelectProductActivity;
import com.zalrarex.juju.ui.popup.LookDishPopupWindow;
import com.zalrarex.util.PriceMaths;

import java.math.BigDecimal;
import java.util.List;

public class PopLookDishAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInfalater;
	public List<Product> list;
	private LookDishPopupWindow popwin;
	/**
	 * 0 means the context is a SelectProductActivity that must be refreshed after each change.
	 */
	private int tag = 0;
	private SelectProductActivity sActivity;
	private int type = 0;
	public PopLookDishAdapter(Context context, LookDishPopupWindow popwin,
			List<Product> list, int tag, int type) {
		this.list = list;
		this.context = context;
		this.tag = tag;
		this.popwin = popwin;
		this.type = type;
		mInfalater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {

		return list.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final Product dt = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInfalater.inflate(R.layout.item_lookdish, null);
			holder.btn_add = (Button) convertView.findViewById(R.id.btn_add);
			holder.btn_sub = (Button) convertView.findViewById(R.id.btn_sub);
			holder.tv_dish_name = (TextView) convertView.findViewById(R.id.tv_dish_name);
			holder.tv_buy_count = (TextView) convertView.findViewById(R.id.tv_buy_count);
			holder.tv_buy_money = (TextView) convertView.findViewById(R.id.tv_buy_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		holder.tv_dish_name.setText(dt.dishName);
		holder.tv_buy_count.setText(dt.buycount + "");
		BigDecimal am = PriceMaths.muc(dt.nowPrice, String.valueOf(dt.buycount));
		holder.tv_buy_money.setText("¥" + am);		
		// A new listener is made on each bind, so a recycled row's buttons always act on the
		// product it currently shows.
		onclik oc = new onclik(dt);
		holder.btn_add.setOnClickListener(oc);
		holder.btn_sub.setOnClickListener(oc);
		return convertView;
	}

	/**
	 * Removing the product shrinks the list, so the popup is asked to recompute its height.
	 */
	private void subList(Product dt) {
		list.remove(dt);
		popwin.setPopupWindowH();
	}

	class ViewHolder {
		Button btn_add, btn_sub;
		TextView tv_dish_name, tv_buy_count, tv_buy_money;
	}

	class onclik implements View.OnClickListener {
		private Product dt;

		public onclik(Product dt) {
			this.dt = dt;
		}

		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.btn_add:
				dt.buycount += 1;
				break;
			case R.id.btn_sub:
				dt.buycount -= 1;
				// For example, a count of 1 minus 1 gives 0: the check flag flips, the product
				// leaves the list, and the popup closes if nothing remains. The product is still
				// written to storage below with count 0.
				if (dt.buycount < 1) {
					dt.isCheck = dt.isCheck ? false : true;
					subList(dt);
					if (list.size() == 0) {
						popwin.off();
					}
				}
				break;
			}
			notifyDataSetChanged();
			// 正常购买数量写入本地
			ShopProductSp.writeProduct(context, dt, dt.position);

			if(tag==0){
				// With tag 0 the context must be a SelectProductActivity, otherwise this cast
				// throws ClassCastException.
				sActivity = (SelectProductActivity)context;
				sActivity.sendUpView();
				sActivity.upRightFragment();
			}
		}

	}



}
