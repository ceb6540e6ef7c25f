/*
 * Shows search results as product rows, or a single no-data row when the list is null or empty.
 * getCount returns 1 in that empty case so the placeholder appears, and getView picks the layout
 * from the same test. Rows are recycled through a ViewHolder tag. A placeholder view's holder has
 * null fields, so it is inflated again once real results arrive. Each product row shows the name,
 * praise and appraisal counts set to "0", the current price and the logo.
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
import com.zalrarex.juju.model.Product;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.PriceMaths;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

public class SearchProductAdapter extends BaseAdapter{

	private Context context;

	private LayoutInflater mInflater;
	public List<Product> list;
	
	public SearchProductAdapter(Context context,List<Product> list){
		this.context=context;
		this.list=list;
	}
	@Override
	public int getCount() {
		if(list == null || list.size() == 0){
			// getItem is not guarded for this case, so only getView may be called while the list
			// is empty.
			return 1;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// The second test catches a recycled placeholder: its holder's tv_dish_name is null, so a
		// fresh item_dish row is inflated in its place.
		if(convertView==null || (list != null && list.size()>0 && ((ViewHolder)convertView.getTag()).tv_dish_name==null)){
			holder = new ViewHolder();
			mInflater=LayoutInflater.from(context);
			if(list != null && list.size()>0){
				convertView = mInflater.inflate(R.layout.item_dish, null);
				holder.tv_dish_name=(TextView)convertView.findViewById(R.id.tv_dish_name);
				holder.tv_appraisal=(TextView)convertView.findViewById(R.id.tv_appraisal);
				holder.tv_praise_amount=(TextView)convertView.findViewById(R.id.tv_praise_amount);
				holder.tv_price=(TextView)convertView.findViewById(R.id.tv_price);
				holder.tv_dish_old_price=(TextView)convertView.findViewById(R.id.tv_dish_old_price);
				holder.iv_logo=(ImageView)convertView.findViewById(R.id.iv_dish_logo);
				
			}else{
				// The placeholder gets an empty holder as its tag; only its message text is set,
				// from msg_no_search_data.
				convertView = mInflater.inflate(R.layout.view_no_data_item, null);
				TextView tv_msg= (TextView) convertView.findViewById(R.id.tv_msg);
				tv_msg.setText(context.getResources().getString(R.string.msg_no_search_data));
			}
			convertView.setTag(holder);
		}
		else{
			holder=(ViewHolder)convertView.getTag();
		}
		if(list != null && list.size()>0){
			Product dish=(Product)list.get(position);
			ImageLoader imageLoader = ImageLoader.getInstance();
			if (dish != null) {
				holder.tv_dish_name.setText(dish.dishName);
				holder.tv_praise_amount.setText("0");
				holder.tv_appraisal.setText("0");
				
				BigDecimal price = dish.price;
				// A missing price or nowPrice becomes 0.0, so the comparison below never receives
				// null.
				if(price==null){price = PriceMaths.build("0.0");}
				BigDecimal nowPrice = dish.nowPrice;
				if(nowPrice==null){nowPrice = PriceMaths.build("0.0");}
				holder.tv_price.setText("￥" + nowPrice);
				if(PriceMaths.compare(price, nowPrice)==0){
					holder.tv_dish_old_price.setVisibility(View.GONE);
				}else{
					holder.tv_dish_old_price.setVisibility(View.VISIBLE);
					holder.tv_dish_old_price.setText("￥" + nowPrice);
				}
				holder.tv_dish_old_price.setVisibility(View.GONE);
				// The logo URL comes from UpYunClient with "!logo169" appended, and the df
				// drawable is passed in the image options.
				imageLoader.displayImage(
						UpYunClient.getURL(dish.dishLogo) + "!logo169",
						holder.iv_logo,AndroidUtil.getDisplayImageOptions(R.drawable.df));
			}
		}
		return convertView;
	}

	public final class ViewHolder{
		private TextView tv_dish_name;
		private TextView tv_praise_amount;
		private TextView tv_appraisal;
		private TextView tv_price;
		private TextView tv_dish_old_price;
		private ImageView iv_logo;

	}

}
