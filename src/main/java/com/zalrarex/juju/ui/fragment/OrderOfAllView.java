/*
 * Builds a pull-to-refresh list of all the user's orders, loaded ten per page through IOrder, as a
 * plain view with no fragment. Construction inflates the views and immediately requests page 1.
 * Pulling down resets to page 1 and scrolling to the end asks for the next page; both go through
 * getData and share one page counter. The handler either replaces the list on page 1 or appends
 * later pages. It also switches layout_parent between the loading view, the list and no_data_view,
 * which doubles as a tap-to-retry view.
 */
package com.zalrarex.juju.ui.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.components.PullRefreshAndLoadMoreListView;
import com.zalrarex.components.PullToRefreshListView;
import com.zalrarex.juju.adapter.OrderAdapter;
import com.zalrarex.juju.api.IOrder;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.OrderModel;
import com.zalrarex.juju.model.Order;
import com.zalrarex.juju.model.vo.OrderVo;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.MessageUtil;

import java.util.List;

/**
 * @Description:全部订单列表视图
 * 
 */
public class OrderOfAllView {

	private View moreView;
	private LinearLayout layout_parent;
	private PullRefreshAndLoadMoreListView list_order;
	private View no_data_view;
	private TextView tv_msg;
	private Activity context;
	private boolean isRefresh = true;
	/**
	 * page is 1-based: load-more moves it forward and a failure moves it back. maxResult is both
	 * the page size sent and the divisor used to rebuild page after an offline refresh.
	 */
	private int page = 1, maxResult = 10;

	/**
	 * Set to null by a pull-down until a response or the offline branch restores it; getData uses
	 * that to tell a refresh from a load-more.
	 */
	private List<Order> list;
	private IOrder mOrder = EngineITF.get(IOrder.class);
	private OrderAdapter adapter = null;

	public OrderOfAllView(Activity context) {
		this.context = context;
		initView();
		setListener();
		// The first request starts from the constructor, so the views must be ready: initView runs
		// before setListener, which runs before getData.
		getData(true);
	}

	private void initView() {
		moreView = LayoutInflater.from(context).inflate(R.layout.view_order,
				null);
		layout_parent = (LinearLayout) moreView
				.findViewById(R.id.layout_parent);
		list_order = (PullRefreshAndLoadMoreListView) moreView
				.findViewById(R.id.list_order);
		no_data_view = LayoutInflater.from(context).inflate(
				R.layout.view_no_data, null);
		tv_msg = (TextView) no_data_view.findViewById(R.id.tv_msg);
		list_order.setOnRefreshListener(mOnHeaderRefreshListener);
		list_order.setOnLoadMoreListener(mOnFooterRefreshListener);
	}

	private void setListener() {
		no_data_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the no-data or offline view retries with the full loading view.
				getData(true);
			}
		});
	}

	/**
	 * With bFirst true, the content is replaced by the loading view or the offline view. With
	 * false (pull-refresh or load-more), the list stays and going offline shows a toast and ends
	 * the load-more.
	 */
	private void getData(boolean bFirst) {
		if (bFirst) {
			layout_parent.removeAllViews();
			layout_parent.addView(AndroidUtil.showRequestDataView(context));
		}
		// 判断网络是否有连接
		if (AndroidUtil.isNetworkConnected(context)
				|| AndroidUtil.isWifiConnected(context)) {
			mOrder.GetMyOrderList(getOrderModel(), handler);
			list_order.setRemoveViewData();
			list_order.setAddListViewData();
		} else {
			if (bFirst) {
				tv_msg.setText(context
						.getString(R.string.msg_unnetwork_connected_again));
				layout_parent.removeAllViews();
				layout_parent.addView(no_data_view);
			} else {
				AndroidUtil.myToast(context,
						context.getString(R.string.msg_unnetwork_connected));
				list_order.setOnRefreshListener(mOnHeaderRefreshListener);
				list_order.setOnLoadMoreListener(mOnFooterRefreshListener);
				list_order.onRefreshComplete();
				list_order.onLoadMoreComplete();
				if (list != null) page--; // a load-more asks for the same page again
				if (list == null && adapter != null) {
					// a refresh keeps the list that is still shown
					list = adapter.list;
					// For example, 23 orders still shown gives (23 + 9) / 10 = 3, the last page
					// they came from.
					page = (list.size() + maxResult - 1) / maxResult;
				}
			}
		}
	}

	private OrderModel getOrderModel() {
		OrderModel bv = new OrderModel();
		bv.currentPage = page;// 当前页号
		bv.maxResult = maxResult;// 每页最大结果数
		// An empty orderType and keyWord ask for every order, with no filter.
		bv.orderType = "";
		bv.keyWord = "";
		return bv;
	}

	OnReceivedHandler<OrderVo> handler = new OnReceivedHandler<OrderVo>() {

		@Override
		public void onReceived(OrderVo data, int error, String msg) {
			if (data != null) {
				layout_parent.removeAllViews();
				layout_parent.addView(list_order);
				List<Order> dList = data.list;
				if (dList != null && dList.size() > 0) {
					// Page 1 builds a fresh adapter. A first page shorter than 5 is treated as the
					// whole data set and the list is marked as ended, so 3 orders on page 1 allow
					// no load-more.
					if (page == 1) {
						list = dList;
						adapter = new OrderAdapter(context, list, 1);
						list_order.setAdapter(adapter);
						isRefresh = true;
						if (dList.size() < 5 && isRefresh) {
							isRefresh = false;
							list_order.setEndAddListViewData();
						}
					} else {
						// Later pages are appended to the shared list, which is handed back to the
						// adapter before it redraws.
						if (dList != null) {
							list.addAll(dList);
							adapter.list = list;
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					// An empty page 1 means there are no orders at all; an empty later page only
					// marks the end of the list.
					if (page == 1) {
						layout_parent.removeAllViews();
						layout_parent.addView(no_data_view);
						tv_msg.setText(context.getResources().getString(
								R.string.msg_no_order_data));
					} else {
						list_order.setEndAddListViewData();
						isRefresh = false;
					}
				}
			} else {
				// A system error replaces the content with its message. Any other failure on a
				// later page steps page back, so the next load-more asks for the same page.
				if (MessageUtil.isSystem(error)) {
					layout_parent.removeAllViews();
					layout_parent.addView(no_data_view);
					tv_msg.setText(MessageUtil.getErrorMsg(error, msg));
				} else if (page > 1) {
					page--;
				}
			}
			// Both loading indicators are stopped on every response, whichever gesture started the
			// request.
			list_order.onRefreshComplete();
			list_order.onLoadMoreComplete();
		}
	};

	// Header下拉刷新接口
	private PullToRefreshListView.OnRefreshListener mOnHeaderRefreshListener = new PullToRefreshListView.OnRefreshListener() {

		public void onRefresh() {
			// Clearing list is what lets the offline branch of getData recognise a refresh. The
			// list view keeps showing the old rows until a response arrives.
			list = null;
			page = 1;
			getData(false);
		}
	};

	// Footer加载更多接口
	private PullRefreshAndLoadMoreListView.OnLoadMoreListener mOnFooterRefreshListener = new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
		public void onLoadMore() {
			// page moves before the request is built, so getOrderModel sends the new number.
			page += 1;
			getData(false);
		}
	};

	/**
	 * Returns the root inflated in initView, which holds layout_parent and the list, for a caller
	 * to attach.
	 */
	public View showMoreView() {
		return moreView;
	}
}
