/*
 * Loads voucher orders for one payStatus from IVoucherOrder page by page into a pull-to-refresh,
 * load-more list. requestData sends the current page, and the shared handler appends each response
 * to dataList, building the adapter again when it was reset; page steps back when a page fails or
 * comes back empty, so the next load-more asks for it again. bFirstRequest splits the initial
 * load, whose result replaces the loading view with the list or an error view, from refresh and
 * load-more, which leave the list in place.
 */
package com.zalrarex.juju.ui.fragment;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.components.PullRefreshAndLoadMoreListView;
import com.zalrarex.components.PullToRefreshListView;
import com.zalrarex.juju.adapter.VoucherOrderAdapter;
import com.zalrarex.juju.api.IVoucherOrder;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.VoucherOrderModel;
import com.zalrarex.juju.model.VoucherOrder;
import com.zalrarex.juju.model.vo.VouchersOrderVo;
import com.zalrarex.juju.ui.reciver.upBroadcastReciver;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.MessageUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of voucher orders filtered by payStatus. It reloads from page 1 when the
 * "com.zalrarex.action.uporder" broadcast calls upview.
 */
@SuppressLint("NewApi")
public class VoucherOrderFragment extends Fragment implements upBroadcastReciver.BRInteraction {

	private PullRefreshAndLoadMoreListView fragment_list;
	private View mView;
	private int page = 1;
	/**
	 * Rows asked for per page; page starts at 1 and is reset to 1 by refresh and upview.
	 */
	private int maxResult = 10;
	private LinearLayout layout_parent;
	private TextView tv_msg;
	private View no_data_view;
	/**
	 * Sent unchanged as the filter, so it must be set before onCreateView, whose upview call makes
	 * the first request.
	 */
	public int payStatus = -1;
	private List<VoucherOrder> dataList;
	private boolean bFirstRequest = true;
	private VoucherOrderAdapter adpater = null;
	private IVoucherOrder mVoucherOrder = EngineITF
			.get(IVoucherOrder.class);
	private upBroadcastReciver mUpReceiver;

	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_voucher_order, container,
				false);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zalrarex.action.uporder");
		upBroadcastReciver upBroadcastReciver = new upBroadcastReciver();
		// Kept in mUpReceiver so onDestroyView can unregister it; each onCreateView registers a
		// new receiver.
		getActivity().registerReceiver(upBroadcastReciver, intentFilter);
		upBroadcastReciver.setBRInteractionListener(this);
		mUpReceiver = upBroadcastReciver;
		initView();
		// Must follow initView, since upview uses layout_parent and fragment_list.
		upview();
		return mView;
	}

	@Override
	public void onDestroyView() {
		if (mUpReceiver != null) {
			getActivity().unregisterReceiver(mUpReceiver);
			mUpReceiver = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private boolean mHasLoadedOnce = false;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (this.isVisible()) {
			// we check that the fragment is becoming visible
			if (isVisibleToUser && !mHasLoadedOnce) {
				mHasLoadedOnce = true;
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	OnReceivedHandler<VouchersOrderVo> handler = new OnReceivedHandler<VouchersOrderVo>() {
		public void onReceived(VouchersOrderVo data, int error, String msg) {
			// Null data means the request failed; a non-null result with an empty list still
			// counts as success.
			if (data != null) {
				if (bFirstRequest) {
					layout_parent.removeAllViews();
					layout_parent.addView(fragment_list);
				}
				if (dataList == null) {
					dataList = new ArrayList<VoucherOrder>();
				}

				List<VoucherOrder> datas = data.list;
				if (datas == null || datas.size() == 0) {
					// E.g. page 3 returns no rows while 20 are listed: the footer is marked as
					// ended and page drops to 2, so the next load-more asks for page 3 again.
					if (page != 1 && dataList.size() > 0) {
						fragment_list.setEndAddListViewData();
					}
					if (page > 1) {
						page--;
					}
				}

				if (datas != null) {
					dataList.addAll(datas);
				}
				// The adapter is null after refresh or upview, so a new one is built on the new
				// dataList; otherwise the appended rows are only announced.
				if (adpater == null) {
					adpater = new VoucherOrderAdapter(getActivity(), dataList);
					fragment_list.setAdapter(adpater);
				} else {
					adpater.notifyDataSetChanged();
				}
			} else if (bFirstRequest) {
				tv_msg.setText(MessageUtil.getErrorMsg(error, msg));
				layout_parent.removeAllViews();
				layout_parent.addView(no_data_view);
			} else if (page > 1) {
				page--;
			}

			// Both spinners are stopped on every response, since the handler cannot tell whether a
			// refresh or a load-more started the request.
			fragment_list.onRefreshComplete();
			fragment_list.onLoadMoreComplete();
		}
	};

	private void requestData() {
		if (AndroidUtil.isNetworkConnected(getActivity())
				|| AndroidUtil.isWifiConnected(getActivity())) {
			VoucherOrderModel model = new VoucherOrderModel();
			model.currentPage = page;
			model.maxResult = maxResult;
			model.payStatus = payStatus;
			mVoucherOrder.GetVoucherOrder(model, handler);
			fragment_list.setRemoveViewData();
			fragment_list.setAddListViewData();
		} else {
			// Offline, the page that load-more advanced is taken back and both spinners are
			// stopped, so the next try asks for the same page.
			if (page > 1) {
				page--;
			}
			fragment_list.onRefreshComplete();
			fragment_list.onLoadMoreComplete();
			AndroidUtil.myToast(getActivity(),getResources().getString(R.string.msg_unnetwork_connected));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.doClose();
		}
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

		}
	}

	private PullToRefreshListView.OnRefreshListener mOnHeaderRefreshListener = new PullToRefreshListView.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// bFirstRequest is false here, so a failed refresh leaves the current list showing
			// instead of the error view; dataList and adapter are dropped so the list restarts
			// from page 1 alone.
			bFirstRequest = false;
			dataList = null;
			adpater = null;
			page = 1;
			requestData();

		}

	};

	private PullRefreshAndLoadMoreListView.OnLoadMoreListener mOnFooterRefreshListener = new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			bFirstRequest = false;
			// currentPage counts from 1 and requests maxResult rows per page; after a refresh
			// that found no network, the first page is asked for again.
			if (dataList != null) page++;
			requestData();
		}

	};

	private void initView() {
		page = 1;
		fragment_list = (PullRefreshAndLoadMoreListView) mView
				.findViewById(R.id.fragment_list);
		fragment_list.setOnItemClickListener(new ItemClickListener());
		fragment_list.setOnRefreshListener(mOnHeaderRefreshListener);
		fragment_list.setOnLoadMoreListener(mOnFooterRefreshListener);

		layout_parent = (LinearLayout) mView.findViewById(R.id.layout_parent);
		// Inflated once with no parent and reused each time the first request fails; tv_msg inside
		// it carries the error text.
		no_data_view = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_no_data_white_bg, null);
		tv_msg = (TextView) no_data_view.findViewById(R.id.tv_msg);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("VoucherOrderFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VoucherOrderFragment");
	}

	@Override
	public void upview() {
		// Swaps in a loading view and resets paging as refresh does, but sets bFirstRequest so the
		// response replaces that view.
		layout_parent.removeAllViews();
		layout_parent.addView(AndroidUtil.showRequestDataView(getActivity()));
		bFirstRequest = true;
		dataList = null;
		adpater = null;
		page = 1;
		requestData();
	}
}
