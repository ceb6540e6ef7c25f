/*
 * Lists the extra services on an order. Each row shows the service name and either "免费" for a
 * missing or zero price or "amount × price元". A new row and holder are inflated on every getView
 * call, and convertView is discarded.
 */
package com.zalrarex.juju.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.model.Service;
import com.zalrarex.util.PriceMaths;

import java.util.List;

public class OrderServiceAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	public List<Service> list;

	public OrderServiceAdapter(Context context, List<Service> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		// Returns the position, not the Service.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		mInflater = LayoutInflater.from(context);
		convertView = mInflater.inflate(R.layout.item_order_service, null);
		holder.tv_service_name = (TextView) convertView
				.findViewById(R.id.tv_service_name);
		holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
		Service service = list.get(position);
		if (service != null) {
			holder.tv_service_name.setText(service.serviceName);
			// The null check runs first, so a missing price shows as free without reaching
			// PriceMaths.compare.
			if(service.servicePrice==null||PriceMaths.compare(service.servicePrice, "0")==0){
				holder.tv_price.setText("免费");
			}
			else{
				// For example, amount 2 at price 5 prints "2 × 5元".
				holder.tv_price.setText(service.amount+" × "+service.servicePrice+"元");
			}

		}
		convertView.setTag(holder);
		return convertView;
	}

	public final class ViewHolder {
		private TextView tv_service_name;
		private TextView tv_price;
	}
}
