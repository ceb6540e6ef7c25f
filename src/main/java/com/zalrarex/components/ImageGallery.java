/*
 * A Gallery that moves exactly one item per fling by turning the fling into a single left or right
 * D-pad key press, and that selects positions without the scroll animation.
 */
package com.zalrarex.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 广告图片画廊：一次滑动只翻一张
 */
@SuppressWarnings("deprecation")
public class ImageGallery extends Gallery {

	public ImageGallery(Context context) {
		super(context);
	}

	public ImageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setSelection(int position) {
		// 不带动画地选中；选中的通知（OnItemSelectedListener）随之后的布局发出，不在此调用之内
		super.setSelection(position, false);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 向右滑看上一张，向左滑看下一张
		if (velocityX > 0) {
			// Faking the arrow key moves the selection by one item instead of letting the fling
			// velocity scroll past several.
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		// The fling is consumed without calling the base onFling, so the default momentum scroll
		// never runs.
		return true;
	}
}
