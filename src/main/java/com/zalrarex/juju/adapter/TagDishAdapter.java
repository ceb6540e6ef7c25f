/*
 * Shows a list of dishes, each row with name, description, up to two tags, praise count, a price
 * per unit and a logo image. When the list is null or empty it shows a single no-data row instead.
 * getCount and getView test the list the same way, so the placeholder occupies position 0 alone.
 * Rows are reused through a ViewHolder stored as the view tag.
 */
package com.zalrarex.juju.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.api.IShop;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.model.Dish;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.util.PriceMaths;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

public class TagDishAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	public List<Dish> list;

	IShop mShop = EngineITF.get(IShop.class);
	private int currentPos = 0;

	public TagDishAdapter(Context context, List<Dish> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		// Returns 1 for a null or empty list so that the no-data row is still drawn.
		return ( list != null && list.size() != 0 )? list.size() : 1;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// The placeholder row's holder has every field null, so a recycled placeholder fails the
		// tv_dish_name check and a full dish row is inflated in its place.
		if (convertView == null || ((ViewHolder) convertView.getTag()).tv_dish_name == null) {
			holder = new ViewHolder();
			mInflater = LayoutInflater.from(context);
			if(list != null && list.size() > 0)
			{
				convertView = mInflater.inflate(R.layout.item_dish, null);
				holder.tv_dish_name = (TextView) convertView.findViewById(R.id.tv_dish_name);
				holder.layout_tag = (LinearLayout) convertView.findViewById(R.id.layout_tag);
				holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
				holder.tv_tag1 = (TextView) convertView.findViewById(R.id.tv_tag1);
				holder.tv_tag2 = (TextView) convertView.findViewById(R.id.tv_tag2);
				holder.tv_praise_amount = (TextView) convertView.findViewById(R.id.tv_praise_amount);
				holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_dish_logo);		
			}else
			{
				convertView =  mInflater.inflate(R.layout.view_no_data_item, null);
				TextView tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
				tv_msg.setText(context.getResources().getString(R.string.msg_no_collect));
			}
			// The placeholder also gets a holder, so the cast in the reuse check never meets a
			// missing tag.
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// Binding is skipped for the placeholder, whose holder fields are all null.
		if(list != null && list.size() > 0)
		{
			Dish dish = list.get(position);
			
		    ImageLoader imageloader = ImageLoader.getInstance();
			if (dish != null) {
				
				holder.tv_dish_name.setText(dish.dishName);
				
				holder.tv_desc.setText(dish.dishDesc);
				
				if(TextUtils.isEmpty(dish.dishTag))
				{
					holder.layout_tag.setVisibility(View.GONE);
				}else
				{
					// Only the first two comma-separated tags are shown: "spicy,new,hot" fills
					// tag1 with "spicy" and tag2 with "new", while "spicy" alone hides tag2.
					String[] tags = dish.dishTag.split(",");
					if(tags != null && tags.length>0)
					{
						holder.layout_tag.setVisibility(View.VISIBLE);
						holder.tv_tag1.setText(tags[0]);
						
						if(tags.length > 1)
						{
							holder.tv_tag2.setVisibility(View.VISIBLE);
							holder.tv_tag2.setText(tags[1]);
						}else
						{
							holder.tv_tag2.setVisibility(View.GONE);
						}
					}
				}
				
				holder.tv_praise_amount.setText(dish.praiseAmount + "");
				
				
				// Missing prices are shown as 0.0 instead of throwing.
				BigDecimal specialPrice = dish.specialPrice == null ? PriceMaths.build("0.0"): dish.specialPrice;
				BigDecimal price = dish.discountPrice == null ? PriceMaths.build("0.0"): dish.discountPrice;
				
				// priceType 1 selects the special price and any other value the discount price; a
				// price of 18.00 with unit "kg" is shown as "18.00/kg".
				if(dish.priceType == 1)
				{
					holder.tv_price.setText(specialPrice + "/" + dish.unit);
				}else
				{
					holder.tv_price.setText(price + "/" + dish.unit);
				}
				
				imageloader
						.displayImage(UpYunClient.getURL(dish.dishLogo) + "!logo",
								holder.iv_logo);

			}
		}
		return convertView;
	}

	public final class ViewHolder {
		private TextView tv_dish_name;
		private LinearLayout layout_tag;
		private TextView tv_desc;
		private TextView tv_tag1;
		private TextView tv_tag2;
		private TextView tv_praise_amount;
		private TextView tv_price;
		private ImageView iv_logo;
	}

}
