/*
 * A ListView with pull-to-refresh, driven by a four-state machine held in mState (DONE,
 * PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING). The header row is a non-selectable list header
 * that is hidden with a negative top padding. onTouchEvent turns downward finger travel at the
 * list top into header padding and a state, and changeHeaderView updates the arrow, progress bar
 * and text for that state. Releasing past the header height enters REFRESHING and calls onRefresh.
 * The caller must then call onRefreshComplete to return to DONE; until then new pulls are ignored.
 */
package com.zalrarex.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrarex.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新列表。头部（pull_to_refresh_header）平时藏在列表顶部之上，列表在顶部时向下拉出，
 * 拉过头部高度后松手即进入刷新状态并回调 onRefresh，调用 onRefreshComplete 后收回。
 * 列表自己的滚动监听由 setOnScrollListener 设置的监听接收转发。
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	// 手指移动距离与头部移动距离之比
	private static final int RATIO = 2;

	private OnRefreshListener mOnRefreshListener;
	private OnScrollListener mOnScrollListener;

	private LinearLayout mHeaderView;
	private ImageView mArrowImage;
	private ProgressBar mProgress;
	private TextView mTipsText;
	private TextView mUpdatedText;
	private RotateAnimation mFlipAnimation;
	private RotateAnimation mReverseFlipAnimation;

	private int mHeaderHeight;
	private int mState = DONE;
	/**
	 * True once the gesture is being tracked from the list top; mStartY is only meaningful while
	 * this is set.
	 */
	private boolean mRecording;
	/**
	 * True once a downward pull has begun; from then on moves are consumed here instead of
	 * scrolling the list.
	 */
	private boolean mPulling;
	private int mStartY;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mFlipAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mFlipAnimation.setDuration(250);
		mFlipAnimation.setFillAfter(true);
		mReverseFlipAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mReverseFlipAnimation.setDuration(250);
		mReverseFlipAnimation.setFillAfter(true);

		mHeaderView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.pull_to_refresh_header, this, false);
		mArrowImage = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mProgress = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mTipsText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mUpdatedText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		mArrowImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);

		// The header is measured once with unbounded specs before any layout, so the hidden
		// padding and the release threshold can use its natural height.
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeaderView.getMeasuredHeight();
		// Null data and isSelectable false keep the header from acting as a clickable list item.
		addHeaderView(mHeaderView, null, false);
		changeHeaderView();

		// 直接交给 AbsListView，子类在这里换监听时只是换掉转发目标
		super.setOnScrollListener(this);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	/**
	 * 刷新结束，收起头部并记下更新时间
	 */
	public void onRefreshComplete() {
		mState = DONE;
		mUpdatedText.setText("最近更新：" + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
		mUpdatedText.setVisibility(View.VISIBLE);
		changeHeaderView();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mPulling = false;
			// A press that starts while the first item is showing can turn into a pull at once.
			mRecording = getFirstVisiblePosition() == 0;
			mStartY = (int) event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int y = (int) event.getY();
			if (!mRecording && getFirstVisiblePosition() == 0) {
				// 从列表中部滑到顶部时，从这里开始计算下拉距离
				mRecording = true;
				mStartY = y;
			}
			if (mRecording && mState != REFRESHING) {
				// RATIO halves finger travel. Example: start 100 and now 260 give offset 80; with
				// a header height of 60 this is past the threshold, so the state becomes
				// RELEASE_TO_REFRESH.
				int offset = (y - mStartY) / RATIO;
				if (offset > 0 && !mPulling) {
					// 开始下拉：列表本身取消这次按下，不再滚动、点击或长按
					mPulling = true;
					// Sending the list a cancelled copy of the event ends its own handling of this
					// gesture before the pull takes over.
					MotionEvent cancel = MotionEvent.obtain(event);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				if (mPulling) {
					int state = offset <= 0 ? DONE
							: offset >= mHeaderHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
					if (state != mState) {
						// This is read before mState changes, because only a move back from
						// RELEASE_TO_REFRESH needs the reverse arrow animation.
						boolean back = mState == RELEASE_TO_REFRESH;
						mState = state;
						changeHeaderView(back);
					}
					if (offset > 0) {
						// Padding is offset minus height: an offset of 0 hides the header, an
						// offset equal to the height shows it fully, and larger offsets add space
						// above it.
						setHeaderPadding(offset - mHeaderHeight);
					}
					// Consuming the move keeps the list from scrolling while the header is being
					// pulled.
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mRecording = false;
			if (mPulling) {
				mPulling = false;
				// Released past the threshold: changeHeaderView sets padding 0, so the header
				// stays fully shown until onRefreshComplete.
				if (mState == RELEASE_TO_REFRESH) {
					mState = REFRESHING;
					changeHeaderView();
					if (mOnRefreshListener != null) {
						mOnRefreshListener.onRefresh();
					}
				} else if (mState == PULL_TO_REFRESH) {
					// Released short of the threshold, the header hides without a refresh; a pull
					// pushed back to DONE changes nothing here.
					mState = DONE;
					changeHeaderView();
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	private void changeHeaderView() {
		changeHeaderView(false);
	}

	/**
	 * 按当前状态更新头部；back 表示从“松开刷新”退回“下拉刷新”，箭头要转回来
	 */
	private void changeHeaderView(boolean back) {
		switch (mState) {
		case RELEASE_TO_REFRESH:
			mArrowImage.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.GONE);
			// The flip animations use fillAfter, so the arrow keeps its last rotation until
			// clearAnimation or the next animation.
			mArrowImage.clearAnimation();
			mArrowImage.startAnimation(mFlipAnimation);
			mTipsText.setText(R.string.release_to_refresh);
			break;
		case PULL_TO_REFRESH:
			mArrowImage.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.GONE);
			mArrowImage.clearAnimation();
			if (back) {
				mArrowImage.startAnimation(mReverseFlipAnimation);
			}
			mTipsText.setText(R.string.pull_to_refresh);
			break;
		case REFRESHING:
			// Padding 0 shows the header at exactly its natural height while refreshing.
			setHeaderPadding(0);
			mArrowImage.clearAnimation();
			mArrowImage.setVisibility(View.GONE);
			mProgress.setVisibility(View.VISIBLE);
			mTipsText.setText(R.string.refreshing);
			break;
		case DONE:
			// 藏起时留 1 像素高：高度为 0 的头部在列表重新布局时会被当作不可见而排除在外
			setHeaderPadding(1 - mHeaderHeight);
			mArrowImage.clearAnimation();
			mArrowImage.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.GONE);
			mTipsText.setText(R.string.pull_to_refresh);
			break;
		}
	}

	private void setHeaderPadding(int top) {
		mHeaderView.setPadding(mHeaderView.getPaddingLeft(), top, mHeaderView.getPaddingRight(),
				mHeaderView.getPaddingBottom());
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}
}
