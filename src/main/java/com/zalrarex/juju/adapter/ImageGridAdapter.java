/*
 * Draws the album picker grid. Each cell loads its image file through Universal Image Loader and
 * overlays a selection tag and tint when the item's isSelected is true. The adapter keeps no
 * selection of its own, so a cell changes only when isSelected is toggled on its item and the grid
 * is refreshed.
 */
package com.zalrarex.juju.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.model.ImageItem;
import com.zalrarex.util.AndroidUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 相册图片选择的网格，isSelected的图片显示选中标记。选中状态由ImageChooseActivity的点击切换
 */
public class ImageGridAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ImageItem> mDataList;

	public ImageGridAdapter(Activity activity, List<ImageItem> list) {
		this.mInflater = LayoutInflater.from(activity);
		this.mDataList = list;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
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
			convertView = mInflater.inflate(R.layout.item_image_list, null);
			holder.imageIv = (ImageView) convertView.findViewById(R.id.image);
			holder.selectedIv = (ImageView) convertView.findViewById(R.id.selected_tag);
			holder.selectedBgTv = (TextView) convertView.findViewById(R.id.image_selected_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageItem item = mDataList.get(position);
		// 有缩略图用缩略图，没有用原图
		String path = TextUtils.isEmpty(item.thumbnailPath) ? item.sourcePath : item.thumbnailPath;
		ImageLoader.getInstance().displayImage("file://" + path, holder.imageIv,
				AndroidUtil.getDisplayImageOptions(R.drawable.df));
		// Both branches set the tag visibility and the tint background, so a recycled cell never
		// keeps the previous image's selected look.
		if (item.isSelected) {
			holder.selectedIv.setImageResource(R.drawable.image_selected);
			holder.selectedIv.setVisibility(View.VISIBLE);
			holder.selectedBgTv.setBackgroundResource(R.color.color_image_select_background);
		} else {
			holder.selectedIv.setVisibility(View.GONE);
			holder.selectedBgTv.setBackgroundResource(R.color.transparent);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView imageIv;
		ImageView selectedIv;
		TextView selectedBgTv;
	}

}
