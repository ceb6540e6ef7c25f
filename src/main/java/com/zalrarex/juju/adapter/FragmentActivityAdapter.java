/*
 * Shows one banner image per MainActivityMsg in a grid. Each row's ImageView is created in code
 * with the given height and added to layout_add once at inflation, so recycled rows reuse it and
 * only the image is reloaded on each bind. Messages with code 1 or 6 load the "!activitytop" image
 * with the df_activity placeholder options; all others load "!activity" with df.
 */
package com.zalrarex.juju.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrarex.R;
import com.zalrarex.juju.model.MainActivityMsg;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.util.AndroidUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FragmentActivityAdapter extends BaseAdapter{
	private DisplayImageOptions options2;
	private LayoutInflater layoutinflater;
	private List<MainActivityMsg> list;
	private DisplayImageOptions options;
	private Activity context;
	/**
	 * Pixel height given to each banner ImageView; it only takes effect when a row is first
	 * inflated.
	 */
	private int height;
	
	public FragmentActivityAdapter(Activity context,List<MainActivityMsg> list,int height){
		layoutinflater=LayoutInflater.from(context);
		options = AndroidUtil.getDisplayImageOptions(R.drawable.df_activity);
		options2 = AndroidUtil.getDisplayImageOptions(R.drawable.df);
		this.list=list;
		this.context=context;
		this.height=height;
	}

	@Override
	public int getCount() {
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
	public View getView(int position, View view, ViewGroup parent) {
		MainActivityMsg mMsg = list.get(position);
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = layoutinflater.inflate(R.layout.item_activity_grid, null);
			holder.imageview = new ImageView(context);
			// Not clickable, so it does not take taps meant for the grid item.
			holder.imageview.setClickable(false);
			holder.imageview.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.imageview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height));
			
			holder.layout_add=(LinearLayout) view.findViewById(R.id.layout_add);
			holder.layout_add.addView(holder.imageview);
			view.setTag(holder);		
		}else
		{
			holder = (ViewHolder) view.getTag();
		}		
		
	   ImageLoader activityLogo=ImageLoader.getInstance();
		// code must be non-null, since intValue() is called on it.
		if (mMsg.code.intValue() != 1 && mMsg.code.intValue() != 6)
		{
			activityLogo.displayImage(UpYunClient.getURL(mMsg.logo+"!activity"),  holder.imageview, options2);
		}else
		{
			activityLogo.displayImage(UpYunClient.getURL(mMsg.logo+"!activitytop"),  holder.imageview, options);
		}
		return view;
	}

	class ViewHolder{
		ImageView imageview;
		LinearLayout layout_add;
	}
}
