/*
 * Feeds a Gallery with shop photos as an endless carousel. getCount reports a huge item count so
 * scrolling never reaches an end. getView maps any position onto the image list by modulo and
 * builds a new ImageView for it, sized to the screen width and a height computed from that width.
 */
package com.zalrarex.juju.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zalrarex.R;
import com.zalrarex.juju.model.ShopImage;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.util.AndroidUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 店铺图片循环轮播
 * 
 */
public class ShopAdapter extends BaseAdapter{
	private int width=0;
	private int height=0;
	private Context context;
	private List<ShopImage> data;
	public ShopAdapter(Context context,List<ShopImage> data) {
		this.context=context;
		this.data=data;
		width=AndroidUtil.getScreenWidth(context);
		// Computed once here from the screen width with 640 and 360, then reused for every image
		// view.
		height=AndroidUtil.getViewHeight(640, 360,width);

	}

	@Override
	public int getCount() {
		// A near-endless count lets the gallery scroll without reaching an end. The real image is
		// picked by modulo in getView. An empty image list yields no items.
		return data.isEmpty()?0:Integer.MAX_VALUE;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view=new ImageView(context);
		view.setLayoutParams(new Gallery.LayoutParams(width,height));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The modulo wraps the position onto the list, so with 3 images position 7 loads index 1.
		// "!detail169" is appended after UpYunClient builds the URL.
		ImageLoader.getInstance().displayImage(
				UpYunClient.getURL(data.get(position%data.size()).picPath)+"!detail169",view,
				AndroidUtil.getDisplayImageOptions(R.drawable.df));
		return view;
	}

}
