/*
 * This activity shows either hot shops (intent extra "TAG" 0) or take-out shops (TAG 1) in one
 * pull-to-refresh, load-more list view. onCreate reads the extra, builds the header and the list,
 * then calls request. request sets the page counter Pape and asks the IShop engine for data,
 * passing one of two OnReceivedHandler callbacks. Each callback fills the container with the list,
 * an empty view whose click retries, or an error view, and updates isRefresh, which decides
 * whether load-more may fetch another page. onDestroy closes both handlers.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.components.PullRefreshAndLoadMoreListView;
import com.zalrarex.components.PullToRefreshListView;
import com.zalrarex.juju.adapter.NearlyAdapter;
import com.zalrarex.juju.adapter.TakeOutShopAdapter;
import com.zalrarex.juju.api.IShop;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.HotShopModel;
import com.zalrarex.juju.api.params.MainTakeOutShopModel;
import com.zalrarex.juju.model.NearlyShop;
import com.zalrarex.juju.model.TakeOutShop;
import com.zalrarex.juju.model.vo.MainTakeOutShopVo;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.LocalData;
import com.zalrarex.util.MessageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *@ClassName: MainShopActivity
 *@Description: 热门店铺/外卖店铺列表
 */

public class MainShopActivity extends Activity implements View.OnClickListener {

	private RelativeLayout layout_back;
	private Button btn_back;
	private TextView tv_title;
	private LinearLayout linearlayout;
	private PullRefreshAndLoadMoreListView listview;
	
	
	/**
	 * Request modes: REQUEST resets to page 1 and shows the loading view, ADDREQUEST moves to the
	 * next page, and REFRESH resets to page 1 without the loading view. request tests the literals
	 * 0, 1 and 2, so these values must stay in step with it.
	 */
	private static final int REQUEST = 0;
	private static final int ADDREQUEST = 1;
	private static final int REFRESH = 2;
	private IShop mShop = EngineITF.get(IShop.class);
	private NearlyAdapter adapter;
	private List<NearlyShop> list;
	private TakeOutShopAdapter adpaterTakeout;
	private List<TakeOutShop> listTakeOut;
	/**
	 * Set once in getInten from the intent extra and read by initView and request to pick the
	 * adapter, the click listener and the API call.
	 */
	private int TAG;
	private String TAG_NAME = "";
	/**
	 * Page number sent with take-out requests. It starts at 1, and handlers decrement it when an
	 * added page comes back empty or fails.
	 */
	private int Pape = 1;
	/**
	 * True while another page may be loaded. onLoadMore only sends a request when this is true.
	 */
	private boolean isRefresh = true;
	
