/*
 * Lists the orders requested with order type "1" a page at a time, switching one container between
 * a loading view, the pull list and a no-data or error view. The constructor inflates the views
 * and fetches the first page. Pull-down clears list and goes back to page 1, and pull-up advances
 * page. Both go through getData, which checks the network and then sends an OrderModel to the
 * order API. handler receives each answer and, using the shared page, list and adapter, either
 * replaces the list, appends to it, marks its end or shows a message.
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
 * 我的订单-外卖
 */
public class OrderOfTakeoutingView {
	private View moreView;
	private LinearLayout layout_parent;
	private boolean isRefresh = true; 
	private PullRefreshAndLoadMoreListView list_order;
	private View no_data_view;
	private TextView tv_msg;
	
	/**
	 * Null before page 1 loads and after each pull-down; the load-more and offline paths change
	 * page only when it is set.
	 */
	private List<Order> list;
	private int page = 1, maxResult = 10;
	
	private IOrder mOrder =EngineITF.get(IOrder.class);;
	private OrderAdapter adapter = null;

	/**
	 * One callback for both pulls. Orders on page 1 start a new adapter, orders on later pages are
	 * added to list, and no orders means an empty view on page 1 or the end of the list
	 * afterwards.
	 */
	OnReceivedHandler<OrderVo> handler= new OnReceivedHandler<OrderVo>() {
		public void onReceived(OrderVo data,int error,String msg){
			if(data!=null){
				layout_parent.removeAllViews();
				layout_parent.addView(list_order);
				final List<Order> dList=data.list;
				if(dList!=null && dList.size()>0){
					if(page==1){
						list=dList;
						adapter=new OrderAdapter(context, list, 1);
						list_order.setAdapter(adapter);
						//如果大于1页请求5条，设置为true,可以继续执行加载更多
						isRefresh=true;
						// Load-more is closed when page 1 holds fewer than 5 orders. With 2 orders
						// it ends there; with 10 it stays open and the next pull requests page 2.
						if(dList.size()<5 && isRefresh){
							isRefresh=false;
							list_order.setEndAddListViewData();
						}
					}
					else{
						list.addAll(dList);
						adapter.list=list;
						adapter.notifyDataSetChanged();
					}
				} 
				else{
					if(page==1){
						layout_parent.removeAllViews();
						layout_parent.addView(no_data_view);
						tv_msg.setText(context.getResources().getString(R.string.msg_no_order_data));
					}
					else{
						list_order.setEndAddListViewData();
						isRefresh=false;
					}
				}
			}
			else{
				// Without data, a system error replaces the list with its message.
				if(MessageUtil.isSystem(error)){
					layout_parent.removeAllViews();
					layout_parent.addView(no_data_view);
					tv_msg.setText(MessageUtil.getErrorMsg(error,msg));
				}
				else if (page > 1) page--; // a load-more asks for the same page again
			}
			// Both indicators are finished after every answer, because the same handler serves
			// pull-down and pull-up.
			list_order.onRefreshComplete();
			list_order.onLoadMoreComplete();
		}
	};

	private PullToRefreshListView.OnRefreshListener mOnHeaderRefreshListener = new PullToRefreshListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Resetting list lets handler treat the answer as page 1, and it keeps onLoadMore from
			// raising page until then.
			list=null;
			page=1;
			getData(false);
		}
	};

	private PullRefreshAndLoadMoreListView.OnLoadMoreListener mOnFooterRefreshListener = new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// Once a list is shown, page is raised before the request so that getOrderModel sends the next page number.
			if (list != null) page++;
			getData(false);
		}
	};

	private Activity context;

	/**
	 * initView runs first because getData needs layout_parent, list_order and tv_msg.
	 */
	public OrderOfTakeoutingView(Activity context) {
		this.context = context;
		initView();
		getData(true);
	}

	private void initView() {
		moreView = LayoutInflater.from(context).inflate(R.layout.view_order,
				null);
		layout_parent=(LinearLayout)moreView.findViewById(R.id.layout_parent);
		list_order = (PullRefreshAndLoadMoreListView) moreView.findViewById(R.id.list_order);
		no_data_view = LayoutInflater.from(context).inflate(R.layout.view_no_data,null);
		tv_msg=(TextView)no_data_view.findViewById(R.id.tv_msg);
		list_order.setOnRefreshListener(mOnHeaderRefreshListener);
		list_order.setOnLoadMoreListener(mOnFooterRefreshListener);
		no_data_view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				getData(true);
			}
		});
	}

	/**
	 * With bFirst, the loading view is shown, and going offline then shows the no-data view.
	 * Without bFirst, offline shows a toast and ends the load-more.
	 */
	private void getData(boolean bFirst){
		if (bFirst) {
			layout_parent.removeAllViews();
			layout_parent.addView(AndroidUtil.showRequestDataView(context));
		}
		
		if(!AndroidUtil.isNetworkConnected(context) 
				&& !AndroidUtil.isWifiConnected(context) 
				){
			if (bFirst) {
				tv_msg.setText(context.getString(R.string.msg_unnetwork_connected_again));
				layout_parent.removeAllViews();
				layout_parent.addView(no_data_view);
			}
			else{
				AndroidUtil.myToast(context,context.getString(R.string.msg_unnetwork_connected));
				// The listeners are set again and both indicators are stopped, so a later pull can
				// retry.
				list_order.setOnRefreshListener(mOnHeaderRefreshListener);
				list_order.setOnLoadMoreListener(mOnFooterRefreshListener);
				list_order.onRefreshComplete();
				list_order.onLoadMoreComplete();
				if (list != null) page--; // a load-more asks for the same page again
			}
		}
		else{
			// 请求网络
			mOrder.GetMyOrderList(getOrderModel(), handler);
			list_order.setRemoveViewData();
			list_order.setAddListViewData();
		}
	}
	
	/**
	 * Each request is built from the current page, the size of 10 and order type "1", which picks
	 * this list's orders.
	 */
	private OrderModel getOrderModel(){
		OrderModel model=new OrderModel();
		model.currentPage = page;
		model.maxResult = maxResult;
		model.orderType="1";
		return model;
	}
	
	
	public View showMoreView() {
		return moreView;
	}
}
