/*
 * Shows a given list of orders in the shared order layout, with no request of its own. The
 * constructor keeps the activity and list, then initView inflates the layout, sets the pull mode
 * only when a pull container is found, and binds the list through OrderAdapter.
 */
package com.zalrarex.juju.ui.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.zalrarex.R;
import com.zalrarex.components.PullToRefreshView;
import com.zalrarex.juju.adapter.OrderAdapter;
import com.zalrarex.juju.model.Order;

import java.util.List;

/**
 * 我的订单
 *
 */
public class OrderView {
	private View moreView;
	private ListView list_order;
	private Activity context;
	private List<Order> list;
	private PullToRefreshView view_order;

	public OrderView(Activity context,  List<Order> list) {
		this.context = context;
		this.list = list;
		initView();
	}
	

	private void initView() {
		moreView = LayoutInflater.from(context).inflate(R.layout.view_order,
				null);
		list_order=(ListView)moreView.findViewById(R.id.list_order);
		// view_order.xml has no pull container (its list pulls by itself), so the mode is set only
		// where the layout holds one.
		view_order=(PullToRefreshView)moreView.findViewById(R.id.view_order);
		if (view_order != null)
			view_order.setModel(PullToRefreshView.PULL_ALL_MODE);
		// The third argument is 1, the same value the paged order views pass to OrderAdapter.
		list_order.setAdapter(new OrderAdapter(context, list,1));
	}

	public View showMoreView() {
		return moreView;
	}
}
