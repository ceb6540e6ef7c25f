/*
 * Builds the home screen: an ad carousel, a grid of activity entries and a paged category strip,
 * stacked as one header above a pull-to-refresh list of hot shops. When the local cache holds home
 * data, the fragment draws from it first and then asks the shop service for three fresh sets: home
 * data, activity entries and categories. Each answer handler redraws its own part and writes it
 * back to the cache. The fields adList, cateList and activtylist are shared by the cache path, the
 * handlers and the click listeners, which turn a tapped item into an activity launch. A QR scan
 * result is decoded and routed by its type, and category and footer taps go to a MoreShopListnear
 * that must be set through setMoreShopListnear first.
 */
package com.zalrarex.juju.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalrarex.R;
import com.zalrarex.components.ImageGallery;
import com.zalrarex.components.MainFragmentList;
import com.zalrarex.components.PullToRefreshView;
import com.zalrarex.db.LocalDataManage;
import com.zalrarex.juju.action.ActionMgr;
import com.zalrarex.juju.adapter.CategoriesPagerAdapter;
import com.zalrarex.juju.adapter.FragmentActivityAdapter;
import com.zalrarex.juju.adapter.FragmentMainListAdapter;
import com.zalrarex.juju.adapter.ImageGalleryAdapter;
import com.zalrarex.juju.api.IShop;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.model.Advertise;
import com.zalrarex.juju.model.HotDish;
import com.zalrarex.juju.model.MainActivityMsg;
import com.zalrarex.juju.model.MainHotShop;
import com.zalrarex.juju.model.QRCodeEntity;
import com.zalrarex.juju.model.ShopCategories;
import com.zalrarex.juju.model.SystemTag;
import com.zalrarex.juju.model.vo.GetHomeCategoriesVo;
import com.zalrarex.juju.model.vo.HomeData2Vo;
import com.zalrarex.juju.model.vo.HomeDataVo;
import com.zalrarex.juju.model.vo.MainActivityMsgVo;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.juju.sharedpreferences.NavigateUtil;
import com.zalrarex.juju.ui.activity.FirstOrderSudokuActivity;
import com.zalrarex.juju.ui.activity.HotDishActivity;
import com.zalrarex.juju.ui.activity.IntegralMainActivity;
import com.zalrarex.juju.ui.activity.LoginActivity;
import com.zalrarex.juju.ui.activity.MainActivity;
import com.zalrarex.juju.ui.activity.MainShopActivity;
import com.zalrarex.juju.ui.activity.MessageActivity;
import com.zalrarex.juju.ui.activity.OrderDetailActivity;
import com.zalrarex.juju.ui.activity.ProductDetailActivity;
import com.zalrarex.juju.ui.activity.QROrderActivity;
import com.zalrarex.juju.ui.activity.SearchActivity;
import com.zalrarex.juju.ui.activity.SetMealAggregateActivity;
import com.zalrarex.juju.ui.activity.ShopDetailActivity;
import com.zalrarex.juju.ui.activity.ThemeActivity;
import com.zalrarex.juju.ui.activity.VoucherActivity;
import com.zalrarex.server.mgr.MessageMgr;
import com.zalrarex.server.mgr.OnMessageRecvListener;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.Base64Coder;
import com.zalrarex.util.DisplayMetricsUtils;
import com.zalrarex.util.MessageUtil;
import com.umeng.analytics.MobclickAgent;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MainFragment extends Fragment implements View.OnClickListener {
	/**
	 * Root inflated from fragment_main; every page-level findViewById runs against it.
	 */
	private ViewGroup mLayout;
	/**
	 * Host cast to MainActivity; it is the context for every view, intent and cache call in this
	 * fragment.
	 */
	private MainActivity activity = null;

	private ImageGallery ig_list;
	/**
	 * Current ads, from the cache or from m2Handler; the gallery selection and click listeners map
	 * positions into it by modulo.
	 */
	private List<Advertise> adList = null;
	/**
	 * Created once in initView and later refilled in place (clear, then addAll); getGridH sizes
	 * the grid from its length.
	 */
	private List<MainActivityMsg> activtylist = null;
	private RelativeLayout layout_first_bg;

	/**
	 * Categories grouped per pager page; clickShopCateGory flattens it so that an overall index
	 * picks one category.
	 */
	private List<List<ShopCategories>> cateList = null;
	private ImageView iv_pager;
	private ViewPager categoriesPager;
	private LinearLayout pager_layout, layout_image_icon, layout_msg;
	private TextView tv_image_text, tv_msg;
	private LinearLayout layout_first_order;

	private ImageView iv_scan;
	private LinearLayout layout_qr;
	private LinearLayout layout_search;
	private LinearLayout layout_massage;

	/**
	 * Set once the rotation runnable has been posted, so later ad updates do not post a second
	 * one.
	 */
	private boolean isRunImg = false;
	private GridView activity_gridView;

	private IShop mShop = EngineITF.get(IShop.class);
	private View view, no_data_view, button_chunk;
	private MainFragmentList mainlist;
	private FragmentMainListAdapter adapter = null;
	private FragmentActivityAdapter activityAdapter = null;
	private PullToRefreshView rview;
	/**
	 * bFirstRequest turns true once content is on screen or a pull refresh starts; m2Handler then
	 * shows a toast on failure instead of swapping in the no-data page. cateData marks categories
	 * drawn from the cache, so that a failed category answer keeps the first-order entry visible.
	 */
	private boolean bFirstRequest = false, cateData = false;
	/**
	 * Pixel height of one grid cell, set by setActivityWeightAndHeight before any grid adapter is
	 * built.
	 */
	private int height = 0;
	/**
	 * Screen width in dp; it is the basis for category cell size and pager height.
	 */
	private int Gdp;
	/**
	 * Request kinds for request(). requestData also reads TAG_FIRST to pick the full no-network
	 * page over a toast.
	 */
	private static final int TAG_FIRST = 0, TAG_OTHER = 1, TAG_REFRESH = 2;
	/**
	 * Request code matched in onActivityResult for the scanner result.
	 */
	private final static int SCANNIN_GREQUEST_CODE = 1;
	/**
	 * One dot per ad, built by initIconView only when there is more than one ad.
	 */
	private ImageView[] iconViews;
	private LinearLayout layout_refresh, layout_parent;

	private MoreShopListnear listnear;
	/**
	 * Registered with MessageMgr in initView and removed in onDestroy.
	 */
	private MessageListear messageListear = new MessageListear();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 获取该activity对象，在特定情况下可能为空，所以使用while
		while (activity == null) {
			activity = (MainActivity) getActivity();
		}

		// Inflated without attaching, because the fragment framework attaches the returned view to
		// the container.
		mLayout = (ViewGroup) inflater.inflate(R.layout.fragment_main, container,
				false);
		// initView must run before request, since request writes into the views and fields it sets
		// up.
		initView();

		request(TAG_FIRST);

		return mLayout;
	}

	/**
	 * Finds page views, builds the list header (gallery plus button chunk) and the footer from
	 * detached layouts, and wires every listener; adapters are set later by request or the
	 * handlers.
	 */
	private void initView() {
		adapter = null;
		layout_search = (LinearLayout) mLayout.findViewById(R.id.layout_search);
		iv_scan = (ImageView) mLayout.findViewById(R.id.iv_scan);
		layout_search.setOnClickListener(this);
		iv_scan.setOnClickListener(this);

		layout_massage = (LinearLayout) mLayout
				.findViewById(R.id.layout_massage);
		layout_qr = (LinearLayout) mLayout.findViewById(R.id.layout_qr);
		
		layout_msg = (LinearLayout) mLayout.findViewById(R.id.layout_msg);
		
		layout_qr.setOnClickListener(this);
		layout_msg.setOnClickListener(this);
		
		// The new-message hint starts hidden; opening messages through layout_msg hides it again.
		layout_massage.setVisibility(View.GONE);

		layout_parent = (LinearLayout) mLayout.findViewById(R.id.layout_parent);

		// One vertical container holds both the gallery view and the button chunk, so they scroll
		// with the list as a single header.
		LinearLayout HeaderView = new LinearLayout(activity);
		HeaderView.setOrientation(LinearLayout.VERTICAL);
		View FoodView = LayoutInflater.from(activity).inflate(
				R.layout.view_main_footer, null);
		Button foodBtn = (Button) FoodView.findViewById(R.id.main_bottom_btn);
		foodBtn.setOnClickListener(main_click);

		view = LayoutInflater.from(activity).inflate(
				R.layout.item_fragment_main_imagegallery, null);
		button_chunk = LayoutInflater.from(activity).inflate(
				R.layout.fragment_main_buttonchunk, null);
		activity_gridView = (GridView) button_chunk
				.findViewById(R.id.fragment_main_gridview);
		activtylist = new ArrayList<MainActivityMsg>();
		activity_gridView.setOnItemClickListener(Gridlistener);
		categoriesPager = (ViewPager) button_chunk.findViewById(R.id.pager);

		// Screen width converted to dp; for example 1080 px at density 3 gives 360.
		Gdp = AndroidUtil.px2dp(activity, AndroidUtil.getScreenWidth(activity));
		pager_layout = (LinearLayout) button_chunk
				.findViewById(R.id.pager_layout);
		// Page dots are cleared and hidden until categoriesDataToView has categories to show.
		pager_layout.removeAllViews();
		pager_layout.setVisibility(View.GONE);

		layout_first_order = (LinearLayout) button_chunk
				.findViewById(R.id.layout_fist_order);
		layout_first_order.setOnClickListener(main_click);

		ig_list = (ImageGallery) view.findViewById(R.id.ig_list);
		ig_list.setOnItemSelectedListener(new ImageGlleryListerner());
		ig_list.setOnItemClickListener(new ImageGlleryClickListener());
		tv_image_text = (TextView) view.findViewById(R.id.tv_image_text);
		layout_image_icon = (LinearLayout) view
				.findViewById(R.id.layout_image_icon);

		layout_first_bg = (RelativeLayout) mLayout
				.findViewById(R.id.layout_first_bg);
		layout_first_bg.setOnClickListener(this);

		rview = (PullToRefreshView) mLayout.findViewById(R.id.pulltorefreshview);
		// Pull-down only; a header pull runs mOnHeaderRefreshListener, which requests with
		// TAG_REFRESH.
		rview.setModel(PullToRefreshView.PULL_DOWN_MODEL);
		rview.setOnHeaderRefreshListener(mOnHeaderRefreshListener);

		// One no-data view serves both the no-network and the failed-load states; tv_msg is
		// switched per case, and layout_refresh retries.
		no_data_view = LayoutInflater.from(activity).inflate(
				R.layout.view_no_data, null);
		tv_msg = (TextView) no_data_view.findViewById(R.id.tv_msg);
		tv_msg.setText(getResources().getString(R.string.msg_no_search_data));
		layout_refresh = (LinearLayout) no_data_view
				.findViewById(R.id.layout_refresh);
		layout_refresh.setOnClickListener(this);

		mainlist = (MainFragmentList) mLayout
				.findViewById(R.id.fragment_main_list);

		// Header and footer are added before request sets any adapter; on older platform versions
		// ListView requires headers to be added before setAdapter.
		HeaderView.addView(view);
		HeaderView.addView(button_chunk);
		mainlist.addHeaderView(HeaderView);
		mainlist.addFooterView(FoodView);
		mainlist.setOnItemClickListener(Itemlistener);
		// Paired with the removal in onDestroy.
		MessageMgr.getInstance().addOnMessageRecvListener(messageListear);
		// Must run before the first FragmentActivityAdapter is built, because that adapter
		// receives height.
		setActivityWeightAndHeight();
	}

	/**
	 * Cell width is half of the screen width after a 15 dp gap, e.g. (1080 - 45) / 2 = 517 px at
	 * density 3; height is then taken from AndroidUtil.getViewHeight with 500, 200 and that width.
	 */
	private void setActivityWeightAndHeight() {
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		int weight = (int) ((wm.getDefaultDisplay().getWidth() - (int) (15 * AndroidUtil
				.getDensity(getActivity()))) / 2);
		height = AndroidUtil.getViewHeight(500, 200, weight);

	}

	/**
	 * Positions come from the ListView, so getItemAtPosition resolves through the header and
	 * footer wrapper to the hot shop held by the list adapter.
	 */
	private AdapterView.OnItemClickListener Itemlistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long arg3) {
			MainHotShop shop = (MainHotShop) adapterView
					.getItemAtPosition(position);
			activity.startActivity(ShopDetailActivity.createIntent(activity,
					shop.shopId, 0));
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);

		}
	};

	/**
	 * This fragment is handed to CategoriesPagerAdapter. The pages are concatenated in order, so
	 * with pages of 8 and 3 items, position 9 is the second item of page two. It returns early on
	 * a negative position or empty categories, and it needs listnear to be set.
	 */
	public void clickShopCateGory(int position) {
		if(position<0||
				cateList==null||cateList.size()==0){
			return;
		}
		List<ShopCategories> listCate = new ArrayList<ShopCategories>();
		for (List<ShopCategories> listC : cateList) {
			listCate.addAll(listC);
		}
		if(listCate==null||listCate.size()==0){
			return;
		}
		
		ShopCategories cate = listCate.get(position);
		listnear.setSeedMore(true, cate.getName());
	}

	/**
	 * Type 1 entries are built-in features chosen by code 1 to 6, and an unknown code does
	 * nothing; any other type opens a theme page with the entry's url.
	 */
	private AdapterView.OnItemClickListener Gridlistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long arg3) {
			MainActivityMsg item = (MainActivityMsg) adapterView
					.getItemAtPosition(position);

			if (item != null) {

				if (item.type == 1) {

					switch (item.code) {
					case 1:
						startActivity(FirstOrderSudokuActivity
								.createIntent(activity));
						break;
					case 2:
						startActivity(new Intent(activity,
								MainShopActivity.class).putExtra("TAG", 0));
						break;
					case 3:
						startActivity(new Intent(activity,
								HotDishActivity.class));
						break;
					case 4:
						startActivity(new Intent(activity,
								MainShopActivity.class).putExtra("TAG", 1));
						break;
					case 5:
						startActivity(new Intent(activity,
								IntegralMainActivity.class));
						break;
					case 6:
						startActivity(SetMealAggregateActivity
								.createIntent(activity));
						break;

					default:
						break;
					}
				} else {
					activity.startActivity(ThemeActivity.createIntent(activity,
							item.url));
				}
			}
		}
	};

	/**
	 * The footer button asks the listener for more shops with an empty category name.
	 */
	private View.OnClickListener main_click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.main_bottom_btn:
				listnear.setSeedMore(true, "");
				break;

			default:
				break;
			}

		}
	};
	private PullToRefreshView.OnHeaderRefreshListener mOnHeaderRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			// Setting the flag means a failed home answer during refresh only shows a toast and
			// keeps the current content.
			bFirstRequest = true;
			request(TAG_REFRESH);
		}
	}; // 接口监听

	/**
	 * On success only the category lists are cached, in a fresh HomeDataVo, and the strip is
	 * redrawn. On failure the first-order entry is hidden only when no cached categories were
	 * drawn.
	 */
	OnReceivedHandler<GetHomeCategoriesVo> categorieshandler = new OnReceivedHandler<GetHomeCategoriesVo>() {

		@Override
		public void onReceived(GetHomeCategoriesVo data, int error, String msg) {
			if (data != null) {

				HomeDataVo mainData = new HomeDataVo();
				mainData.listoflist = data.listoflist;
				LocalDataManage.insertMainData(activity, mainData);
				cateList = data.listoflist;
				categoriesDataToView(cateList);
			} else {
				if(!cateData){
					layout_first_order.setVisibility(View.GONE);
				}
				
			}
		}
	};
	/**
	 * Success needs both data and error code 200: the list container is swapped back in, and the
	 * gallery, list and cached home data are rebuilt. On failure, content already on screen only
	 * gets a toast; otherwise the no-data page with a retry is shown. The refresh spinner is ended
	 * in every case.
	 */
	OnReceivedHandler<HomeData2Vo> m2Handler = new OnReceivedHandler<HomeData2Vo>() {

		@Override
		public void onReceived(HomeData2Vo data, int error, String msg) {
			if (data != null&& error==200) {
											
				layout_parent.removeAllViews();
				layout_parent.addView(rview);

				adList = data.listAd;
				setGarreyImage(adList);
				adapter = new FragmentMainListAdapter(activity, data);
				mainlist.setAdapter(adapter);

				LocalDataManage.clearMainData(activity);
				// The cached record keeps shops and ads from this answer; getHomeData stores empty
				// system tags and hot dishes.
				LocalDataManage.insertMainData(activity,
						getHomeData(data.listHotShop, data.listAd));
				
			} else {
				if (bFirstRequest) {
					bFirstRequest = false;
					AndroidUtil.myToast(activity, getResources().getString(R.string.msg_main_request_data));
				} else {
					layout_parent.removeAllViews();
					layout_parent.addView(no_data_view);
					tv_msg.setText(activity.getResources().getString(
							R.string.msg_again_request));
					MessageUtil.showErrorToast(activity, error, msg);
				}
			}
			rview.onHeaderRefreshComplete();
		}
	};
	/**
	 * A non-empty list is cached, copied into activtylist and given a new adapter, and the grid is
	 * shown at its computed height. A null or empty answer hides the grid.
	 */
	OnReceivedHandler<MainActivityMsgVo> activityhandler = new OnReceivedHandler<MainActivityMsgVo>() {

		@Override
		public void onReceived(MainActivityMsgVo data, int error, String msg) {
			if (data != null && data.list.size() > 0) {
				LocalDataManage.insertMainActivityData(activity, data.list);
				List<MainActivityMsg> mamList = data.list;
				activtylist.clear();
				activtylist.addAll(mamList);
				activityAdapter = new FragmentActivityAdapter(activity,
						activtylist, height);
				activity_gridView.setAdapter(activityAdapter);
				if (activtylist.size() > 0) {
					setGrid();
				} else {
					setGrid2();
				}
			} else {
				setGrid2();
			}
		}
	};

	/**
	 * Every incoming message is turned into a what-1 message on myHandler, so getAllMessage runs
	 * on the thread that created the fragment.
	 */
	class MessageListear implements OnMessageRecvListener {

		@Override
		public void onMessageRev(com.zalrarex.server.aidl.model.Message po) {
			myHandler.sendEmptyMessage(1);
		}

	}

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				MessageMgr.getInstance().getAllMessage();
			}
		};
	};

	/**
	 * The grid's height is set explicitly from its row count, with the width matching the parent.
	 */
	private void setGrid() {

		activity_gridView.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams param = activity_gridView.getLayoutParams();
		param.height = getGridH();
		param.width = ViewGroup.LayoutParams.MATCH_PARENT;
		activity_gridView.setLayoutParams(param);

	}

	/**
	 * Two columns: rows = ceil(n / 2), height = rows * height + (rows - 1) * 5 dp. For example, 5
	 * items, height 200 and density 3 give 3 rows and 2 * (200 + 15) + 200 = 630 px. It is only
	 * called when the list is non-empty.
	 */
	private int getGridH() {
		int icount = activtylist.size();
		if (icount % 2 == 0) {
			icount = icount / 2;
		} else {
			icount = icount / 2 + 1;
		}
		int h = (icount - 1)
				* (height + (int) (5 * AndroidUtil.getDensity(getActivity())))
				+ height;
		return h;
	}

	private void setGrid2() {
		activity_gridView.setVisibility(View.GONE);
	}

	/**
	 * TAG_FIRST draws from the cache when it holds home data; TAG_OTHER and TAG_REFRESH go
	 * straight to the network. TAG_OTHER maps to requestData(TAG_FIRST), so with no network it
	 * shows the full page rather than a toast.
	 */
	private void request(int tag) {
		if (tag == TAG_FIRST) {
			HomeDataVo mainData = LocalDataManage.getMainData(activity);
			if (mainData != null) {
				List<MainActivityMsg> mamList = LocalDataManage
						.getMainAcitivtyData(activity);
				List<MainHotShop> shopList = mainData.listHotShop;
				cateList = mainData.listoflist;
				adList = mainData.listAd;
				// An all-empty cache is treated like no content: a loading view replaces the list,
				// the first-order entry is hidden, and everything is requested.
				if (shopList.size() == 0 && adList.size() == 0
						&& mamList.size() == 0 && cateList.size() == 0) {
					layout_parent.removeAllViews();
					layout_parent.addView(AndroidUtil
							.showRequestDataView(activity));
					layout_first_order.setVisibility(View.GONE);
					requestData(TAG_FIRST);

				} else {
					// Before display, a leading code-1 entry and every code-6 entry are dropped
					// from the cached activity list; i-- re-checks the element that shifts into
					// the removed slot. For example, codes [1, 6, 2, 6] become [2].
					if (mamList != null && mamList.size() > 0
							&& mamList.get(0).code == 1) {
						mamList.remove(0);
					}
					if (mamList != null && mamList.size() > 0) {
						for (int i = 0; i < mamList.size(); i++) {
							if (mamList.get(i).code == 6) {
								mamList.remove(i);
								i--;
							}
						}
					}
					// Both flags are set because cached content is now on screen, which changes
					// how later failures are shown.
					cateData = true;
					bFirstRequest = true;
					layout_parent.removeAllViews();
					layout_parent.addView(rview);
					setGarreyImage(adList);
					adapter = new FragmentMainListAdapter(activity,
							getHomeData2(mainData));
					mainlist.setAdapter(adapter);
					activtylist.clear();
					activtylist.addAll(mamList);
					activityAdapter = new FragmentActivityAdapter(activity,
							activtylist, height);
					activity_gridView.setAdapter(activityAdapter);
					if (activtylist.size() > 0) {
						setGrid();
					} else {
						setGrid2();
					}
					categoriesDataToView(cateList);
					// The refresh after drawing cached content uses TAG_OTHER, so a missing
					// network only shows a toast over the cached page.
					requestData(TAG_OTHER);
				}

			}
		} else if (tag == TAG_OTHER) {
			requestData(TAG_FIRST);
		} else if (tag == TAG_REFRESH) {
			requestData(TAG_REFRESH);
		}
	}

	/**
	 * The three calls are independent, and their answers may arrive in any order; each handler
	 * touches only its own views. Without a network, TAG_FIRST shows the full no-network page, any
	 * other tag shows a toast, and the spinner is ended either way.
	 */
	private void requestData(int tag) {
		if (AndroidUtil.isNetworkConnected(activity)
				|| AndroidUtil.isWifiConnected(activity)) {
			mShop.GetHomeData2(m2Handler);
			mShop.GetMainActivityMsg(activityhandler);
			mShop.GetHomeCategories(categorieshandler);
		} else {
			if (tag == TAG_FIRST) {
				tv_msg.setText(getResources().getString(
						R.string.msg_unnetwork_connected));
				layout_parent.removeAllViews();
				layout_parent.addView(no_data_view);
			} else {
				AndroidUtil.myToast(activity, getResources().getString(R.string.msg_unnetwork_connected));
			}
			rview.onHeaderRefreshComplete();
		}
	}

	// 分类
	private void categoriesDataToView(List<List<ShopCategories>> listoflist) {
		// Each category cell is (Gdp - 6) / 4 dp wide. The offscreen limit equals the page count,
		// so every page stays built, and one dot is created per page with the first one gray.
		categoriesPager.setAdapter(new CategoriesPagerAdapter(activity,
				listoflist, (Gdp - 6) / 4, this));
		categoriesPager.setCurrentItem(0);
		categoriesPager.setOffscreenPageLimit(listoflist.size());
		categoriesPager.setOnPageChangeListener(pagechange);
		pager_layout.removeAllViews();
		for (int i = 0; i < listoflist.size(); i++) {
			iv_pager = new ImageView(activity);
			iv_pager.setTag(i);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					(int) (AndroidUtil.dp2px(20, activity)),
					(int) (AndroidUtil.dp2px(4, activity)));
			p.leftMargin = (int) AndroidUtil.dp2px(2, activity);
			p.rightMargin = (int) AndroidUtil.dp2px(2, activity);
			iv_pager.setLayoutParams(p);
			if (i == 0) {
				iv_pager.setBackgroundColor(Color.GRAY);
			} else {
				iv_pager.setBackgroundColor(getResources().getColor(
						R.color.backgorund_color));
			}
			pager_layout.addView(iv_pager);
		}

		if (listoflist.size() > 0) {
			// Pager height in dp: with Gdp 360 the cell is 88; a first page of 5 or more items
			// gives 88 * 2 + 2 - 27 = 151, otherwise 88 + 2 - 14 = 76. With no pages, the
			// first-order entry and the dots are hidden.
			int dp = Gdp - 6;
			dp = dp / 4;
			if (listoflist.get(0).size() >= 5) {
				dp = dp * 2 + 2 - 27;
			} else {
				dp = dp + 2 - 14;
			}
			int pagerHeight = (int) DisplayMetricsUtils
					.dp2px(dp, activity);
			categoriesPager.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, pagerHeight));
			layout_first_order.setVisibility(View.VISIBLE);
			pager_layout.setVisibility(View.VISIBLE);
		} else {
			layout_first_order.setVisibility(View.GONE);
			pager_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Every dot is reset to the background color and the selected page's dot is made gray; this
	 * relies on the dot count matching the page count.
	 */
	ViewPager.OnPageChangeListener pagechange = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < pager_layout.getChildCount(); i++) {
				pager_layout.getChildAt(i).setBackgroundColor(
						getResources().getColor(R.color.backgorund_color));
			}
			pager_layout.getChildAt(position).setBackgroundColor(Color.GRAY);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_msg:
			ActionMgr.getInstance().actionTo(activity, MessageActivity.class);
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			layout_massage.setVisibility(View.GONE);
			break;
		// Retry shows the loading view, then requests through TAG_OTHER, which requests everything
		// and shows the full page again if there is still no network.
		case R.id.layout_refresh:
			layout_parent.removeAllViews();
			layout_parent
					.addView(AndroidUtil.showRequestDataView(activity));
			request(TAG_OTHER);
			break;
		case R.id.layout_search: {

			Intent intent = new Intent(activity, SearchActivity.class);
			activity.startActivity(intent);

			break;
		}

		case R.id.iv_scan: {

			Intent intentQR = new Intent();
			intentQR.setClass(activity, CaptureActivity.class);
			intentQR.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Started from the fragment, so this fragment's onActivityResult receives the scanner
			// result.
			startActivityForResult(intentQR, SCANNIN_GREQUEST_CODE);
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);

			break;
		}
		case R.id.layout_first_bg:
			// Records navigation value 1 and hides the overlay; setGarreyImage records the same
			// value when there are no ads.
			NavigateUtil.writeNavigateInfo(getActivity(), 1);
			layout_first_bg.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (m2Handler != null) {
			m2Handler.doClose();
		}
		// A late category or activity answer would otherwise fill a fragment that has no activity.
		categorieshandler.doClose();
		activityhandler.doClose();
		// Paired with the registration in initView.
		MessageMgr.getInstance().removeOnMessageRecvListener(messageListear);
	}

	// ----------------------------------------------------------------------
	// 组合数据
	// ---------------------------------------------------------------------
	private HomeDataVo getHomeData(List<MainHotShop> listHotShop,
			List<Advertise> listAd) {

		// Builds the cache record: ads and hot shops come from the answer, system tags and hot
		// dishes are empty lists, and the category lists are left unset.
		HomeDataVo data = new HomeDataVo();
		List<SystemTag> listSysTag = new ArrayList<SystemTag>();
		List<HotDish> listHotDish = new ArrayList<HotDish>();

		data.listAd = listAd;
		data.listSysTag = listSysTag;
		data.listHotShop = listHotShop;
		data.listHotDish = listHotDish;

		return data;
	}

	private HomeData2Vo getHomeData2(HomeDataVo vo) {

		// Carries only ads and hot shops over into the form the list adapter takes.
		HomeData2Vo data = new HomeData2Vo();
		data.listAd = vo.listAd;
		data.listHotShop = vo.listHotShop;

		return data;
	}

	private void setGarreyImage(List<Advertise> adList) {
		// With null or empty ads the carousel is not set up, and navigation value 1 is recorded
		// instead.
		if (adList != null && adList.size() != 0) {
			setData(adList);
		} else {
			NavigateUtil.writeNavigateInfo(getActivity(), 1);
		}
	}

	// 轮播图片
	private void setData(final List<Advertise> adList) {
		WindowManager systemService = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		final ImageGalleryAdapter adapter = new ImageGalleryAdapter(activity,
				adList);
		ig_list.setAdapter(adapter);
		ig_list.setSelection(0); // 默认选中第一项
		// Dots are built after the adapter and selection are set, so that changeIcon reads the
		// current position.
		initIconView();
		setImageRotation();
	}

	// 图片自动轮播
	private void setImageRotation() {
		// One runnable re-posts itself every 5000 ms and advances the selection, wrapping to 0 at
		// the count; for example, with 3 ads at position 2 it moves to 0. The flag keeps later ad
		// updates from starting a second runnable.
		if (!isRunImg) {
			ig_list.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (isRunImg) {
						int count = ig_list.getCount();
						try {
							int nextIndex = ig_list.getSelectedItemPosition() + 1;
							if (nextIndex >= count) {
								nextIndex = 0;
							}
							ig_list.setSelection(nextIndex);
							ig_list.postDelayed(this, 5000);
						} catch (Exception e) {
							ig_list.setSelection(0);
							e.printStackTrace();
						}
					}
				}
			}, 5000);
			isRunImg = true;
		}
	}

	/**
	 * Dots are built only for more than one ad; otherwise the layout is just emptied.
	 */
	private void initIconView() {
		layout_image_icon.removeAllViews();
		if (adList != null && adList.size() > 1) {
			iconViews = new ImageView[adList.size()];
			for (int i = 0; i < adList.size(); i++) {
				ImageView icon = new ImageView(activity);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						(int) (6 * AndroidUtil.getDensity(activity)),
						(int) (6 * AndroidUtil.getDensity(activity)));
				params.setMargins((int) (3 * AndroidUtil.getDensity(activity)),
						0, (int) (3 * AndroidUtil.getDensity(activity)), 0);
				icon.setLayoutParams(params);
				icon.setImageResource(R.drawable.icon_shouye_image_up);
				iconViews[i] = icon;
				layout_image_icon.addView(icon);
			}
		}
		changeIcon(ig_list.getSelectedItemPosition());
	}

	/**
	 * The dot at position gets the down image and all others get the up image; a position outside
	 * the array leaves every dot up.
	 */
	private void changeIcon(int position) {
		if (iconViews == null || iconViews.length == 0)
			return;
		for (int i = 0; i < iconViews.length; i++) {
			if (i == position) {
				iconViews[i].setImageResource(R.drawable.icon_shouye_image_down);
			} else {
				iconViews[i].setImageResource(R.drawable.icon_shouye_image_up);
			}
		}
	}

	class ImageGlleryListerner implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1,
				int position, long arg3) {
			if (adList != null && adList.size() > 0) {
				// The gallery position is reduced modulo the ad count, so position 7 with 3 ads
				// lights dot 1.
				changeIcon(position % adList.size());
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	class ImageGlleryClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			if (adList == null || adList.size() == 0)
				return;

			// The same modulo mapping picks the tapped ad.
			Advertise ad = adList.get(arg2 % adList.size());
			if (ad != null) {
				setAdvertiseHandle(ad);
			}
		}
	}

	/**
	 * Type 1 opens a shop and type 2 a product, each with its id parsed from content; a parse
	 * failure shows a toast. Type 3 opens a theme with content as given, type 4 opens vouchers,
	 * and other types do nothing.
	 */
	private void setAdvertiseHandle(Advertise ad) {
		try {
			int type = ad.type;
			String content = ad.content;

			if (type == 1) {
				// 商家
				startActivity(ShopDetailActivity.createIntent(activity,
						Long.parseLong(content), 0));
			} else if (type == 2) {
				// 商品
				startActivity(ProductDetailActivity.createIntent(activity,
						Long.parseLong(content), -1L, "商品详情", -1, 0));
			} else if (type == 3) {
				// 主题
				startActivity(ThemeActivity.createIntent(activity, content));
			} else if (type == 4) {
				// 代金券
				startActivity(new Intent(activity, VoucherActivity.class));
			}
		} catch (NumberFormatException e) {
			AndroidUtil.myToast(activity, "内容不存在");
			e.printStackTrace();
		}
	}

	// ----------------------------------------------------------------------
	// QR
	// ---------------------------------------------------------------------
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A scan is accepted only when the result splits into exactly two parts around the
		// "diansima=" marker; the second part is Base64-decoded into JSON for QRCodeHttp. Without
		// a login the user is sent to the login page with a toast instead.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNIN_GREQUEST_CODE:
			if (resultCode == activity.RESULT_OK) {

				try {
					Thread.sleep(300);
					Bundle bundle = data.getExtras();

					String str_data = "";
					try {
						String[] parts = bundle.getString("result").split(
								"diansima=");
						if (parts.length == 2) {
							String Base64_data = parts[1];

							str_data = Base64Coder.decodeString(Base64_data);

							Log.e("aaaa", str_data);
						} else {
							onQRErrorShow();
						}
					} catch (Exception e) {
						onQRErrorShow();
					}
					if (LoginUtil.isLogin(activity)) {
						QRCodeHttp(str_data);
					} else {
						startActivity(new Intent(activity, LoginActivity.class));
						AndroidUtil.myToast(activity,
								getResources().getString(R.string.msg_please_login));
					}
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

			}
			break;
		}
	}

	/**
	 * The parsed code is routed by type: 1 opens shop details with the id in a SHOPDETAIL bundle,
	 * 2 opens table ordering by tableId, 3 and 5 open order details with last argument 0 or 5, 4
	 * shows a toast, and anything else shows the error dialog. A null entity ends here.
	 */
	private void QRCodeHttp(String str) {
		QRCodeEntity QR = Json2Obj(str);
		if (QR == null)
			return;
		switch (QR.getQrCodeType()) {
		case 1:
			// /商家详情
			Intent shop = new Intent();
			Bundle bundle = new Bundle();
			bundle.putLong("SHOPID", QR.getShopId());
			shop.putExtra("SHOPDETAIL", bundle);
			ActionMgr.getInstance().actionTo(activity,
					ShopDetailActivity.class, shop);
			break;
		case 2:
			// // /进入堂食
			Intent table = new Intent();
			table.putExtra("tableId", QR.getTableId());
			ActionMgr.getInstance().actionTo(activity, QROrderActivity.class,
					table);
			break;
		case 3:
			// //进入订单正在进行中
			startActivity(OrderDetailActivity.createIntent(activity,
					QR.getOrderId(), QR.getOrderNo(), 0));
			break;
		case 4:
			AndroidUtil.myToast(activity,
					getResources().getString(R.string.msg_qr_noopen));
			break;
		case 5:
			// //进入订单已经结束的
			startActivity(OrderDetailActivity.createIntent(activity,
					QR.getOrderId(), QR.getOrderNo(), 5));
			break;
		default:
			onQRErrorShow();
			break;
		}
	}

	/**
	 * Dialog with a single button that only dismisses it.
	 */
	private void onQRErrorShow() {
		new AlertDialog.Builder(getActivity()).setTitle("温馨提示")
				.setMessage(getResources().getString(R.string.msg_qr_no))
				.setPositiveButton("确定", null).show();
	}

	/**
	 * A JSON syntax error shows the error dialog and returns null, which QRCodeHttp treats as
	 * nothing to do.
	 */
	private QRCodeEntity Json2Obj(String str) {
		Gson g = new Gson();
		QRCodeEntity qec;
		try {
			qec = g.fromJson(str, QRCodeEntity.class);
		} catch (JsonSyntaxException e) {
			onQRErrorShow();
			return null;
		}
		return qec;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page analytics start here and end in onPause, so each visible period is counted once.
		MobclickAgent.onPageStart("MainFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainFragment");
	}
	
	/**
	 * Must be called before any category or footer tap, since clickShopCateGory and main_click
	 * call the listener directly.
	 */
	public void setMoreShopListnear(MoreShopListnear listnear){
		this.listnear = listnear;
	}
	
	/**
	 * Within this file bSeedMore is always true; cateName is the tapped category's name, or empty
	 * for the footer button.
	 */
	public interface MoreShopListnear{
		public void setSeedMore(boolean bSeedMore,String cateName);
	}

}
