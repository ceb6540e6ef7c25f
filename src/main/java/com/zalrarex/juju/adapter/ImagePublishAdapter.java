/*
 * Shows the review photos in a grid. While fewer than MAX_SIZE photos are present, an add cell
 * drawn from btn_add_pic follows them. The add cell is always the position right after the last
 * image, so callers can tell it apart by getItem returning null or by its position equalling the
 * list size.
 */
package com.zalrarex.juju.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalrarex.R;
import com.zalrarex.juju.model.ImageItem;
import com.zalrarex.util.AndroidUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 评价要上传的图片，最多5张。不满5张时最后多一个"+"格子
 */
public class ImagePublishAdapter extends BaseAdapter {

	private static final int MAX_SIZE = 5;
	private LayoutInflater mInflater;
	private List<ImageItem> mDataList;

	public ImagePublishAdapter(Activity activity, List<ImageItem> list) {
		this.mInflater = LayoutInflater.from(activity);
		this.mDataList = list;
	}

	@Override
	public int getCount() {
		// 图片数加上"+"格子，满5张时不再有"+"
		return mDataList.size() < MAX_SIZE ? mDataList.size() + 1 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// With 3 images, getCount is 4 and position 3 is the add cell, so this returns null; with
		// 5 images no such position exists.
		return position < mDataList.size() ? mDataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_publish, null);
			holder.item_grid_image = (ImageView) convertView.findViewById(R.id.item_grid_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader loader = ImageLoader.getInstance();
		// Only one position can match, and only when the list holds fewer than five images; with
		// five or more, every position is a photo.
		if (position == mDataList.size()) {
			// 复用的格子可能还在加载图片，先取消，"+"才不会被图片盖掉
			loader.cancelDisplayTask(holder.item_grid_image);
			holder.item_grid_image.setImageResource(R.drawable.btn_add_pic);
		} else {
			loader.displayImage("file://" + mDataList.get(position).sourcePath,
					holder.item_grid_image, AndroidUtil.getDisplayImageOptions(R.drawable.df));
		}
		return convertView;
	}

	class ViewHolder {
		ImageView item_grid_image;
	}

}
