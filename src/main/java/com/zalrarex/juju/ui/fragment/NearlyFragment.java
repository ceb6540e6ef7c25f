/*
 * Shows a paged list of nearby shops that the user can narrow by area, tag, service and category,
 * or reorder by popularity. Every request goes through requestData, which packs the filter fields,
 * the page number and the stored coordinates into a NearlyDataModel. mShopHandler takes the reply:
 * on a full load it also rebuilds the filter lists and shows or hides their headers, then it
 * replaces or appends shops depending on page. Filter popups, the search box and the two order
 * buttons each write a field and restart at page 1. Pull-down resets paging and pull-up advances
 * it.
 */
package com.zalrarex.juju.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.zalrarex.R;
import com.zalrarex.components.PullRefreshAndLoadMoreListView;
import com.zalrarex.components.PullToRefreshListView;
import com.zalrarex.db.LocalDataManage;
import com.zalrarex.juju.adapter.NearlyAdapter;
import com.zalrarex.juju.adapter.SpinnerAdapter;
import com.zalrarex.juju.api.IShop;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.NearlyDataModel;
import com.zalrarex.juju.app.BaiduLocManager;
import com.zalrarex.juju.model.Area;
import com.zalrarex.juju.model.City;
import com.zalrarex.juju.model.Function;
import com.zalrarex.juju.model.Location;
import com.zalrarex.juju.model.NearlyShop;
import com.zalrarex.juju.model.ShopCategories;
import com.zalrarex.juju.model.SystemTag;
import com.zalrarex.juju.model.vo.GetHomeCategoriesVo;
import com.zalrarex.juju.model.vo.HomeDataVo;
import com.zalrarex.juju.model.vo.NearLyDataVo;
import com.zalrarex.juju.ui.activity.MainActivity;
import com.zalrarex.juju.ui.activity.SearchActivity;
import com.zalrarex.juju.ui.activity.ShopDetailActivity;
import com.zalrarex.juju.ui.activity.ShopMapActivity;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.LocalData;
import com.zalrarex.util.MessageUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class NearlyFragment extends Fragment implements View.OnClickListener {

	private View mView;

	private LocationClient mLocationClient;

	private TextView juyiju_top_text;

	private EditText et_search;

	private PullRefreshAndLoadMoreListView nearlylist;

	/**
	 * Default city used to pick the area list until the location callback supplies the located
	 * city name.
	 */
	private String cityName = "柳州";
	/**
	 * Category name sent as a filter; onAttach fills it from the host activity, and an empty value
	 * means no category filter.
	 */
	private String homeCategoriesSet = "";
	/**
	 * Remembers the kind of the last request so mShopHandler knows whether to rebuild the filter
	 * lists (STATE_TAG_FAULT) or only update shops.
	 */
	private int stateTag = STATE_TAG_FAULT;
	private IShop mShop = EngineITF.get(IShop.class);
	/**
	 * One-based page index; it is set to 1 for every new query, incremented by load-more, and
	 * decremented again when that request fails.
	 */
	private int page = 1;
	/**
	 * Selected service id, where -1 means no service filter; regionId and sysTag below use an
	 * empty string for the same purpose.
	 */
	private long funcId = -1;
	/**
	 * Page size sent with each request.
	 */
	private int maxResult = 15;
	private String regionId = "";
	private String sysTag = "";

	private List<City> listCity = null;
	private List<Area> listArea = null;
	private List<Function> listFun = null;
	private List<SystemTag> listSys = null;
	private List<ShopCategories> listCategory = null;
	private List<NearlyShop> shopList = null;

	private String shopName = "";

	/**
	 * Tracks whether more pages may still be loaded; it is cleared once a short first page or an
	 * empty later page marks the list end.
	 */
	private boolean isRefresh = true;

	private NearlyAdapter adapter;

	private RelativeLayout layout_top, layout_search_top;
	private LinearLayout layout_all, layout_hot, layout_near;
	private LinearLayout layout_condition, layout_refresh;
	private RelativeLayout layout_area, layout_taste, layout_server,
			layout_category;
	private ImageView iv_area, iv_taste, iv_server, iv_search, iv_cancel,
			iv_map, iv_category;
	private TextView tv_all, tv_area, tv_taste, tv_server, tv_hot, tv_msg,
			tv_category;
	private View view_city, view_taste;
	private View view_category;
	private float distance = 0;
	/**
	 * When true the request asks for popularity ordering; the two top buttons toggle it.
	 */
	private boolean countingOrderby = false;
	private View no_data_view;

	/**
	 * The value 0 asks for a full load that refreshes the filter lists, and 1 asks for shops only.
	 */
	private static final int STATE_TAG_FAULT = 0;
	private static final int STATE_TAG_NORAML = 1;

	/**
	 * Tags that select which filter list InitPopupWindow builds and which field
	 * ConditionValueListeaner writes.
	 */
	private static final int TAG_REAR = 0;
	private static final int TAG_TASTE = 1;
	private static final int TAG_SERVER = 2;
	private static final int TAG_SEARCH = 3;

	private static final int TAG_DEFAULT = 2;
	private static final int TAG_CATEGORY = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// initView must run right after inflation because every later step reads the views it
		// looks up.
		mView = inflater.inflate(R.layout.fragment_nearly, container, false);
		initView();
		layout_near.removeAllViews();
		layout_near.addView(AndroidUtil.showRequestDataView(getActivity(),
				getResources().getString(R.string.msg_request_data)));
		setTopLayoutStatus();
		initLocation();
		// initLocation runs first so mLocationClient is set before myHandler can call stop() on
		// it.
		BaiduLocManager.location(myHandler);
		// The first load is a full one, so the filter lists arrive together with page 1.
		requestData(STATE_TAG_FAULT, TAG_DEFAULT, 1);

		return mView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity != null) {
			// The cast requires the host to be MainActivity. onAttach runs before onCreateView, so
			// the category is known before initView shows it and before the first request.
			MainActivity mainActivity = (MainActivity) activity;
			homeCategoriesSet = mainActivity.categoryName;
		}
	}

	/**
	 * requestTag picks the offline behaviour. A non-zero value (a fresh query) replaces the list
	 * with the no-data view, while 0 (a pull gesture) shows a toast and closes the pull
	 * indicators.
	 */
	private void requestData(int stateTag, int tag, int requestTag) {
		this.stateTag = stateTag;
		if (!AndroidUtil.isNetworkConnected(getActivity())
				&& !AndroidUtil.isWifiConnected(getActivity())) {
			tv_msg.setText(getResources().getString(
					R.string.msg_unnetwork_connected));
			if (requestTag != 0) {
				layout_near.removeAllViews();
				layout_near.addView(no_data_view);
			} else {
				AndroidUtil.myToast(getActivity(),
						getResources()
								.getString(R.string.msg_unnetwork_connected));
				// Undoes the increment made by onLoadMore, so retrying the same gesture asks for
				// the same page; for example page 3 falls back to 2.
				if (page > 1) {
					page = page - 1;
				}
				nearlylist.onRefreshComplete();
				nearlylist.onLoadMoreComplete();
			}
		} else {
			NearlyDataModel model = new NearlyDataModel(page,
					Long.valueOf(funcId), LocalData.latitude,
					LocalData.longitude, maxResult, regionId, sysTag, stateTag,
					shopName, distance, countingOrderby, homeCategoriesSet);
			// The reply arrives in mShopHandler, which reads the stateTag stored above.
			mShop.GetNearData(model, mShopHandler);

			nearlylist.setRemoveViewData();
			nearlylist.setAddListViewData();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The response handlers are closed once the fragment is destroyed.
		if (mShopHandler != null) {
			mShopHandler.doClose();
		}
		categorieshandler.doClose();
	}

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				Location loc = (Location) msg.obj;
				if (loc != null) {
					cityName = loc.cityName;
				}
				mLocationClient.stop();
			}
		}
	};

	private void initLocation() {
		mLocationClient = BaiduLocManager.mLocationClient;
		mLocationClient.start();
	}

	/**
	 * Chooses the area list of the city whose name is a suffix of the located name. If several
	 * match, the last one wins; if none match, listArea keeps its previous value.
	 */
	private void setCurrentArea() {
		if (listCity != null && listCity.size() > 0) {
			for (City city : listCity) {
				if (cityName.endsWith(city.cityName)) {
					listArea = city.regionList;
				}
			}

		}
	}

	OnReceivedHandler<NearLyDataVo> mShopHandler = new OnReceivedHandler<NearLyDataVo>() {

		@Override
		public void onReceived(NearLyDataVo data, int error, String msg) {
			if (data != null) {
				if (stateTag == STATE_TAG_FAULT) {
					listCity = data.listCity;
					setCurrentArea();
					listFun = data.listFun;
					listSys = data.listSys;
					// Categories come from the local store rather than the reply; when the store
					// is empty they are fetched below and saved by categorieshandler.
					listCategory = LocalDataManage
							.getCategories(getActivity());
					if ((listCity == null || listCity.size() == 0) && (listFun == null || listFun.size() == 0)
							&& listSys.size() == 0) {
						layout_condition.setVisibility(View.GONE);
					} else {
						layout_condition.setVisibility(View.VISIBLE);
					}

					if (listCity == null || listCity.size() == 0) {
						layout_area.setVisibility(View.GONE);
						view_city.setVisibility(View.GONE);
					} else {
						layout_area.setVisibility(View.VISIBLE);
						view_city.setVisibility(View.VISIBLE);
					}

					if (listSys == null || listSys.size() == 0) {
						layout_taste.setVisibility(View.GONE);
						view_taste.setVisibility(View.GONE);
					} else {
						layout_taste.setVisibility(View.VISIBLE);
						view_taste.setVisibility(View.VISIBLE);
					}
					// The check for services runs after the check for tags and sets the same
					// divider view_taste, so the final visibility of that divider follows listFun.
					if (listFun == null || listFun.size() == 0) {
						layout_server.setVisibility(View.GONE);
						view_taste.setVisibility(View.GONE);
					} else {
						layout_server.setVisibility(View.VISIBLE);
						view_taste.setVisibility(View.VISIBLE);
					}
					if (listCategory == null || listCategory.size() == 0) {
						layout_category.setVisibility(View.GONE);
						view_category.setVisibility(View.GONE);
						mShop.GetHomeCategories(categorieshandler);
					} else {
						layout_category.setVisibility(View.VISIBLE);
						view_category.setVisibility(View.VISIBLE);
					}
				}
				// Swaps the loading or no-data placeholder back to the list before results are
				// shown.
				layout_near.removeAllViews();
				layout_near.addView(nearlylist);
				List<NearlyShop> sList = data.listShop;
				if (sList != null && sList.size() > 0) {
					iv_map.setVisibility(View.VISIBLE);
					// Page 1 replaces the whole list. The adapter is created only once; on later
					// first pages the same adapter gets the new list.
					if (page == 1) {
						shopList = sList;
						if (adapter == null) {
							adapter = new NearlyAdapter(getActivity(), shopList);
							nearlylist.setAdapter(adapter);
							isRefresh = true;
							// A first page with fewer than 5 shops marks the end, so load-more is
							// not offered; for example 3 results end the list at once.
							if (sList.size() < 5 && isRefresh
									&& isRefresh == true) {
								isRefresh = false;
								nearlylist.setEndAddListViewData();
							}
						} else {
							adapter.list = shopList;
							adapter.notifyDataSetChanged();
						}
					} else {
						if (shopList != null) {
							// Later pages are appended to the list the adapter already holds, so
							// it shows page 1 followed by every loaded page in order.
							shopList.addAll(sList);
							adapter.list = shopList;
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					// An empty first page means no shops match, so the placeholder replaces the
					// list; an empty later page only marks the end of the list.
					if (page == 1) {
						layout_near.removeAllViews();
						layout_near.addView(no_data_view);
						tv_msg.setText(getResources().getString(
								R.string.msg_no_near_shop));
					} else {
						nearlylist.setEndAddListViewData();
						isRefresh = false;
					}
				}
			} else {
				if (page > 1) {
					page = page - 1;
				}
				// Only system errors replace the list with the message; other failures leave the
				// current list showing.
				if (MessageUtil.isSystem(error)) {
					layout_near.removeAllViews();
					layout_near.addView(no_data_view);
					tv_msg.setText(MessageUtil.getErrorMsg(error, msg));
					MessageUtil.showErrorToast(getActivity(), error, msg);
				}
			}
			nearlylist.onRefreshComplete();
			nearlylist.onLoadMoreComplete();
		}
	};
	OnReceivedHandler<GetHomeCategoriesVo> categorieshandler = new OnReceivedHandler<GetHomeCategoriesVo>() {
		@Override
		public void onReceived(GetHomeCategoriesVo data, int error, String msg) {
			if (data != null) {
				HomeDataVo vo = new HomeDataVo();
				vo.listoflist = data.listoflist;
				LocalDataManage.insertMainData(getActivity(), vo);
				listCategory = LocalDataManage.getCategories(getActivity());
				layout_category.setVisibility(View.VISIBLE);
				view_category.setVisibility(View.VISIBLE);
			}
		}
	};

	private void initView() {
		// Starts every new view at the first page.
		page = 1;
		juyiju_top_text = (TextView) mView.findViewById(R.id.juyiju_top_text);
		juyiju_top_text.setText(getString(R.string.tv_main_tab_nearly));
		et_search = (EditText) mView.findViewById(R.id.et_search);
		// Every edit of the search box starts a new search, including the reset done by iv_cancel.
		et_search.addTextChangedListener(new SearchTextChangedListener());

		nearlylist = (PullRefreshAndLoadMoreListView) mView
				.findViewById(R.id.fragment_nearly_list);
		nearlylist.setOnItemClickListener(new ItemClickListener());
		nearlylist.setOnRefreshListener(mOnHeaderRefreshListener);
		nearlylist.setOnLoadMoreListener(mOnFooterRefreshListener);

		view_taste = mView.findViewById(R.id.view_taste);
		view_city = mView.findViewById(R.id.view_city);
		view_category = mView.findViewById(R.id.view_category);
		layout_condition = (LinearLayout) mView
				.findViewById(R.id.layout_condition);
		layout_all = (LinearLayout) mView.findViewById(R.id.layout_all);
		layout_hot = (LinearLayout) mView.findViewById(R.id.layout_hot);
		layout_all.setOnClickListener(this);
		layout_hot.setOnClickListener(this);

		layout_category = (RelativeLayout) mView
				.findViewById(R.id.layout_category);
		layout_category.setOnClickListener(this);

		layout_area = (RelativeLayout) mView.findViewById(R.id.layout_area);
		layout_area.setOnClickListener(this);

		layout_taste = (RelativeLayout) mView.findViewById(R.id.layout_taste);
		layout_taste.setOnClickListener(this);

		layout_server = (RelativeLayout) mView
				.findViewById(R.id.layout_server);
		layout_server.setOnClickListener(this);

		layout_top = (RelativeLayout) mView.findViewById(R.id.layout_top);
		layout_search_top = (RelativeLayout) mView
				.findViewById(R.id.layout_search_top);

		iv_category = (ImageView) mView.findViewById(R.id.iv_category);
		iv_area = (ImageView) mView.findViewById(R.id.iv_area);
		iv_taste = (ImageView) mView.findViewById(R.id.iv_taste);
		iv_server = (ImageView) mView.findViewById(R.id.iv_server);
		iv_search = (ImageView) mView.findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		iv_cancel = (ImageView) mView.findViewById(R.id.iv_cancel);
		iv_cancel.setOnClickListener(this);
		iv_map = (ImageView) mView.findViewById(R.id.iv_map);
		iv_map.setOnClickListener(this);

		tv_category = (TextView) mView.findViewById(R.id.tv_category);
		tv_area = (TextView) mView.findViewById(R.id.tv_area);
		tv_taste = (TextView) mView.findViewById(R.id.tv_taste);
		tv_server = (TextView) mView.findViewById(R.id.tv_server);
		tv_all = (TextView) mView.findViewById(R.id.tv_all);
		tv_hot = (TextView) mView.findViewById(R.id.tv_hot);

		layout_near = (LinearLayout) mView.findViewById(R.id.layout_near);

		// The no-data view is inflated once and reused as the placeholder for offline, empty and
		// error states; its refresh area retries a full load.
		no_data_view = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_no_data, null);
		layout_refresh = (LinearLayout) no_data_view
				.findViewById(R.id.layout_refresh);
		layout_refresh.setOnClickListener(this);
		tv_msg = (TextView) no_data_view.findViewById(R.id.tv_msg);

		// Shows the category passed in from the host activity on the category header.
		if (!TextUtils.isEmpty(homeCategoriesSet)) {
			tv_category.setText(homeCategoriesSet);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_all:
			// Both order buttons restart at page 1 with a full load, so the filter lists are
			// fetched again along with the reordered shops.
			countingOrderby = false;
			setTopLayoutStatus();
			page = 1;
			requestData(STATE_TAG_FAULT, TAG_DEFAULT, 1);
			break;
		case R.id.layout_hot:
			countingOrderby = true;
			setTopLayoutStatus();
			page = 1;
			requestData(STATE_TAG_FAULT, TAG_DEFAULT, 1);
			break;
		case R.id.layout_refresh:
			// Shows the loading view while the retry is pending; mShopHandler replaces it with the
			// list or the no-data view.
			layout_near.removeAllViews();
			layout_near.addView(AndroidUtil.showRequestDataView(getActivity(),
					getResources().getString(R.string.msg_request_data)));
			requestData(STATE_TAG_FAULT, TAG_DEFAULT, 1);
			break;
		case R.id.iv_search:
			startActivity(new Intent(getActivity(),SearchActivity.class));
			break;
		case R.id.iv_map:
			startActivity(new Intent(getActivity(), ShopMapActivity.class));
			break; 
		case R.id.iv_cancel:
			layout_top.setVisibility(View.VISIBLE);
			layout_search_top.setVisibility(View.GONE);
			et_search.setText("");
			break;
		case R.id.layout_category:
			// InitPopupWindow replaces PopupWindowleft with a new window, so it must run before
			// showAsDropDown anchors that window under the tapped header.
			InitPopupWindow(TAG_CATEGORY);
			PopupWindowleft.showAsDropDown(v);
			break;
		case R.id.layout_area:
			InitPopupWindow(TAG_REAR);
			PopupWindowleft.showAsDropDown(v);
			break;
		case R.id.layout_taste:
			InitPopupWindow(TAG_TASTE);
			PopupWindowleft.showAsDropDown(v);
			break;
		case R.id.layout_server:
			InitPopupWindow(TAG_SERVER);
			PopupWindowleft.showAsDropDown(v);
			break;
		}
	}

	private void setTopLayoutStatus() {
		// Swaps the backgrounds and text colours of the two order buttons according to
		// countingOrderby.
		if (countingOrderby) {
			layout_hot.setBackgroundResource(R.drawable.white_shape_white_bg);
			layout_all.setBackgroundResource(R.drawable.white_shape_green_bg);
			tv_all.setTextColor(getResources().getColor(R.color.white));
			tv_hot.setTextColor(getResources().getColor(R.color.color_title_bar));
		} else {
			layout_hot.setBackgroundResource(R.drawable.white_shape_green_bg);
			layout_all.setBackgroundResource(R.drawable.white_shape_white_bg);
			tv_all.setTextColor(getResources().getColor(R.color.color_title_bar));
			tv_hot.setTextColor(getResources().getColor(R.color.white));
		}
	}

	/**
	 * Builds a fresh popup for one filter. It resets all header arrows and marks the tapped one,
	 * then fills the list with a fixed first entry followed by the filter names. Its height fits
	 * up to 8 rows.
	 */
	private void InitPopupWindow(int tag) {
		View popupWindow = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_nearly_condition, null);
		ListView lv_value = (ListView) popupWindow.findViewById(R.id.lv_value);
		// When the filter list is empty no adapter is set and size stays 8, so the popup opens at
		// full height with no rows.
		int size = 8;
		List<String> list = null;
		switch (tag) {
		case TAG_REAR:
			setConditionImageState();
			iv_area.setImageResource(R.drawable.ic_cate2);
			if (listArea != null && listArea.size() > 0) {
				list = new ArrayList<String>();
				// The fixed first entry at position 0 means no filter; ConditionValueListeaner
				// maps a tap at position k to element k-1 of the source list.
				list.add("不限");
				for (Area area : listArea) {
					list.add(area.regionName);
				}

				lv_value.setAdapter(new SpinnerAdapter(getActivity(), list));
				lv_value.setOnItemClickListener(new ConditionValueListeaner(
						TAG_REAR, list));
				size = list.size();
			}
			break;

		case TAG_TASTE:
			setConditionImageState();
			iv_taste.setImageResource(R.drawable.ic_cate2);
			if (listSys != null && listSys.size() > 0) {
				list = new ArrayList<String>();
				list.add("不限");
				for (SystemTag systemTag : listSys) {
					list.add(systemTag.tagName);
				}

				lv_value.setAdapter(new SpinnerAdapter(getActivity(), list));
				lv_value.setOnItemClickListener(new ConditionValueListeaner(
						TAG_TASTE, list));
				size = list.size();
			}
			break;

		case TAG_SERVER:
			setConditionImageState();
			iv_server.setImageResource(R.drawable.ic_cate2);
			if (listFun != null && listFun.size() > 0) {
				list = new ArrayList<String>();
				list.add("不限");
				for (Function fun : listFun) {
					list.add(fun.funcName);
				}

				lv_value.setAdapter(new SpinnerAdapter(getActivity(), list));
				lv_value.setOnItemClickListener(new ConditionValueListeaner(
						TAG_SERVER, list));
				size = list.size();
			}
			break;

		case TAG_CATEGORY:
			setConditionImageState();
			iv_category.setImageResource(R.drawable.ic_cate2);
			if (listCategory != null && listCategory.size() > 0) {
				list = new ArrayList<String>();
				list.add("全部分类");
				for (ShopCategories category : listCategory) {
					list.add(category.getName());
				}

				lv_value.setAdapter(new SpinnerAdapter(getActivity(), list));
				lv_value.setOnItemClickListener(new ConditionValueListeaner(
						TAG_CATEGORY, list));
				size = list.size();
			}
			break;
		}

		ViewGroup.LayoutParams params = lv_value.getLayoutParams();
		// Each visible row takes 36 dp and at most 8 rows show; for example 5 entries at density 2
		// give 5*2*36 = 360 px, and 12 entries are capped at 8 rows.
		params.height = (int) ((size > 8 ? 8 : size)
				* AndroidUtil.getDensity(getActivity()) * 36);
		lv_value.setLayoutParams(params);
		lv_value.setItemsCanFocus(false);
		lv_value.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lv_value.setOnKeyListener(mOnKeyListenerCondition);
		if (size > 8) {
			size = 8;
		}
		// The window is 20 dp taller than its rows, so 5 entries give dp2px(200) and 12 entries
		// give dp2px(308).
		PopupWindowleft = new PopupWindow(popupWindow,
				ViewGroup.LayoutParams.MATCH_PARENT, (int) AndroidUtil.dp2px(
						(size * 36) + 20, getActivity()));
		// A focusable window receives key events, which lets mOnKeyListenerCondition handle the
		// back key.
		PopupWindowleft.setFocusable(true);
		PopupWindowleft.update();
		// A touch that reaches the popup root rather than a list row closes it through
		// mOnTouchListenerConditon.
		popupWindow.setOnTouchListener(mOnTouchListenerConditon);

	}

	/**
	 * Restores the plain arrow on all four filter headers; the popup builder and every dismissal
	 * path call it.
	 */
	private void setConditionImageState() {
		iv_area.setImageResource(R.drawable.ic_cate);
		iv_taste.setImageResource(R.drawable.ic_cate);
		iv_server.setImageResource(R.drawable.ic_cate);
		iv_category.setImageResource(R.drawable.ic_cate);
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Taps before any shops have loaded are ignored.
			if (shopList == null || shopList.size() == 0) {
				return;
			}
			NearlyShop shop = (NearlyShop) parent.getItemAtPosition(position);
			if (shop != null) {
				getActivity().startActivity(
						ShopDetailActivity.createIntent(getActivity(),
								shop.shopId, 0));
				// The slide animation must be set right after startActivity for it to apply to
				// that transition.
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NearlyFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NearlyFragment");
	}

	private PopupWindow PopupWindowleft;
	private View.OnTouchListener mOnTouchListenerConditon = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Dismisses the open popup, clears the field and consumes the touch, so the touch does
			// not reach views beneath.
			if (PopupWindowleft != null && PopupWindowleft.isShowing()) {
				setConditionImageState();
				PopupWindowleft.dismiss();
				PopupWindowleft = null;
			}
			return true;
		}
	};
	private View.OnKeyListener mOnKeyListenerCondition = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			switch (keyCode) {
			// The back key closes the popup and resets the arrows; because true is returned for
			// every key, all keys are consumed while the list has focus.
			case KeyEvent.KEYCODE_BACK:
				if (PopupWindowleft != null && PopupWindowleft.isShowing()) {
					setConditionImageState();
					PopupWindowleft.dismiss();
				}
				break;
			default:
				break;
			}
			return true;
		}

	};

	private PullToRefreshListView.OnRefreshListener mOnHeaderRefreshListener = new PullToRefreshListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Pull-down discards the current list and reloads page 1 without rebuilding the filter
			// lists; requestTag 0 gives a toast when offline.
			shopList = null;
			page = 1;
			requestData(STATE_TAG_NORAML, TAG_DEFAULT, 0);
		}
	};
	private PullRefreshAndLoadMoreListView.OnLoadMoreListener mOnFooterRefreshListener = new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// The page is advanced before the request; mShopHandler or the offline path in
			// requestData rolls it back if the request fails.
			page = page + 1;
			requestData(STATE_TAG_NORAML, TAG_DEFAULT, 0);
		}
	};

	class SearchTextChangedListener implements TextWatcher {

		private CharSequence temp;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The search text is sent as the shop name filter, and the search restarts at page 1
			// with the loading view shown.
			shopName = s.toString();
			Log.e("ffffffff", "fffffffff shopName = " + shopName);
			page = 1;
			layout_near.removeAllViews();
			layout_near.addView(AndroidUtil.showRequestDataView(getActivity(),
					getResources().getString(R.string.msg_request_data)));
			requestData(STATE_TAG_NORAML, TAG_SEARCH, 1);
		}
	}

	/**
	 * Handles a tap in a filter popup; tag chooses which filter field changes, and list holds the
	 * names shown, including the fixed first entry.
	 */
	class ConditionValueListeaner implements AdapterView.OnItemClickListener {

		private int tag;
		private List<String> list;

		public ConditionValueListeaner(int tag, List<String> list) {
			this.tag = tag;
			this.list = list;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (tag) {
			case TAG_REAR:
				// Position 0 clears the area filter and restores the header label; any other
				// position takes the id of area position-1, so position 2 selects listArea.get(1).
				if (position == 0) {
					tv_area.setText("区域");
					regionId = "";
				} else {
					tv_area.setText(list.get(position));
					regionId = listArea.get(position - 1).regionId + "";
				}
				break;
			case TAG_TASTE:
				if (position == 0) {
					tv_taste.setText("口味");
					sysTag = "";
				} else {
					tv_taste.setText(list.get(position));
					// The tag name itself is sent as the filter value, not an id.
					sysTag = listSys.get(position - 1).tagName;
				}
				break;
			case TAG_SERVER:
				if (position == 0) {
					tv_server.setText("服务");
					funcId = -1;
				} else {
					tv_server.setText(list.get(position));
					// The service id replaces the default of -1.
					funcId = listFun.get(position - 1).id;
				}
				break;
			case TAG_CATEGORY:
				if (position == 0) {
					tv_category.setText("分类");
					homeCategoriesSet = "";
				} else {
					tv_category.setText(list.get(position));
					// The category is sent by name, the same way the host activity supplies it.
					homeCategoriesSet = listCategory.get(position - 1)
							.getName();
				}
				break;
			default:
				break;
			}
			// Any selection restarts at page 1 and shows the loading view, then sends a shops-only
			// request that uses every current filter value.
			page = 1;
			layout_near.removeAllViews();
			layout_near.addView(AndroidUtil.showRequestDataView(getActivity(),
					getResources().getString(R.string.msg_request_data)));
			requestData(STATE_TAG_NORAML, TAG_DEFAULT, 1);
			// After the request is sent the popup closes and all header arrows are reset.
			PopupWindowleft.dismiss();
			setConditionImageState();
		}

	}
}
