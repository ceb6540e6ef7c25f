/*
 * Builds one full-size ImageView page per path in sDrawables, showing R.drawable.df until
 * ImageLoader replaces it with the picture at the path's UpYun URL. instantiateItem adds the page
 * to the container and returns the view itself as the page key, which isViewFromObject matches by
 * identity and destroyItem removes.
 */
package com.zalrarex.juju.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrarex.R;
import com.zalrarex.upyun.UpYunClient;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 *	viewpager图片
 */
public class ImageViewPagerAdapter extends PagerAdapter {

	private Context context;
	private String[] sDrawables;


	public ImageViewPagerAdapter(Context context,String[] sDrawables) {
		this.context = context;
		this.sDrawables=sDrawables;
	}

	@Override
	public int getCount() {
		// sDrawables must be non-null; its length is the page count.
		return sDrawables.length;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {

		ImageView photoView = new ImageView(context);
		//默认图片,加载完成前显示
		photoView.setImageResource(R.drawable.df);
		ImageLoader imageLoader = ImageLoader.getInstance();
		if(sDrawables!=null && sDrawables.length > 0){
			imageLoader.displayImage(UpYunClient.getURL(sDrawables[position]), photoView);
	    }
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the ImageView that instantiateItem returned for this page.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
