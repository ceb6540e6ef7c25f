/*
 * A vertical LinearLayout that wraps one scrollable child between a header and a footer, and moves
 * all three by changing only the header's topMargin. init adds the hidden header, and
 * onFinishInflate records the XML child and appends the footer. onInterceptTouchEvent and
 * isRefreshViewScroll decide when a vertical drag at the content's top or bottom belongs to this
 * view, and onTouchEvent turns that drag into a margin. A release past the threshold calls the
 * matching listener; the header or footer stays shown, and new pulls are refused, until the
 * matching complete method runs.
 */
package com.zalrarex.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalrarex.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉加载的容器。布局中只放一个 AdapterView 或 ScrollView，
 * 头部（view_refresh_header）和尾部（view_refresh_footer）由本类加在它的前后，
 * 平时用头部的负 topMargin 藏起来。内容到顶时下拉出头部，到底时上拉出尾部，
 * 拉够高度松手即回调，调用 onHeaderRefreshComplete / onFooterRefreshComplete 后收回。
 */
public class PullToRefreshView extends LinearLayout {

	// 只能下拉
	public static final int PULL_DOWN_MODEL = 1;
	// 只能上拉
	public static final int PULL_UP_MODEL = 2;
	// 上拉下拉都可以
	public static final int PULL_ALL_MODE = 3;

	/**
	 * The header and footer states share these values and start at 0, which matches none of them,
	 * until the first pull sets them.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	private static final int PULL_NONE = 0;
	/**
	 * Direction of the gesture in progress; it is set when isRefreshViewScroll claims a drag and
	 * is cleared on down and release.
	 */
	private static final int PULL_DOWN_STATE = 1;
	private static final int PULL_UP_STATE = 2;
	// 手指移动距离与头尾移动距离之比
	private static final int RATIO = 2;

	private int mModel = PULL_ALL_MODE;
	/**
	 * Raw screen y of the last handled event; each move's delta is taken from it.
	 */
	private int mLastMotionY;
	/**
	 * Raw x at the down, used to reject drags that are more horizontal than vertical.
	 */
	private int mDownX;
	private int mTouchSlop;

	private View mHeaderView;
	private View mFooterView;
	private View mContentView;
	private int mHeaderViewHeight;
	private int mFooterViewHeight;

	private ImageView mHeaderImageView;
	private ImageView mFooterImageView;
	private TextView mHeaderTextView;
	private TextView mFooterTextView;
	private TextView mHeaderUpdateTextView;
	private ProgressBar mHeaderProgressBar;
	private ProgressBar mFooterProgressBar;

	private int mHeaderState;
	private int mFooterState;
	private int mPullState;

	private RotateAnimation mFlipAnimation;
	private RotateAnimation mReverseFlipAnimation;

	private OnFooterRefreshListener mOnFooterRefreshListener;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mFlipAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mFlipAnimation.setDuration(250);
		mFlipAnimation.setFillAfter(true);
		mReverseFlipAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mReverseFlipAnimation.setDuration(250);
		mReverseFlipAnimation.setFillAfter(true);

		mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.view_refresh_header, this, false);
		mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mHeaderImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
		mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
		mHeaderViewHeight = measureHeight(mHeaderView);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		// 负的 topMargin 把头部藏到上方
		params.topMargin = -mHeaderViewHeight;
		// Example: a 60-pixel header gets topMargin -60, so it sits just above the top edge and
		// the content starts at y 0.
		addView(mHeaderView, params);
	}

	@Override
	protected void onFinishInflate() {
		// The header was added in init before the XML children, so after inflation it is child 0
		// and the layout's content is child 1.
		super.onFinishInflate();
		// 头部在 0，布局里的内容在 1，尾部加在最后
		mContentView = getChildAt(1);
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.view_refresh_footer, this, false);
		mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
		mFooterViewHeight = measureHeight(mFooterView);
		// The footer follows the content, so it comes into view only when the header margin drops
		// below minus the header height.
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
	}

	private int measureHeight(View child) {
		child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return child.getMeasuredHeight();
	}

	public void setModel(int model) {
		mModel = model;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mPullState = PULL_NONE;
			mLastMotionY = y;
			mDownX = (int) e.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (isRefreshViewScroll(e)) {
				mLastMotionY = y;
				// Moving the reference point here makes the next move that reaches onTouchEvent
				// measure from where the pull was recognised.
				return true;
			}
			break;
		}
		// Returning false leaves the gesture with the content until a pull is recognised.
		return false;
	}

	/**
	 * 是否由本控件处理这次滑动：竖向滑过 touchSlop，且内容到顶时下拉或到底时上拉（要有对应的监听）
	 */
	private boolean isRefreshViewScroll(MotionEvent e) {
		int deltaY = (int) e.getRawY() - mLastMotionY;
		// No pull is started while either side is refreshing, within the touch slop, or when
		// horizontal travel exceeds vertical. Example: slop 16, dy 30 and dx 10 make the drag a
		// candidate.
		if (Math.abs(deltaY) <= mTouchSlop || Math.abs(deltaY) < Math.abs((int) e.getRawX() - mDownX)
				|| mHeaderState == REFRESHING || mFooterState == REFRESHING) {
			return false;
		}
		// Both the mode bit and a listener are required; with PULL_UP_MODEL, 2 & 1 is 0, so
		// downward pulls are rejected.
		if (deltaY > 0 && (mModel & PULL_DOWN_MODEL) != 0 && mOnHeaderRefreshListener != null
				&& isContentAtTop()) {
			mPullState = PULL_DOWN_STATE;
			return true;
		}
		if (deltaY < 0 && (mModel & PULL_UP_MODEL) != 0 && mOnFooterRefreshListener != null
				&& isContentAtBottom()) {
			mPullState = PULL_UP_STATE;
			return true;
		}
		return false;
	}

	private boolean isContentAtTop() {
		if (mContentView instanceof AdapterView<?>) {
			AdapterView<?> list = (AdapterView<?>) mContentView;
			View child = list.getChildAt(0);
			// An empty list counts as being at the top; otherwise item 0 must be first and its top
			// must not be above the list's top padding.
			return child == null
					|| (list.getFirstVisiblePosition() == 0 && child.getTop() >= list.getPaddingTop());
		}
		if (mContentView instanceof ScrollView) {
			return mContentView.getScrollY() == 0;
		}
		return true;
	}

	private boolean isContentAtBottom() {
		if (mContentView instanceof AdapterView<?>) {
			AdapterView<?> list = (AdapterView<?>) mContentView;
			View child = list.getChildAt(list.getChildCount() - 1);
			// An empty list counts as being at the bottom; otherwise the last item must be visible
			// with its bottom inside the bottom padding.
			return child == null
					|| (list.getLastVisiblePosition() == list.getCount() - 1
					&& child.getBottom() <= list.getHeight() - list.getPaddingBottom());
		}
		if (mContentView instanceof ScrollView) {
			View child = ((ScrollView) mContentView).getChildAt(0);
			// Example: a child 1500 high in a 1000-high ScrollView at scrollY 500 gives 1500 <=
			// 1500, so it is at the bottom.
			return child == null || child.getMeasuredHeight() <= mContentView.getHeight() + mContentView.getScrollY();
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mPullState = PULL_NONE;
			mLastMotionY = y;
			mDownX = (int) event.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			// 内容没有接住按下事件时，手势直接到这里，在这里判断是否开始拉动
			if (mPullState == PULL_NONE) {
				// When the check succeeds it sets mPullState, so the following moves fall through
				// to the margin update below.
				if (isRefreshViewScroll(event)) {
					mLastMotionY = y;
				}
				break;
			}
			// Deltas are per event, since mLastMotionY moves forward on every handled move.
			int deltaY = y - mLastMotionY;
			if (mPullState == PULL_DOWN_STATE) {
				headerPrepareToRefresh(deltaY);
			} else if (mPullState == PULL_UP_STATE) {
				footerPrepareToRefresh(deltaY);
			}
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int topMargin = getHeaderTopMargin();
			if (mPullState == PULL_DOWN_STATE) {
				// A margin of 0 or more means the header was pulled fully into view.
				if (topMargin >= 0) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			} else if (mPullState == PULL_UP_STATE) {
				// Example: header 60 and footer 50 show the footer fully at margin -110, so a
				// release at -110 or lower loads; at -90 the stack snaps back to -60.
				if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			}
			mPullState = PULL_NONE;
			break;
		}
		return true;
	}

	private void headerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// Reaching margin 0 switches to the release label and flips the arrow; margins strictly
		// between hidden and 0 show the pull label, reversing the arrow if coming back from
		// release.
		if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
			mHeaderTextView.setText(R.string.pull_to_refresh_release_label);
			mHeaderUpdateTextView.setVisibility(View.VISIBLE);
			mHeaderImageView.clearAnimation();
			mHeaderImageView.startAnimation(mFlipAnimation);
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (newTopMargin < 0 && newTopMargin > -mHeaderViewHeight && mHeaderState != PULL_TO_REFRESH) {
			if (mHeaderState == RELEASE_TO_REFRESH) {
				mHeaderImageView.clearAnimation();
				mHeaderImageView.startAnimation(mReverseFlipAnimation);
			}
			mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
			mHeaderState = PULL_TO_REFRESH;
		}
	}

	private void footerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// Same scheme as the header, but the threshold is a margin at or below minus the header
		// and footer heights.
		if (Math.abs(newTopMargin) >= mHeaderViewHeight + mFooterViewHeight && mFooterState != RELEASE_TO_REFRESH) {
			mFooterTextView.setText(R.string.pull_to_refresh_footer_release_label);
			mFooterImageView.clearAnimation();
			mFooterImageView.startAnimation(mFlipAnimation);
			mFooterState = RELEASE_TO_REFRESH;
		} else if (Math.abs(newTopMargin) < mHeaderViewHeight + mFooterViewHeight && mFooterState != PULL_TO_REFRESH) {
			if (mFooterState == RELEASE_TO_REFRESH) {
				mFooterImageView.clearAnimation();
				mFooterImageView.startAnimation(mReverseFlipAnimation);
			}
			mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
			mFooterState = PULL_TO_REFRESH;
		}
	}

	/**
	 * 按手指移动改变头部 topMargin；下拉时不低于藏起的位置，上拉时不高于它
	 */
	private int changingHeaderViewTopMargin(int deltaY) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		// Example: margin -60 and deltaY +40 give -40. The float result is truncated toward zero
		// when stored below.
		float newTopMargin = params.topMargin + deltaY / (float) RATIO;
		if (mPullState == PULL_DOWN_STATE) {
			// The clamp keeps a pull-down pushed back up from passing the hidden position and
			// revealing the footer; pull-up is clamped the opposite way.
			newTopMargin = Math.max(newTopMargin, -mHeaderViewHeight);
		} else {
			newTopMargin = Math.min(newTopMargin, -mHeaderViewHeight);
		}
		params.topMargin = (int) newTopMargin;
		mHeaderView.setLayoutParams(params);
		return params.topMargin;
	}

	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		setHeaderTopMargin(0);
		mHeaderImageView.clearAnimation();
		mHeaderImageView.setVisibility(View.GONE);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText(R.string.pull_to_refresh_refreshing_label);
		// isRefreshViewScroll only starts a pull-down when a header listener is set.
		mOnHeaderRefreshListener.onHeaderRefresh(this);
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		// A margin of minus the header and footer heights shifts the stack up by exactly the
		// footer height, leaving the footer visible while loading.
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		mFooterImageView.clearAnimation();
		mFooterImageView.setVisibility(View.GONE);
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_refreshing_label);
		mOnFooterRefreshListener.onFooterRefresh(this);
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	/**
	 * 下拉刷新结束，收起头部并记下更新时间
	 */
	public void onHeaderRefreshComplete() {
		// Going back to PULL_TO_REFRESH clears REFRESHING, so isRefreshViewScroll accepts new
		// pulls again.
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
		mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderUpdateTextView.setText("最近更新：" + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
		mHeaderState = PULL_TO_REFRESH;
	}

	/**
	 * 上拉加载结束，收起尾部
	 */
	public void onFooterRefreshComplete() {
		// The footer is hidden through the header margin too, since that margin is what moves the
		// whole stack.
		setHeaderTopMargin(-mHeaderViewHeight);
		mFooterImageView.setVisibility(View.VISIBLE);
		mFooterImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterState = PULL_TO_REFRESH;
	}

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}
}
