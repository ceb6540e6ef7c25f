/*
 * Shows the voucher codes of one order as a numbered list, or a single no-data row when the list
 * is null or empty. Every getView call inflates a fresh view instead of reusing convertView, so
 * the ViewHolder stored in the tag is never read back.
 */
package com.zalrarex.juju.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.model.Voucher;
import com.zalrarex.util.VoucherOrderConst;

import java.util.List;

public class VoucherListAdpater extends BaseAdapter {
	public List<Voucher> list;
	private Context context;
	private LayoutInflater mInflater;

	public VoucherListAdpater(Context context, List<Voucher> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null or empty list still reports one row, which getView fills with the no-data view.
		if (list != null && list.size() != 0) {
			return list.size();
		} else {
			return 1;
		}
	}

	@Override
	public Object getItem(int position) {
		// Items cannot be looked up through the adapter, and every row shares id 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		mInflater = LayoutInflater.from(context);
		if (null != list && list.size() > 0) {
			convertView = mInflater.inflate(R.layout.item_voucher, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			Voucher voucher = list.get(position);
			if (null != voucher) {
				String juyijuNo = voucher.juyijuNo;
				String juyiju = "";
				// Codes longer than 8 characters are split into groups of 4, 4 and the rest, so
				// "123456789012" shows as "1234 5678 9012". Shorter or empty codes leave the label
				// without a code.
				if (!TextUtils.isEmpty(juyijuNo) && juyijuNo.length()>8){
					juyiju = juyijuNo.substring(0, 4) + " "
					+ juyijuNo.substring(4, 8) + " " + juyijuNo.substring(8, juyijuNo.length());
				}
				// The label number is the 1-based position.
				holder.tv_name.setText("券码"+ (position + 1) + "： " + juyiju);
				holder.tv_status.setText(VoucherOrderConst.getVoucherUsedStatus(voucher.useStatus));
			}
		} else {
			// The no-data row reuses the shared white-background layout with the no-online-data
			// message.
			convertView = mInflater.inflate(R.layout.view_no_data_white_bg, null);
			TextView tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
			tv_msg.setText(context.getResources().getString(R.string.msg_no_online_data));
		}
		convertView.setTag(holder);
		return convertView;
	}

	public final class ViewHolder {
		private TextView tv_name;
		private TextView tv_status;
	}
}
