/*
 * Shows a paged, pull-to-refresh list of shops fetched through mShop.GetFirstSubShop, filtered by
 * a tag taken from the launching intent and ordered by one of two modes picked with the top tabs.
 * onCreate reads the tag, builds the views and requests page 1. request builds a model from page,
 * tag, location and countingOrderby, and mHandler puts the result into layout_add as either the
 * list or a no-data view. The pull-down listener resets page to 1, and the load-more listener
 * advances page only while isRefresh is true. page, isRefresh and listdata are shared by all these
 * paths, and listdata is also the adapter's backing list.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrarex.R;
import com.zalrarex.components.PullRefreshAndLoadMoreListView;
import com.zalrarex.components.PullToRefreshListView;
import com.zalrarex.juju.adapter.FirstOrderAdapter;
import com.zalrarex.juju.api.IShop;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.FirstSubSidyModel;
import com.zalrarex.juju.model.FirstSubsidyShop;
import com.zalrarex.juju.model.vo.FirstSubShopVo;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.LocalData;
import com.zalrarex.util.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class FirstOrderBreaksActivity extends Activity{
	private PullRefreshAndLoadMoreListView list;
	private TextView tv_title,tv_all,tv_hot;
	private LinearLayout layout_add,layout_hot,layout_all;
	private RelativeLayout layout_back;
	private Button btn_back;
	IShop mShop = EngineITF.get(IShop.class);
	FirstOrderAdapter adapter;
	/**
	 * Backing list handed to the adapter in initView; mHandler mutates it in place and then calls
	 * notifyDataSetChanged.
	 */
	private List<FirstSubsidyShop> listdata = new ArrayList<FirstSubsidyShop>();
	private View noDataView,loadView;
	/**
	 * Whether load-more may request another page; cleared when page 1 comes back short or any page
	 * comes back empty.
	 */
	private boolean isRefresh = true;
	/**
	 * One-based page index, incremented before a load-more request and decremented again when that
	 * request fails.
	 */
	private int page = 1;								//	分页
	/**
	 * Filled from the intent bundle by getIntentData and sent as model.tag; stays empty when no
	 * bundle was passed.
	 */
	private String tag = "";							//	标签
	private boolean countingOrderby=false;              //true 热度，false=全部
	
	private static String TAG="TAG";
	private static String BundleName="FIRSTORDER";
	
	/** 处理触发信息返回值 */
	OnReceivedHandler<FirstSubShopVo> mHandler = new OnReceivedHandler<FirstSubShopVo>() {
		@Override
		public void onReceived(FirstSubShopVo data, int errorCode, String msg) {
			if (data != null) {
				//	请求成功 先移除数据有可能有"加载网络"或无网等提示
				layout_add.removeAllViews();
				layout_add.addView(list);
				if(data != null && data.list != null && data.list.size() > 0 ) {
					// A first-page response replaces old rows instead of appending. If page 1
					// holds fewer than 5 rows, for example 3, isRefresh becomes false and the
					// footer is ended, so load-more never asks for page 2. A first page of 5 to 9
					// rows still allows load-more, even though each page holds up to 10.
					if(page == 1) {
						listdata.clear();
						isRefresh = true;
						if(data.list.size() < 5 && isRefresh)
					       {
					    	   isRefresh = false;
					       	   list.setEndAddListViewData();
					       }
					}
					listdata.addAll(data.list);
					adapter.notifyDataSetChanged();	
				} else {
					//  无数据返回时 且为第一页时显示无数据提示
					if(page == 1) {
						layout_add.removeAllViews();
						noDataView = AndroidUtil.showNoDataView(FirstOrderBreaksActivity.this, FirstOrderBreaksActivity.this.getResources().getString(R.string.msg_no_near_shop),click);
						layout_add.addView(noDataView);
					}
					list.setEndAddListViewData();
					isRefresh = false;
				} 
			} else {
				//  返回null提醒
				if(page == 1) {
					layout_add.removeAllViews();
					noDataView = AndroidUtil.showNoDataView(FirstOrderBreaksActivity.this, MessageUtil.getErrorMsg(errorCode, msg),click);
					layout_add.addView(noDataView);
				} else {
					// Rolling page back means the next load-more retries the same page number.
					page--;
					AndroidUtil.myToast(FirstOrderBreaksActivity.this, MessageUtil.getErrorMsg(errorCode, msg));
				}
			}
			// Both completions run on every response, so the spinner stops whether pull-down or
			// load-more started the request.
			list.onRefreshComplete();
			list.onLoadMoreComplete();
		}
	};
	
	/**PullToRefreshListView自定义监听器用于下拉刷新*/
	private PullToRefreshListView.OnRefreshListener mOnHeaderRefreshListener = new PullToRefreshListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			page=1;
			request();
		}
	};
	/**PullToRefreshListView自定义监听器用于滚动刷新*/
	private PullRefreshAndLoadMoreListView.OnLoadMoreListener mOnFooterRefreshListener = new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			if(isRefresh)
			{
				page++;
				request();
			}
			else
			{
				list.onLoadMoreComplete();
			}
		}
	};
	
	
	/**
	 * Shared by the back controls, the two tabs and the no-data views built with it; a tap on any
	 * view whose id is not listed falls to default, which shows loadView, clears rows and requests
	 * page 1.
	 */
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.layout_back:
				finish();
				break;
			case R.id.btn_back:
				finish();
				break;
			// Switching order restarts at page 1; old rows are cleared when the page-1 response
			// arrives.
			case R.id.layout_all:
				countingOrderby=false;
				setTopLayoutStatus();
				page=1;
				request();
				break;
			case R.id.layout_hot:
				countingOrderby=true;
				setTopLayoutStatus();
				page=1;
				request();
				break;
			default:
				layout_add.removeAllViews();
				layout_add.addView(loadView);
				listdata.clear();
				page = 1;
				request();
				break;
			}
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_order_breaks);
		getIntentData();
		initView();
		setTopLayoutStatus();
		request();
	}

	/**初始化界面*/
	private void initView(){
		layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(click);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(click);
		layout_all=(LinearLayout)findViewById(R.id.layout_all);
		layout_hot=(LinearLayout)findViewById(R.id.layout_hot);
		layout_all.setOnClickListener(click);
		layout_hot.setOnClickListener(click);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_all=(TextView)findViewById(R.id.tv_all);
		tv_hot=(TextView)findViewById(R.id.tv_hot);
		layout_add = (LinearLayout) findViewById(R.id.add_layout);
	    setTopLayoutStatus();
		loadView = AndroidUtil.showRequestDataView(FirstOrderBreaksActivity.this);
		/**初始化下拉刷新控件*/
		list = (PullRefreshAndLoadMoreListView) findViewById(R.id.list_first_order);
		list.setOnRefreshListener(mOnHeaderRefreshListener);
		list.setOnLoadMoreListener(mOnFooterRefreshListener);
		adapter=new FirstOrderAdapter(FirstOrderBreaksActivity.this, listdata);
		list.setAdapter(adapter);
		
  	    layout_add.removeAllViews();
		layout_add.addView(loadView);
	}
	
	/**
	 * Each request asks for 10 rows and reads the current LocalData coordinates at the moment it
	 * is built.
	 */
	private FirstSubSidyModel getModel() {
		FirstSubSidyModel model=new FirstSubSidyModel();
			model.currentPage=page;
			model.maxResult=10;
			model.tag=this.tag;
			model.lat=LocalData.latitude;
			model.lon=LocalData.longitude;
			model.countingOrderby=countingOrderby;
		return model;
	}
	/**第一份份的店面列表*/
	private void request() {
		// If either check passes, the request is sent. When offline, page 1 shows a retry view and
		// later pages toast and keep the previous page number.
		if(AndroidUtil.isNetworkConnected(FirstOrderBreaksActivity.this)||
				AndroidUtil.isWifiConnected(FirstOrderBreaksActivity.this)) {
			mShop.GetFirstSubShop(getModel(),mHandler); 
			list.setRemoveViewData();
			list.setAddListViewData();
		} else {
			if(page == 1) {
				layout_add.removeAllViews();
				noDataView = AndroidUtil.showNoDataView(FirstOrderBreaksActivity.this, FirstOrderBreaksActivity.this.getResources().getString(R.string.msg_no_data_click_me),click);
				layout_add.addView(noDataView);
			} else {
				page--;
				AndroidUtil.myToast(FirstOrderBreaksActivity.this, FirstOrderBreaksActivity.this.getResources().getString(R.string.msg_no_data_click_me));
			}
			list.onRefreshComplete();
			list.onLoadMoreComplete();
		}
	}
	
	/**
	 * Swaps the red and white backgrounds and text colors between the two tabs according to
	 * countingOrderby.
	 */
	private void setTopLayoutStatus(){
		if(countingOrderby){
			layout_hot.setBackgroundResource(R.drawable.white_shape_white_bg);
			layout_all.setBackgroundResource(R.drawable.white_shape_red_bg);
			tv_all.setTextColor(getResources().getColor(R.color.white));
			tv_hot.setTextColor(getResources().getColor(R.color.red_text_color));
		}else{
			layout_hot.setBackgroundResource(R.drawable.white_shape_red_bg);
			layout_all.setBackgroundResource(R.drawable.white_shape_white_bg);
			tv_all.setTextColor(getResources().getColor(R.color.red_text_color));
			tv_hot.setTextColor(getResources().getColor(R.color.white));
		}
	}
	
	/**
	 * Adds a slide transition to every exit, including the back buttons and the back key.
	 */
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK.
		if (keyCode == 4) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	protected void onDestroy() {
		if (mHandler != null)
			mHandler.doClose();
		super.onDestroy();
	}
	
	private void getIntentData(){
		Intent intent=getIntent();
		Bundle bundle=intent.getBundleExtra(BundleName);
		if(bundle != null) {
			tag=bundle.getString(TAG);
		}
	}
	/**
	 * getIntentData reads the tag from a nested bundle stored under BundleName with key TAG, so
	 * both methods must use the same keys.
	 */
	public static Intent createIntent(Context activity, String tag){
		Intent intent=new Intent(activity, FirstOrderBreaksActivity.class );
		Bundle bundle=new Bundle();
		bundle.putString(TAG, tag);
		intent.putExtra(BundleName,bundle);
		return intent;
	}
	
	/**
	 * Posting to the UI thread lets this be called from any thread.
	 */
	public void toast(final String text) {
		runOnUiThread(new Runnable() {
			 public void run() {
				 Toast.makeText(getApplicationContext(),text, Toast.LENGTH_SHORT).show();
		            
			 }
		 });
	}
}
