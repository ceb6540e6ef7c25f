/*
 * List view that adds load-more paging to the pull-to-refresh list it extends. The list's real
 * scroll listener is an internal one; it forwards every event to the listener the caller sets,
 * then asks for more data when the last row comes into view during a scroll. One loading request
 * runs at a time: mIsLoading is set when onLoadMore fires and cleared only by onLoadMoreComplete.
 * The set*ViewData methods swap between a loading footer and an end-of-data footer.
 */
package com.zalrarex.components;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.zalrarex.R;

public class PullRefreshAndLoadMoreListView extends PullToRefreshListView {

  protected static final String TAG = "LoadMoreListView";

  private OnLoadMoreListener mOnLoadMoreListener;
  private boolean mIsLoading;
  private View mFooterView;
  private View mFooterEndView;
  private int mCurrentScrollState;

  /**
   * Internal listener installed on the superclass; it first forwards to the caller's listener,
   * then decides on loading more.
   */
  private OnScrollListener superOnScrollListener = new OnScrollListener() {

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
      mCurrentScrollState = scrollState;
      if (mOnScrollListener != null) {
        mOnScrollListener.onScrollStateChanged(view, scrollState);
      }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
        int totalItemCount) {
      if (mOnScrollListener != null) {
        mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
      }
      // When every row already fits on screen the footer stays hidden and no load starts.
      if (visibleItemCount == totalItemCount) {
        hideFooterView();
      } else {
        // With firstVisibleItem 10, 8 visible rows and 18 in total, 18 >= 18, so a load starts.
        // The non-idle state check stops a layout pass alone from triggering a load, and
        // mIsLoading blocks repeat calls while onScroll keeps firing.
        if (!mIsLoading && firstVisibleItem + visibleItemCount >= totalItemCount
            && mCurrentScrollState != SCROLL_STATE_IDLE) {
          showFooterView();
          mIsLoading = true;
          if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMore();
          }
        }
      }
    }
  };

  public PullRefreshAndLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  public PullRefreshAndLoadMoreListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public PullRefreshAndLoadMoreListView(Context context) {
    super(context);
    init(context);
  }

  /**
   * Inflates and adds the loading footer with its frame animation running, then hides it; the end
   * view is only inflated here and is attached later by setEndAddListViewData.
   */
  private void init(Context context) {
    mFooterView = View.inflate(context, R.layout.view_add_load, null);
    ImageView iv_data = (ImageView) mFooterView.findViewById(R.id.iv_data);
    iv_data.setBackgroundResource(R.drawable.request_data_view);
    AnimationDrawable an = (AnimationDrawable) iv_data.getBackground();
    an.start();
    addFooterView(mFooterView);
    mFooterEndView = View.inflate(context, R.layout.view_bottom_no_data, null);
    hideFooterView();
    // Calls the superclass setter directly because the override below only stores the caller's
    // listener; that keeps the internal listener as the one the list actually calls.
    super.setOnScrollListener(superOnScrollListener);
  }

  private void hideFooterView() {
    mFooterView.setVisibility(View.GONE);
  }

  private void showFooterView() {
    mFooterView.setVisibility(View.VISIBLE);
  }

  private OnScrollListener mOnScrollListener;

  @Override
  public void setOnScrollListener(OnScrollListener l) {
    this.mOnScrollListener = l;
  }

  public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
    this.mOnLoadMoreListener = loadMoreListener;
  }

  /**
   * Callers must invoke this when a load finishes or fails; otherwise mIsLoading stays true and
   * onLoadMore never fires again.
   */
  public void onLoadMoreComplete() {
    mIsLoading = false;
    hideFooterView();
  }

  public interface OnLoadMoreListener {
    public void onLoadMore();
  }

  /**
   * Replaces the loading footer with the end-of-data footer; any exception from the footer calls
   * is printed and swallowed.
   */
  public void setEndAddListViewData() {
    try {
      if (mFooterView != null) {
        this.removeFooterView(mFooterView);
      }
      if (mFooterEndView != null) {
        this.addFooterView(mFooterEndView);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Reverses setEndAddListViewData, putting the loading footer back in place of the end footer.
   */
  public void setAddListViewData() {
    try {
      if (mFooterEndView != null) {
        this.removeFooterView(mFooterEndView);
      }
      if (mFooterView != null) {
        this.addFooterView(mFooterView);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Removes both footers, leaving the list without a footer.
   */
  public void setRemoveViewData() {
    try {
      if (mFooterView != null) {
        this.removeFooterView(mFooterView);
      }
      if (mFooterEndView != null) {
        this.removeFooterView(mFooterEndView);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
