/*
 * A ListView that does not intercept mostly-horizontal drags, so horizontally scrolling children
 * in its header receive them. It records where the touch went down and compares each move's
 * horizontal and vertical travel from that point.
 */
package com.zalrarex.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 首页列表。头部有横向滑动的广告画廊和分类页，横向为主的滑动不拦截，留给头部里的控件。
 */
public class MainFragmentList extends ListView {

	private float mDownX;
	private float mDownY;

	public MainFragmentList(Context context) {
		super(context);
	}

	public MainFragmentList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MainFragmentList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: down at (100,200) and move to (160,230) gives dx 60 > dy 30, so the list
			// returns false and the child keeps the gesture. Ties and vertical drags go to the
			// normal ListView check.
			if (Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
