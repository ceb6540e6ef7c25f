/*
 * Shows a paged list of dishes found by searching with the tag text taken from the launching
 * Intent. Pulling down reloads from page 1, and pulling up loads the next page. The `page` field
 * is shared state: the listeners set or raise it, request() checks connectivity and sends a model
 * built from it, and mDishHandler reads it to decide whether to replace dishData or append to it,
 * lowering it again on failure. layout_parent switches among a loading view, the pull-to-refresh
 * list and a no-data view whose refresh area restarts from page 1.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.components.PullToRefreshView;
import com.zalrarex.juju.adapter.TagDishAdapter;
import com.zalrarex.juju.api.IShop;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.SearchModel;
import com.zalrarex.juju.model.Dish;
import com.zalrarex.juju.model.vo.DishVo;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.MessageUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 
 * 点击Tag进来的的菜品集合
 */
public class DishListActivity extends Activity implements View.OnClickListener {
	private LinearLayout layout_parent;
	private Button btn_back;
	private RelativeLayout layout_back;
	private TextView tv_tag_name;
	private String tag_name = "";
	private View no_data_view;
	private TextView tv_msg;
	private LinearLayout layout_refresh;
	/**
	 * page is 1-based and is sent as currentPage; maxResult is sent unchanged as the page size on
	 * every request.
	 */
	private int page = 1, maxResult = 10;
	/**
	 * Holds every loaded page in order; both the adapter and the item click listener index into
	 * it.
	 */
	private List<Dish> dishData;
	private ListView list_dish;
	private TagDishAdapter dishAdpater = null;
	private IShop mShop = EngineITF.get(IShop.class);
	private PullToRefreshView view_dish;
	/**
	 * Keys shared by createIntent and getIntentData: the tag string sits under TAGName inside a
	 * Bundle that is stored under BundleName.
	 */
	private static String BundleName = "DISHLIST", TAGName = "TAGNAME";
	private String mPageName = "DishListActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dish_list);
		// getIntentData must run before initView, because initView puts tag_name into the title
		// and starts the first request with it as the keyword.
		getIntentData();
		initView();
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		tv_tag_name = (TextView) findViewById(R.id.tv_tag_name);
		tv_tag_name.setText(tag_name);
		no_data_view = LayoutInflater.from(this).inflate(R.layout.view_no_data,
				null);
		tv_msg = (TextView) no_data_view.findViewById(R.id.tv_msg);
		tv_msg.setText(getResources().getString(R.string.msg_no_search_data));
		layout_refresh = (LinearLayout) no_data_view
				.findViewById(R.id.layout_refresh);
		layout_refresh.setOnClickListener(this);
		view_dish = (PullToRefreshView) findViewById(R.id.view_dish);
		// The header listener reloads page 1 and the footer listener loads the next page.
		view_dish.setModel(PullToRefreshView.PULL_ALL_MODE);
		view_dish.setOnFooterRefreshListener(mDishOnFooterRefreshListener);
		view_dish.setOnHeaderRefreshListener(mDishOnHeaderRefreshListener);
		list_dish = (ListView) findViewById(R.id.list_dish);
		list_dish.setOnItemClickListener(new DishItemItemClickListener());
		layout_parent = (LinearLayout) findViewById(R.id.layout_parent);
		// The loading view fills the container until the first response swaps in view_dish or
		// no_data_view.
		layout_parent.removeAllViews();
		layout_parent.addView(AndroidUtil.showRequestDataView(this));
		// The first load uses tag 1, so starting offline shows the offline message full-screen
		// instead of a toast.
		request(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			this.finish();
			break;
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.layout_refresh:
			OnRefresh();
			break;
		}
	}

	/**
	 * Called from the no-data view's refresh area; it resets to page 1 and uses tag 1, so if the
	 * device is still offline the full-screen message stays.
	 */
	private void OnRefresh() {
		page = 1;
		request(1);
	}

	/**
	 * 请求数据
	 * 
	 * @param tag
	 *            0表示未网络连接的时候，用toast 1 表示未网络连接的时候在屏幕中间显示请求失败
	 */
	private void request(int tag) {
		// If either check passes, the request is sent and its result arrives later in
		// mDishHandler; no refresh indicator is stopped on this path.
		if (AndroidUtil.isNetworkConnected(this)
				|| AndroidUtil.isWifiConnected(this)) {
			mShop.GetDishListData(getSearchModel(), mDishHandler);
		} else {
			tv_msg.setText(getResources().getString(
					R.string.msg_unnetwork_connected));
			// With tag 0 (pull gestures) the list stays visible and only a toast appears. A page
			// raised by the footer listener is lowered again, e.g. 3 back to 2, but never below 1.
			if (tag != 0) {
				layout_parent.removeAllViews();
				layout_parent.addView(no_data_view);
			} else {
				AndroidUtil.myToast(this, getResources().getString(
						R.string.msg_unnetwork_connected));
				if (page > 1) {
					page--;
				}
			}
			// Both indicators are stopped because either pull may have started this request.
			view_dish.onHeaderRefreshComplete();
			view_dish.onFooterRefreshComplete();
		}
	}

	OnReceivedHandler<DishVo> mDishHandler = new OnReceivedHandler<DishVo>() {

		@Override
		public void onReceived(DishVo data, int error, String msg) {
			if (data != null) {
				// The list container goes in first; the empty-page-1 branch below replaces it
				// again with the no-data view.
				layout_parent.removeAllViews();
				layout_parent.addView(view_dish);
				List<Dish> dList = data.list;
				if (dList == null || dList.size() <= 0) {
					if (page == 1) {
						layout_parent.removeAllViews();
						layout_parent.addView(no_data_view);
					} else {
						// An empty later page only toasts "no more data" and keeps the rows
						// already shown.
						AndroidUtil.myToast(DishListActivity.this, "无更多数据！");
					}
				} else {
					if (page == 1) {
						// dishData takes the returned list reference, so later pages are appended
						// into that same list.
						dishData = dList;
						if (dishAdpater == null) {
							dishAdpater = new TagDishAdapter(
									DishListActivity.this, dishData);
						} else {
							dishAdpater.list = dishData;
						}
						// setAdapter is called even when the adapter is reused, so the ListView
						// redisplays from the new first page.
						list_dish.setAdapter(dishAdpater);
					} else {
						dishData.addAll(dList);
						dishAdpater.list = dishData;
						dishAdpater.notifyDataSetChanged();
					}
				}
			} else {
				// Undoes the footer's page++ so the next pull asks for the same page again.
				if (page > 1) {
					page--;
				}
				// Only errors that MessageUtil.isSystem accepts replace the screen with the error
				// view and show a toast; any other failure leaves the current view as it is.
				if (MessageUtil.isSystem(error)) {
					tv_msg.setText(MessageUtil.getErrorMsg(error, msg));
					layout_parent.removeAllViews();
					layout_parent.addView(no_data_view);
					MessageUtil.showErrorToast(DishListActivity.this, error,
							msg);
				}
			}
			// Both indicators end on the success and the failure path alike.
			view_dish.onHeaderRefreshComplete();
			view_dish.onFooterRefreshComplete();
		}
	};

	class DishItemItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Ignores taps that arrive before any data has loaded.
			if (dishData == null || dishData.size() == 0) {
				return;
			}
			// position indexes dishData directly, the same list the adapter was built from.
			Dish dish = dishData.get(position);
			if (dish != null) {
				startActivity(ProductDetailActivity.createIntent(
						DishListActivity.this, dish.id, (long) -1,
						dish.dishName, -1, 0));
			}

		}

	}

	/**
	 * 初始化SearchModel
	 * 
	 * @return SearchModel
	 */
	private SearchModel getSearchModel() {
		// keyWord is the tag text from the Intent, which stays "" when no bundle was attached.
		SearchModel model = new SearchModel();
		model.currentPage = page;
		model.keyWord = tag_name;
		model.maxResult = maxResult;
		return model;
	}

	private void getIntentData() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getBundleExtra(BundleName);
		if (bundle != null) {
			tag_name = bundle.getString(TAGName);
		}
	}

	/**
	 * Builds the Intent that getIntentData reads back, with the tag nested in a Bundle.
	 */
	public static Intent createIntent(Activity activity, String tag_name) {
		Intent intent = new Intent(activity, DishListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(TAGName, tag_name);
		intent.putExtra(BundleName, bundle);
		return intent;
	}

	/**
	 * 下刷事件
	 */
	private PullToRefreshView.OnHeaderRefreshListener mDishOnHeaderRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			// A header pull reloads from page 1; tag 0 means an offline failure only shows a toast
			// and keeps the current list.
			page = 1;
			request(0);
		}
	};

	/**
	 * 上刷事件
	 */
	private PullToRefreshView.OnFooterRefreshListener mDishOnFooterRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {

		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// A footer pull moves to the next page before the request; request() or mDishHandler
			// lowers it again if the load fails.
			page++;
			request(0);
		}
	};

}
