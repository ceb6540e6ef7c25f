/*
 * Shows an image through an image matrix that is rewritten on touch. resetMatrix fits the
 * drawable, centered, whenever the drawable or view size changes. A pinch scales around the finger
 * midpoint up to four times the fitted scale, and one finger pans only when zoomed. mBaseMatrix is
 * the fitted state, mSavedMatrix is the snapshot taken when a gesture step starts, and mMatrix is
 * the one shown. Each move rebuilds mMatrix from the snapshot rather than adding to it.
 */
package com.zalrarex.components;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可缩放的大图：图片先按视图大小居中完整显示，两指缩放（1 到 4 倍），放大后单指拖动。
 * 未放大时不处理单指滑动，交给外层的 ViewPager 翻页。
 */
public class MatrixImageView extends ImageView {

	private static final float MAX_SCALE = 4f;
	private static final int MODE_NONE = 0;
	private static final int MODE_DRAG = 1;
	private static final int MODE_ZOOM = 2;

	// 完整显示时的矩阵
	private Matrix mBaseMatrix = new Matrix();
	/**
	 * Matrix currently applied to the image.
	 */
	private Matrix mMatrix = new Matrix();
	/**
	 * Snapshot of mMatrix at the start of a drag or pinch, so every move is computed from a fixed
	 * origin.
	 */
	private Matrix mSavedMatrix = new Matrix();
	private int mMode = MODE_NONE;
	private float mStartX;
	private float mStartY;
	/**
	 * Finger spacing when the pinch began; the current spacing divided by this is the zoom factor.
	 */
	private float mStartDistance;
	private float mMidX;
	private float mMidY;

	public MatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The MATRIX scale type is what makes setImageMatrix take effect.
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetMatrix();
	}

	/**
	 * 按视图大小算出居中完整显示的矩阵并应用
	 */
	private void resetMatrix() {
		Drawable d = getDrawable();
		// Bails out until both a drawable with a real size and a laid-out view exist; the other
		// trigger (onSizeChanged or setImageDrawable) calls again later.
		if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0
				|| d.getIntrinsicHeight() <= 0) {
			return;
		}
		mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		mMatrix.set(mBaseMatrix);
		setImageMatrix(mMatrix);
	}

	private float getScale(Matrix m) {
		float[] values = new float[9];
		m.getValues(values);
		// Only the x scale is read; the fit and the pinch both scale uniformly, so it stands for
		// both axes.
		return values[Matrix.MSCALE_X];
	}

	private boolean isZoomed() {
		// The 1% slack treats a pinch that ends back at about the fitted scale as not zoomed.
		return getScale(mMatrix) > getScale(mBaseMatrix) * 1.01f;
	}

	private float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mSavedMatrix.set(mMatrix);
			mStartX = event.getX();
			mStartY = event.getY();
			mMode = MODE_DRAG;
			// 放大时由本视图拖动，不让 ViewPager 翻页
			getParent().requestDisallowInterceptTouchEvent(isZoomed());
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mStartDistance = distance(event);
			// Fingers 10 pixels apart or closer do not start a pinch, and the current mode is left
			// as it was.
			if (mStartDistance > 10f) {
				mSavedMatrix.set(mMatrix);
				mMidX = (event.getX(0) + event.getX(1)) / 2;
				mMidY = (event.getY(0) + event.getY(1)) / 2;
				mMode = MODE_ZOOM;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mMode == MODE_ZOOM) {
				float scale = distance(event) / mStartDistance;
				float base = getScale(mBaseMatrix);
				float target = getScale(mSavedMatrix) * scale;
				// 缩放结果限制在 1 到 MAX_SCALE 倍之间
				if (target > base * MAX_SCALE) {
					// Example: base 0.5, saved 1.5 and a pinch ratio of 2 give a target of 3.0 >
					// 2.0, so scale becomes 2.0 / 1.5 ≈ 1.33 and the result lands exactly at four
					// times the fit.
					scale = base * MAX_SCALE / getScale(mSavedMatrix);
				}
				mMatrix.set(mSavedMatrix);
				mMatrix.postScale(scale, scale, mMidX, mMidY);
				setImageMatrix(mMatrix);
			} else if (mMode == MODE_DRAG && isZoomed()) {
				mMatrix.set(mSavedMatrix);
				// The offset is the total travel since the drag start, applied to the snapshot and
				// then clamped by fitBounds.
				mMatrix.postTranslate(event.getX() - mStartX, event.getY() - mStartY);
				fitBounds();
				setImageMatrix(mMatrix);
			}
			break;
		// Of pointers 0 and 1, the one that is not lifting continues as a one-finger drag from its
		// current position.
		case MotionEvent.ACTION_POINTER_UP:
			// 剩下的手指重新作为拖动起点
			int index = event.getActionIndex() == 0 ? 1 : 0;
			mSavedMatrix.set(mMatrix);
			mStartX = event.getX(index);
			mStartY = event.getY(index);
			mMode = MODE_DRAG;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mMode = MODE_NONE;
			if (!isZoomed()) {
				// Ending at or near the fitted scale snaps exactly back to mBaseMatrix, which
				// removes any pan offset.
				mMatrix.set(mBaseMatrix);
			} else {
				fitBounds();
			}
			setImageMatrix(mMatrix);
			break;
		}
		return true;
	}

	/**
	 * 图片比视图大的方向上不留空边，比视图小的方向上居中
	 */
	private void fitBounds() {
		Drawable d = getDrawable();
		// Mapping the drawable's bounds through mMatrix gives the image's on-screen rectangle.
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(rect);
		float dx = 0;
		float dy = 0;
		if (rect.width() <= getWidth()) {
			// Example: an image 300 wide with left 20 in a 400-wide view gives dx = (400-300)/2 -
			// 20 = 30, which centers it.
			dx = (getWidth() - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			// Wider than the view: a gap at the left is closed, otherwise a gap at the right is
			// closed; dx stays 0 if the image already covers the width.
			dx = -rect.left;
		} else if (rect.right < getWidth()) {
			dx = getWidth() - rect.right;
		}
		if (rect.height() <= getHeight()) {
			dy = (getHeight() - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < getHeight()) {
			dy = getHeight() - rect.bottom;
		}
		mMatrix.postTranslate(dx, dy);
	}
}