	/**
	 * 热门店铺列表项点击进入详情
	 */
	private AdapterView.OnItemClickListener OnItemlistener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> adapter, View v, int position,
				long arg3) {
			NearlyShop info = (NearlyShop) adapter.getItemAtPosition(position);
			if (info != null) {
				startActivity(ShopDetailActivity.createIntent(MainShopActivity.this,
						info.shopId, 0));
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}
	};

	/**
	 * 外卖店铺列表项点击进入详情
	 */
	private AdapterView.OnItemClickListener OnTakeoutItemlistener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> adapter, View v, int position,
				long arg3) {
			TakeOutShop info = (TakeOutShop) adapter.getItemAtPosition(position);
			if (info != null) {
				int tag = 0;
				// A shop that is not working opens the detail screen with tag 1, a working one
				// with tag 0.
				if (info.working == false) {
					tag = 1;
				}
				startActivity(ShopDetailActivity.createIntent(MainShopActivity.this,
						info.shopId, tag));
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}
	};
	
	

	/**
	 * 热门店铺数据接收
	 */
	OnReceivedHandler<List<NearlyShop>> handler = new OnReceivedHandler<List<NearlyShop>>() {
		public void onReceived(List<NearlyShop> data, int error, String msg) {
			if (data != null) {
				if (data.size() > 0) {
					// On the first page the container may hold the loading, empty or error view,
					// so the list view is put back.
					if (Pape == 1) {
						linearlayout.removeAllViews();
						linearlayout.addView(listview);
					}
					// Rows are replaced rather than appended, because the hot-shop request carries
					// no page number.
					list.clear();
					list.addAll(data);
					adapter.notifyDataSetChanged();
					// After the first non-empty response, load-more is switched off for good in
					// hot-shop mode, since nothing here sets isRefresh back to true.
					if (isRefresh) {
						isRefresh = false;
						listview.setEndAddListViewData();
					}
				} else {
					// An empty page after earlier data undoes the ADDREQUEST increment, so Pape
					// stays at the last page that had rows. An empty first page clears the rows
					// and shows the empty view.
					if (list.size() > 0 && Pape > 1) {
						Pape--;
					} else {
						list.clear();
						adapter.notifyDataSetChanged();
						linearlayout.removeAllViews();
						linearlayout.addView(AndroidUtil.showNoDataView(
								MainShopActivity.this, "没有数据！", click));
					}
					isRefresh = false;
					listview.setEndAddListViewData();
				}
			} else {
				// A null result is treated as a failure: the message from MessageUtil is toasted
				// and shown in place of the list.
				AndroidUtil.myToast(MainShopActivity.this, MessageUtil
						.getErrorMsg(error, msg));
				linearlayout.removeAllViews();
				linearlayout.addView(setNoView(error, msg));
			}
			// Both spinners are stopped whatever gesture started the request.
			listview.onRefreshComplete();
			listview.onLoadMoreComplete();
		}
	};

	/**
	 * 外卖店铺数据接收
	 */
	OnReceivedHandler<MainTakeOutShopVo> TOhandler = new OnReceivedHandler<MainTakeOutShopVo>() {
		public void onReceived(MainTakeOutShopVo data, int error, String msg) {
			if (data != null) {
				if (data.list != null && data.list.size() > 0) {
					// Page 1 (first load or refresh) drops the old rows and turns load-more back
					// on, so paging starts over.
					if (Pape == 1) {
						linearlayout.removeAllViews();
						linearlayout.addView(listview);
						listTakeOut.clear();
						isRefresh = true;
					}
					// Later pages append to the rows already shown.
					listTakeOut.addAll(data.list);
					adpaterTakeout.notifyDataSetChanged();
					// 如果数量小于5则不能加载更多
					if (listTakeOut.size() < 5 && isRefresh) {
						isRefresh = false;
						listview.setEndAddListViewData();
					}
				} else {
					if (listTakeOut.size() > 0 && Pape > 1) {
						Pape--;
					} else {
						listTakeOut.clear();
						adpaterTakeout.notifyDataSetChanged();
						linearlayout.removeAllViews();
						linearlayout.addView(AndroidUtil.showNoDataView(
								MainShopActivity.this, "没有数据！", click));
					}
					isRefresh = false;
					listview.setEndAddListViewData();
				}
			} else {
				AndroidUtil.myToast(MainShopActivity.this, MessageUtil
						.getErrorMsg(error, msg));
				// A failed added page undoes the ADDREQUEST increment, so the next pull retries
				// the same page and the rows stay visible. A failed first page shows the error
				// view.
				if (Pape > 1) {
					Pape--;
				} else {
					linearlayout.removeAllViews();
					linearlayout.addView(setNoView(error, msg));
				}
			}
			listview.onRefreshComplete();
			listview.onLoadMoreComplete();
		}
	};

	/**
	 * 定义事件监听-点击重新加载
	 */
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Retry from the empty view reloads page 1.
			request(REFRESH);

		}
	};
	
	/**
	 *@Description: 下拉刷新监听
	 */
	private PullToRefreshListView.OnRefreshListener mOnHeaderRefreshListener = new PullToRefreshListView.OnRefreshListener() {
		
		@Override
		public void onRefresh() {
			request(REFRESH);
		}
	};

	/**
	 *@Description: 上拉加载监听
	 */
	private PullRefreshAndLoadMoreListView.OnLoadMoreListener mOnFooterRefreshListener = new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
		
		@Override
		public void onLoadMore() {
			if(isRefresh){
			request(ADDREQUEST);
			}else
			{
				// With no further pages, the footer spinner is just stopped, without a request.
				listview.onLoadMoreComplete();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_shop);
		// getInten must run first: it creates the lists the adapters wrap and sets TAG and
		// TAG_NAME, which initTop and initView read. initView must run before request, which uses
		// linearlayout and listview.
		getInten();
		initTop();
		initView();
		request(REQUEST);
	}

	/**
	 *@Description: 请求函数
	 */
	private void request(int msg) {
		if (msg == 0) {
			Pape = 1;
			linearlayout.removeAllViews();
			linearlayout.addView(AndroidUtil.showRequestDataView(this));
		} else if (msg == 1) {
			Pape++;
		} else if (msg == 2) {
			Pape = 1;
		}
		
		// Hot-shop mode sends no page, so Pape only matters for take-out requests.
		if (TAG == 0) {
			mShop.GetHotShop(getModel(), handler);
		} else {
			mShop.GetMainTakeOutShop(getTOModel(), TOhandler);
			listview.setRemoveViewData();
			listview.setAddListViewData();
		}

	}

	/**
	 *@Description: 外卖店铺数据接口参数
	 */
	private MainTakeOutShopModel getTOModel() {
		MainTakeOutShopModel model = new MainTakeOutShopModel();
		// Pages hold up to 10 shops, numbered from 1, and centre on the stored location.
		model.currentPage = Pape;
		model.funcId = 7L;
		model.lat = LocalData.latitude;
		model.lon = LocalData.longitude;
		model.maxResult = 10;
		return model;
	}

	/**
	 *@Description: 热门店铺数据接口参数
	 */
	private HotShopModel getModel() {
		HotShopModel model = new HotShopModel();
		model.lat = LocalData.latitude;
		model.lon = LocalData.longitude;
		// Hot shops are looked up around the stored coordinates, with distance fixed at 0.
		model.distance = 0f;
		return model;
	}

	/**
	 *@Description: 获取空view
	 */
	private View setNoView(int e, String msg) {
		// Inflated with no parent. The caller adds the view to linearlayout after clearing it.
		View NoDataView = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.view_no_data, null);
		TextView tv = (TextView) NoDataView.findViewById(R.id.tv_msg);
		tv.setText(MessageUtil.getErrorMsg(e, msg));
		return NoDataView;
	}

	/**
	 *@Description: 初始化控件
	 */
	private void initView() {
		linearlayout = (LinearLayout) findViewById(R.id.layout_near);
		listview = (PullRefreshAndLoadMoreListView) findViewById(R.id.nearly_list);
		
		/**
		 * 上拉加载
		 */
		listview.setOnLoadMoreListener(mOnFooterRefreshListener);
		/**
		 * 下拉刷新
		 */
		listview.setOnRefreshListener(mOnHeaderRefreshListener);
		
		// Both adapters wrap the shared lists, so the handlers change those lists and call
		// notifyDataSetChanged. Only the adapter for the current mode is attached.
		adapter = new NearlyAdapter(this, list);
		adpaterTakeout = new TakeOutShopAdapter(this, listTakeOut);
		if (TAG == 0) {
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(OnItemlistener);
		} else if (TAG == 1) {
			listview.setAdapter(adpaterTakeout);
			listview.setOnItemClickListener(OnTakeoutItemlistener);
		}
	}

	/**
	 *@Description: 初始化头
	 */
	private void initTop() {
		layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(TAG_NAME);
	}

	/**
	 *@Description: 获取传值
	 */
	private void getInten() {
		list = new ArrayList<NearlyShop>();
		listTakeOut = new ArrayList<TakeOutShop>();
		// Without the extra, the activity defaults to hot shops.
		TAG = getIntent().getIntExtra("TAG", 0);
		if (TAG == 0) {
			TAG_NAME = "热门店铺";
		} else {
			TAG_NAME = "外卖店铺";
		}
	}

	@Override
	public void onClick(View v) {
		// The back area and the back button both close the screen with the slide-right animation.
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.btn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Both handlers are closed whichever mode was shown, because both are created as fields.
		if (handler != null) {
			handler.doClose();
		}
		if (TOhandler != null) {
			TOhandler.doClose();
		}

	}

}
