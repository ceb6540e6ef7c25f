/*
 * Shows saved addresses with contact name, address and phone. An entry whose isclick flag is set
 * gets the active background and icon. The row look is read from isclick on every getView, so a
 * change to a flag in the public list shows only after the adapter is refreshed.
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
import com.zalrarex.juju.model.Address;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
    public List<Address> list;
    private LayoutInflater mflater;

    public AddressAdapter(Context context, List<Address> list) {
        mflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index, not the Address, so callers must read list directly to get the data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        HolderView holder;
        Address data = list.get(position);
        // Each row view is inflated once and then reused through the holder stored in its tag.
        if (view == null) {
            holder = new HolderView();
            view = mflater.inflate(R.layout.item_address, null);
            holder.add_click = (RelativeLayout) view.findViewById(R.id.add_click);
            holder.iv_tip = (ImageView) view.findViewById(R.id.iv_tip);
            holder.name = (TextView) view.findViewById(R.id.player_name);
            holder.address = (TextView) view.findViewById(R.id.player_address);
            holder.phone = (TextView) view.findViewById(R.id.player_phone);
            view.setTag(holder);
        } else {
            holder = (HolderView) view.getTag();
        }
        // Both branches set the background and the icon, so a recycled row never keeps the
        // highlight of the address it showed before.
        if (data.isclick) {
            holder.add_click.setBackgroundResource(R.drawable.selecttime_btn);
            holder.iv_tip.setImageResource(R.drawable.icon_address_active);
        } else {
            holder.add_click.setBackgroundResource(R.drawable.selecttime_btn_n);
            holder.iv_tip.setImageResource(R.drawable.icon_address_normal);
        }
        holder.name.setText(data.linkman);
        holder.address.setText(data.address);
        holder.phone.setText(data.telephone);
        return view;
    }

    class HolderView {
        private RelativeLayout add_click;
        private TextView name;
        private TextView address;
        private TextView phone;
        private ImageView iv_tip;

    }
}
