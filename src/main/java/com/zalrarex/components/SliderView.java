/*
 * A horizontal row that reveals a fixed-width holder to the right of its content by scrolling
 * itself rather than moving its children. onInterceptTouchEvent and onTouchEvent share the down
 * position and use startDragIfNeeded to take horizontal drags from the children and the parent
 * list. A drag sets scrollX clamped to between 0 and the holder width. On release a Scroller
 * animates to fully open or closed, and computeScroll applies each frame. A tap on a closed row
 * goes to performClick, and a tap on an open row closes it.
 */
package com.zalrarex.components;

import android.content.Context;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.zalrarex.R;

/**
 * 可侧滑的列表行：内容（view_content）右边是删除区（holder），向左滑出删除区，
 * 滑过一半松手则展开，否则收回。adjust(false) 的行不能滑动，也不显示删除区。
 */
public class SliderView extends LinearLayout {

	// 删除区宽度（dp）
	private static final int HOLDER_WIDTH_DP = 120;

	private LinearLayout mViewContent;
	private RelativeLayout mHolder;
	private Scroller mScroller;
	private int mHolderWidth;
	private int mTouchSlop;
	/**
	 * Set through adjust; when false, both touch handlers hand events to the default behaviour.
	 */
	private boolean mSlidable = true;
	private boolean mDragging;
	private float mDownX;
	private float mDownY;
	/**
	 * Last x already applied to the scroll; each move scrolls by the difference, so the row
	 * follows the finger pixel for pixel.
	 */
	private float mLastX;

	public SliderView(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		View.inflate(context, R.layout.slide_view_merge, this);
		mViewContent = (LinearLayout) findViewById(R.id.view_content);
		mHolder = (RelativeLayout) findViewById(R.id.holder);
		// Example: 120 dp at density 2.0 is 240 pixels.
		mHolderWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				HOLDER_WIDTH_DP, getResources().getDisplayMetrics()));
		// 内容占满一行，删除区固定宽度排在内容右边的屏幕外
		mViewContent.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		mHolder.getLayoutParams().width = mHolderWidth;
	}

	/**
	 * 设置这一行能否侧滑删除
	 */
	public void adjust(boolean slidable) {
		mSlidable = slidable;
		mHolder.setVisibility(slidable ? View.VISIBLE : View.GONE);
	}

	public void setContentView(View view) {
		mViewContent.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 平滑收回删除区
	 */
	public void shrink() {
		if (getScrollX() != 0) {
			// Animates only when the holder is at least partly open.
			smoothScrollTo(0);
		}
	}

	/**
	 * 立即收回删除区（删除后复位）
	 */
	public void reset() {
		// Stopping the Scroller first keeps computeScroll from moving the row away from 0 after
		// the jump.
		mScroller.abortAnimation();
		mDragging = false;
		scrollTo(0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mSlidable) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startDragIfNeeded(ev)) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mSlidable) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			// Returning true on down requests the rest of the gesture even when no child handled
			// the press.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) {
				startDragIfNeeded(ev);
			}
			if (mDragging) {
				// A finger moving left lowers x and raises scrollX, uncovering the holder.
				// Example: holder 240, scrollX 200 and a 60-pixel move left give 260, clamped to
				// 240.
				int scrollX = getScrollX() + (int) (mLastX - ev.getX());
				scrollTo(Math.max(0, Math.min(mHolderWidth, scrollX)), 0);
				mLastX = ev.getX();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				// Halfway rule: with a 240-pixel holder, a release at scrollX 130 opens fully and
				// at 120 closes.
				smoothScrollTo(getScrollX() > mHolderWidth / 2 ? mHolderWidth : 0);
			} else if (getScrollX() != 0) {
				// 展开时点击内容收回
				shrink();
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				// A click fires only on a real up, not a cancel, and only when the row was neither
				// dragged nor open.
				performClick();
			}
			mDragging = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 横向移动超过 touchSlop 且大于竖向移动时开始拖动，并不让列表拦截
	 */
	private boolean startDragIfNeeded(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX);
		float dy = Math.abs(ev.getY() - mDownY);
		if (dx > mTouchSlop && dx > dy) {
			mDragging = true;
			mLastX = ev.getX();
			// Once dragging, the parent list is asked not to intercept, so it cannot take over the
			// swipe to scroll vertically.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return mDragging;
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		// The Scroller only computes positions; invalidate starts the draw pass that calls
		// computeScroll.
		mScroller.startScroll(scrollX, 0, destX - scrollX, 0, 250);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// Redraw requests continue until computeScrollOffset reports that the animation is
			// finished.
			postInvalidate();
		}
	}
}
