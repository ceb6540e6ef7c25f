/*
 * Lists weekly discount rates, one row per entry showing time, type and a discount label. When tag
 * is 0, an extra footer row follows the last entry. There are two view types, so the footer and
 * the normal rows are never recycled into each other.
 */
package com.zalrarex.juju.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.model.ShopDiscountRateWeek;
import com.zalrarex.util.PriceMaths;

import java.util.List;

public class ShopDiscountAdapter extends BaseAdapter {

	public  List<ShopDiscountRateWeek> list;
	private LayoutInflater mFlater;
	private Context context;
	private int tag;

	public ShopDiscountAdapter(Context context,
			List<ShopDiscountRateWeek> list,int tag) {
		this.list = list;
		mFlater = LayoutInflater.from(context);
		this.context = context; 
		this.tag=tag;
	}

	@Override
	public int getCount() { 
			// Only tag 0 adds the footer, at index list.size().
			if(tag==0)
				return list.size()+1;
			else
				return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the list entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 底部行与普通行布局不同，分开复用
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Only the extra footer position reaches list.size(), and it gets view type 1.
		return position==list.size()?1:0;
	}

	@Override
	public View getView(int position, View convert, ViewGroup parent) {
		ViewHolder holder;
		if (convert == null) {
			holder = new ViewHolder();
			if(position==list.size())
			{
				convert = mFlater.inflate(R.layout.view_discount_bottom, null);   
			}else{
				convert = mFlater.inflate(R.layout.item_shop_discount, null);  
				holder.tv_time = (TextView) convert.findViewById(R.id.tv_time);
				holder.tv_table = (TextView) convert.findViewById(R.id.tv_table);
				holder.tv_discount = (TextView) convert.findViewById(R.id.tv_discount); 
			}
			
			convert.setTag(holder);
		} else {
			holder = (ViewHolder) convert.getTag();
		} 
		 // The footer's holder has no TextViews, so binding is skipped for it.
		 if(position!=list.size())
		 {
			  ShopDiscountRateWeek dis= list.get(position);
			  if(dis!=null) 
			  {
				  holder.tv_time.setText(dis.timeName);
				  holder.tv_table.setText(dis.typeName); 
				  // A null rate or a rate equal to 100 is shown as having no discount.
				  if(dis.shopDiscountRate==null||PriceMaths.compare(dis.shopDiscountRate, "100")==0)
				  {
					  holder.tv_discount.setText("暂无优惠");
				  }else{
					  // The rate is divided by 10 and its trailing zeros and dot are trimmed. If
					  // 85/10 prints as 8.50, it shows as 8.5, and 8.0 shows as 8.
					  holder.tv_discount.setText(""+PriceMaths.divide(dis.shopDiscountRate, PriceMaths.build("10")).toString().
							  replaceAll("0+?$", "").              //去掉多余的0
								replaceAll("[.]$", "")+"折");              //如最后一位是.则去掉
				  }
			  } 
		 }
		return convert;
	}
	public class ViewHolder {
		public TextView tv_time, tv_table,tv_discount; 

	}
	 
}
