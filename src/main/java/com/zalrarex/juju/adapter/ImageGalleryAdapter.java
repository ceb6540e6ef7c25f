/*
 * Feeds a Gallery with advertisement images that seem to loop: getCount reports Integer.MAX_VALUE
 * rows for a non-empty list, and getView folds each position back into the list with a modulo.
 * Every row is a new ImageView of one fixed size, computed in the constructor, whose picture
 * ImageLoader fetches from the ad's UpYun URL.
 */
package com.zalrarex.juju.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zalrarex.R;
import com.zalrarex.juju.model.Advertise;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.util.AndroidUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows repeat the data list endlessly; an empty list shows no rows.
 */
public class ImageGalleryAdapter extends BaseAdapter {

	private Activity context;
	private int width = 0;
	private int height = 0;
	private List<Advertise> data;

	public ImageGalleryAdapter(Activity context, List<Advertise> data) {
		this.context = context;
		this.data = data;

		// The size is taken once here, so every row shares it for the adapter's lifetime.
		width = AndroidUtil.getScreenWidth(this.context);
		height = AndroidUtil.getViewHeight(480, 170, width);
	}

	@Override
	public int getCount() {
		return data.isEmpty() ? 0 : Integer.MAX_VALUE;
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

		ImageView iv = new ImageView(context);

		Gallery.LayoutParams lp = new Gallery.LayoutParams(width, height);
		iv.setLayoutParams(lp);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// With three ads, position 7 gives 7 % 3 = 1 and shows data.get(1).
		ImageLoader.getInstance().displayImage(UpYunClient.getURL(data.get(position % data.size()).path) + "!ad",
				iv, AndroidUtil.getDisplayImageOptions(R.drawable.df));

		return iv;
	}
}
