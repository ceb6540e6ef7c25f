/*
 * Fills a grid of shop categories, each cell showing an icon and a name, sized from a dp height
 * passed to the constructor. Cells are recycled through a ViewHolder tag, so sizing happens only
 * when a cell is first inflated and reused cells keep their size. Icons load through ImageLoader
 * with the "defaut" drawable as the image options, and "!logo100" is appended to the icon string.
 */
package com.zalrarex.juju.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.components.RoundImageView;
import com.zalrarex.juju.model.ShopCategories;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.DisplayMetricsUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PagerCategoriesAdapter  extends BaseAdapter {

	private LayoutInflater layoutinflater;
	private DisplayImageOptions options;
	/** 存放数据的List */
	private List<ShopCategories> list;
	private Context context;
	/**动态设置item高度*/
	private int height=0;
	private DisplayImageOptions options2;
	public PagerCategoriesAdapter(Context context,
			List<ShopCategories> list1,int height) {
		layoutinflater = LayoutInflater.from(context);
		options = AndroidUtil.getDisplayImageOptions(R.drawable.defaut);
		this.list = list1;
		this.context=context;
		this.height=height;
	}

	/**
	 * 获取item的个数
	 */
	public int getCount() {
		return list.size();
	}

	/**
	 * [获取item的对象 此处不是获取item的View对象]
	 */
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * [获取item所在position]
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * [核心代码块 用于生成item]
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ShopCategories mMsg = list.get(position);
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutinflater.inflate(R.layout.item_categories_grid, null);
			 holder.rl =(RelativeLayout)convertView.findViewById(R.id.RelativeLayout);
			holder.imageview = (RoundImageView) convertView.findViewById(R.id.iv_logo);
			holder.textview = (TextView) convertView.findViewById(R.id.tv_name);
			// For height 100 the cell is dp2px(100) wide and dp2px(65) tall, and the icon is a
			// dp2px(65) square inside it.
			int pxw = (int) DisplayMetricsUtils.dp2px(height, context);
			int pxh = (int) DisplayMetricsUtils.dp2px(height-35, context);
			// LinearLayout.LayoutParams is used here, which fits only if rl's parent in
			// item_categories_grid is a LinearLayout.
			holder.rl.setLayoutParams(new LinearLayout.LayoutParams(pxw, pxh));
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(pxh, pxh);
			// Centring in both directions places the square icon in the middle of the wider cell.
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			holder.imageview.setLayoutParams(layoutParams);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageLoader imageLoader = ImageLoader.getInstance();

		// The icon string is used directly as the URL base, with no UpYunClient conversion.
		imageLoader.displayImage(mMsg.getIcon()+"!logo100", holder.imageview,options);
		
		holder.textview.setText(mMsg.getName());

		return convertView;
	}

	class ViewHolder {
		RoundImageView imageview;
		TextView textview;
		RelativeLayout rl ;
		
	}


}
