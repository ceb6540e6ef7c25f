/*
 * Lists a shop's tables with name, capacity and rounded minimum charge, marks selected tables in
 * red and gives tables that have a logo a photo button. An empty list still reports one row, which
 * shows a no-data layout; getView swaps layouts when a recycled view's holder has no table views.
 * A single LookTablePopupWindow, built from the Dp passed to the constructor, is shared by every
 * row. Each logo row's onClikObj loads that table's name and logo into it and shows it centered.
 */
package com.zalrarex.juju.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.model.ShopTable;
import com.zalrarex.juju.ui.popup.LookTablePopupWindow;
import com.zalrarex.util.DisplayMetricsUtils;
import com.zalrarex.util.PriceMaths;

import java.util.List;

public class FragmentTableRightAdapter extends BaseAdapter {
	private LayoutInflater mInfalater;
	public List<ShopTable> list;
	private Context context;
	private LookTablePopupWindow pop;

	public FragmentTableRightAdapter(Context context,
			List<ShopTable> list,int Dp) {
		mInfalater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
		pop = new LookTablePopupWindow(context,Dp);
	}

	@Override
	public int getCount() {
		// list must be non-null; an empty list still reports one row so the no-data item can be
		// shown.
		return list.size()>0 ? list.size() : 1;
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
	public View getView(final int position, View v, ViewGroup parent) {
		final ViewHolder holder;
		// A view is rebuilt when it is null or, while data is present, when its holder has no
		// table_name, which marks the empty holder tagged onto the no-data layout.
		if (v == null || (list.size() > 0 && ((ViewHolder) v.getTag()).table_name == null)) {
			holder = new ViewHolder();
			if (list.size() > 0) {
				v = mInfalater.inflate(R.layout.item_selecttable_right, null);

				holder.click_layout = (LinearLayout) v
						.findViewById(R.id.click_layout);
				holder.table_text_layout = (LinearLayout) v
						.findViewById(R.id.table_text_layout);
				holder.table_name_layout = (RelativeLayout) v
						.findViewById(R.id.table_name_layout);
				holder.table_name = (TextView) v.findViewById(R.id.table_name);
				// The layout's original left margin is saved so rows without a logo can restore it
				// after a logo row has changed it to 5dp.
				holder.table_name_left_margin = ((RelativeLayout.LayoutParams) holder.table_name.getLayoutParams()).leftMargin;
				holder.hold_count = (TextView) v.findViewById(R.id.hold_count);
				holder.minimum_consumption = (TextView) v
						.findViewById(R.id.minimum_consumption);

				holder.hold_count_text = (TextView) v.findViewById(R.id.hold_count_text);
				holder.minimum_consumption_text = (TextView) v.findViewById(R.id.minimum_consumption_text);
				holder.btn_lookImage =  (ImageView) v.findViewById(R.id.btn_lookImage);
			} else {
				v = mInfalater.inflate(R.layout.view_no_data_item, null);
			}
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		if (list.size() > 0) {
			final ShopTable shop = list.get(position);
			// A null entry binds nothing, leaving whatever a recycled view showed before.
			if (shop != null) {
				holder.table_name.setText(shop.tableName);
				holder.hold_count.setText(shop.tableSpace+"");
				holder.minimum_consumption.setText(PriceMaths.round(shop.lowestCharge)+"");
				// With a logo, the name loses horizontal centering (addRule with 0 clears the
				// rule), stays vertically centered and sits 5dp from the left, beside the visible
				// photo button.
				if (shop.tableLogo!=null&&!shop.tableLogo.equals("")) {
					 // A new listener is made on each bind and captures this table's name and
					 // logo, so a recycled button never opens an earlier row's photo.
					 onClikObj obj = new onClikObj(shop.tableName,shop.tableLogo);
					 holder.btn_lookImage.setOnClickListener(obj);
					 holder.btn_lookImage.setVisibility(View.VISIBLE);
					 RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.table_name.getLayoutParams();
					 params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
					 params.addRule(RelativeLayout.CENTER_VERTICAL);
					 params.leftMargin = (int) DisplayMetricsUtils.dp2px(5,context);
					 holder.table_name.setLayoutParams(params);
				}else{
					holder.btn_lookImage.setVisibility(View.GONE);	
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.table_name.getLayoutParams();
					 // Without a logo, both centering rules and the saved margin are put back,
					 // because the recycled params may still hold a logo row's settings.
					 params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					 params.addRule(RelativeLayout.CENTER_VERTICAL);
					 params.leftMargin = holder.table_name_left_margin;
					 holder.table_name.setLayoutParams(params);
				}
				// Both branches set every background and text color, so a recycled row never keeps
				// the look of the other selection state.
				if (shop.isclick) {
					holder.click_layout.setBackgroundResource(R.drawable.select_talbe_redbg);
					// setBackgroundResource can replace the view's padding with the drawable's
					// own, so the padding is set again after each background change.
					holder.click_layout.setPadding(1, 1, 1, 1);
					holder.table_text_layout.setBackgroundResource(R.color.baifenjiushired);
					holder.table_name_layout.setBackgroundResource(R.color.transparent_red);
					holder.table_name.setTextColor(context.getResources().getColor(R.color.red_text_color));
					holder.hold_count.setTextColor(context.getResources().getColor(R.color.white));
					holder.minimum_consumption.setTextColor(context.getResources().getColor(R.color.white));
					holder.hold_count_text.setTextColor(context.getResources().getColor(R.color.white));
					holder.minimum_consumption_text.setTextColor(context.getResources().getColor(R.color.white));
				} else {
					holder.click_layout.setBackgroundResource(R.drawable.select_talbe_gradbg);
					holder.click_layout.setPadding(1, 1, 1, 1);
					holder.table_text_layout.setBackgroundResource(R.color.gray_bg);
					holder.table_name_layout.setBackgroundResource(R.color.white);
					holder.table_name.setTextColor(context.getResources().getColor(R.color.black));
					holder.hold_count.setTextColor(context.getResources().getColor(R.color.gray_text_color));
					holder.minimum_consumption.setTextColor(context.getResources().getColor(R.color.gray_text_color));
					holder.hold_count_text.setTextColor(context.getResources().getColor(R.color.gray_text_color));
					holder.minimum_consumption_text.setTextColor(context.getResources().getColor(R.color.gray_text_color));
				}
			}
		}
		return v;
	}

	class ViewHolder {
		LinearLayout click_layout;
		LinearLayout table_text_layout;
		RelativeLayout table_name_layout;
		TextView table_name;
		TextView hold_count;
		TextView minimum_consumption;
		TextView hold_count_text;
		TextView minimum_consumption_text;
		ImageView btn_lookImage;
		int table_name_left_margin;
	}
	
	/**
	 * Click handler for one table's photo button. It writes into the shared popup, so the popup
	 * shows the table that was clicked last.
	 */
	class onClikObj implements View.OnClickListener{
		private String name;
		private String tableLogo;
		
		public onClikObj(String name,String tableLogo){
			this.tableLogo = tableLogo;
			this.name = name;
		}
		
		@Override
		public void onClick(View v) {
			pop.setData(name, tableLogo);
			pop.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
		
	}
}
