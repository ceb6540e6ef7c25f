/*
 * Shows the signed-in user's collected shops and dishes as two tabs, each a pull-to-refresh,
 * load-more list filled page by page from the IShop service. currentTag picks the visible tab.
 * Each tab keeps its own page counter, data list, adapter and "more pages" flag. layout_collect is
 * handled as a single-child container that holds the loading view, the no-data view or one of the
 * two lists. request sends a tab's query, and that tab's OnReceivedHandler either replaces or
 * appends its data and decides whether paging stops. The first real load comes from onResume,
 * which resets the current tab to page 1, not from onCreate.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.components.PullRefreshAndLoadMoreListView;
import com.zalrarex.components.PullToRefreshListView;
import com.zalrarex.juju.adapter.CollectDishAdapter;
import com.zalrarex.juju.adapter.CollectShopAdapter;
import com.zalrarex.juju.api.IShop;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.MyCollectModel;
import com.zalrarex.juju.model.Dish;
import com.zalrarex.juju.model.Shop;
import com.zalrarex.juju.model.vo.DishVo;
import com.zalrarex.juju.model.vo.ShopVo;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.MessageUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CollectionActivity extends Activity implements View.OnClickListener {

	private static final int TAG_SHOP_COLLECT = 1;
	private static final int TAG_DISH_COLLECT = 2;
	private int pageShop = 1;
	private int pageDish = 1;
	/**
	 * Page size sent as maxResult in every query built by getParamModel.
	 */
	private int maxResult = 10;
	/**
	 * Both reply handlers check this before swapping layout_collect's child, so a late reply for
	 * the hidden tab leaves the visible view alone.
	 */
	private int currentTag = TAG_SHOP_COLLECT;
	private List<Shop> list_shop;
	private List<Dish> list_dish;
	// 返回资源ID
	private Button btn_back;
	// 编辑按钮
	private LinearLayout layout_edit;

	// 商家 ImageView 菜式 ImageView
	private ImageView iv_shop, iv_dish;
	// 整个返回按钮父类
	private RelativeLayout layout_back;
	// 最外层父类
	private RelativeLayout layout_collect;
	// 商家 菜式
	private PullRefreshAndLoadMoreListView list_collect_shop, list_collect_dish;

	private CollectShopAdapter shopAdpater = null;
	private CollectDishAdapter dishAdpater = null;
	private LinearLayout layout_refresh;
	private TextView tv_msg;
	private IShop mShop = EngineITF.get(IShop.class);
	// 初始化时 集合都有数据
	private boolean isRefreshDish = true;
	private boolean isRefreshShop = true;
	/**
	 * One no-data view is shared by both tabs. Each caller sets tv_msg before or after showing it,
	 * so the text always reflects the last caller.
	 */
	private View no_data_view;
	private String mPageName = "CollectionActivity";
	/**
	 * Page 1 replaces list_shop and builds a fresh adapter. Later pages append to the list the
	 * adapter already holds. An empty page ends paging. A null reply means the call failed.
	 */
	OnReceivedHandler<ShopVo> mShopHandler = new OnReceivedHandler<ShopVo>() {

		@Override
		public void onReceived(ShopVo data, int error, String msg) {
			if (data != null) {
				// A non-null reply while the shop tab is shown swaps the loading or no-data view back
				// to the list. Only one child is kept in layout_collect.
				if (currentTag == TAG_SHOP_COLLECT) {
					layout_collect.removeAllViews();
					layout_collect.addView(list_collect_shop);
				}
				List<Shop> sList = data.list;
				if(sList!= null && sList.size()>0 ){
					if (pageShop == 1) {
						list_shop = sList;
						shopAdpater = new CollectShopAdapter(CollectionActivity.this, list_shop);
						list_collect_shop.setAdapter(shopAdpater);
						isRefreshShop = true;
						// A first page shorter than 5 items marks the list as finished. With
						// maxResult at 10, a first page of 7 items leaves isRefreshShop true, so
						// one more load-more request is still allowed.
						if (sList.size() < 5 && isRefreshShop) {
							isRefreshShop = false;
							list_collect_shop.setEndAddListViewData();
						}
					} else {
						// Appending to the same list object and notifying keeps the rows already
						// shown and their scroll position.
						list_shop.addAll(sList);
						shopAdpater.list = list_shop;
						shopAdpater.notifyDataSetChanged();
					}
				}else{
					// An empty reply shows the no-data message only for page 1 on the visible shop
					// tab. The footer is ended and load-more is turned off in every case.
					if(pageShop == 1 && currentTag == TAG_SHOP_COLLECT){
						layout_collect.removeAllViews();
						layout_collect.addView(no_data_view);
						tv_msg.setText(getResources().getString(R.string.msg_no_collect));
					}
					list_collect_shop.setEndAddListViewData();
					isRefreshShop = false;
				}
			} else {
				// Only system errors on the visible tab replace the view and show a toast. Other
				// errors keep whatever view is currently shown.
				if (MessageUtil.isSystem(error) && currentTag == TAG_SHOP_COLLECT) {
					layout_collect.removeAllViews();
					layout_collect.addView(no_data_view);
					AndroidUtil.myToast(CollectionActivity.this, MessageUtil.getErrorMsg(error, msg));
				}
			}
			// Both indicators are cleared on every outcome, so neither a pull nor a load-more is
			// left spinning.
			list_collect_shop.onRefreshComplete();
			list_collect_shop.onLoadMoreComplete();
		}
	};

	/**
	 * Follows the same steps as mShopHandler for dishes. The one difference is that a system error
	 * writes its message into the no-data view instead of showing a toast.
	 */
	OnReceivedHandler<DishVo> mDishHandler = new OnReceivedHandler<DishVo>() {

		@Override
		public void onReceived(DishVo data, int error, String msg) {
			if (data != null) {
				if (currentTag == TAG_DISH_COLLECT) {
					layout_collect.removeAllViews();
					layout_collect.addView(list_collect_dish);
				}
				List<Dish> dList = data.list;
				if(dList!=null && dList.size()>0){
					if (pageDish == 1) {
						list_dish = dList;
						dishAdpater = new CollectDishAdapter(CollectionActivity.this, list_dish);
						list_collect_dish.setAdapter(dishAdpater);
						isRefreshDish = true;
						if (dList.size() < 5 && isRefreshDish) {
							isRefreshDish = false;
							list_collect_dish.setEndAddListViewData();
						}
					} else {
						list_dish.addAll(dList);
						dishAdpater.list = list_dish;
						dishAdpater.notifyDataSetChanged();
					}
				}else{
					if(pageDish == 1 && currentTag == TAG_DISH_COLLECT){
						layout_collect.removeAllViews();
						layout_collect.addView(no_data_view);
						tv_msg.setText(getResources().getString(R.string.msg_no_collect));
					}
					list_collect_dish.setEndAddListViewData();
					isRefreshDish = false;
				}
			} else {
				if (MessageUtil.isSystem(error) && currentTag == TAG_DISH_COLLECT) {
					layout_collect.removeAllViews();
					layout_collect.addView(no_data_view);
					tv_msg.setText(MessageUtil.getErrorMsg(error, msg));
				}

			}
			list_collect_dish.onRefreshComplete();
			list_collect_dish.onLoadMoreComplete();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		initView();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		layout_edit = (LinearLayout) findViewById(R.id.layout_edit);
		layout_edit.setOnClickListener(this);
		iv_shop = (ImageView) findViewById(R.id.iv_shop);
		iv_shop.setOnClickListener(this);
		iv_dish = (ImageView) findViewById(R.id.iv_dish);
		iv_dish.setOnClickListener(this);
		layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		layout_collect = (RelativeLayout) findViewById(R.id.layout_collect);

		list_collect_shop = (PullRefreshAndLoadMoreListView) findViewById(R.id.list_collect_shop);
		list_collect_dish = (PullRefreshAndLoadMoreListView) findViewById(R.id.list_collect_dish);
		list_collect_shop.setOnRefreshListener(mShopOnHeaderRefreshListener);
		list_collect_shop.setOnLoadMoreListener(mShopOnFooterRefreshListener);
		list_collect_dish.setOnRefreshListener(mDishOnHeaderRefreshListener);
		list_collect_dish.setOnLoadMoreListener(mDishOnFooterRefreshListener);

		// Inflated without a parent, so it stays detached until a handler or request adds it to
		// layout_collect.
		no_data_view = LayoutInflater.from(this).inflate(R.layout.view_no_data, null);
		layout_refresh = (LinearLayout) no_data_view.findViewById(R.id.layout_refresh);
		tv_msg = (TextView) no_data_view.findViewById(R.id.tv_msg);
		layout_refresh.setOnClickListener(this);
		layout_collect.removeAllViews();
		// The loading view stays in place until the request made from onResume is answered.
		layout_collect.addView(AndroidUtil.showRequestDataView(this));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the screen reloads the current tab from its first page.
		if (currentTag == TAG_SHOP_COLLECT) {
			pageShop = 1;
		} else {
			pageDish = 1;
		}
		request(currentTag);
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	/**
	 * Builds the query from the given page number, the user guid stored by LoginUtil and the fixed
	 * page size.
	 */
	private MyCollectModel getParamModel(int page) {
		MyCollectModel model = new MyCollectModel();
		model.currentPage = page;
		model.guid = LoginUtil.getUserGuid(this);
		model.maxResult = maxResult;
		return model;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes with the slide-right animation, then still passes the key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closes without the custom animation that btn_back uses.
		case R.id.layout_back:
			finish();
			break;
		case R.id.btn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.iv_shop:
			onShop();
			break;
		case R.id.iv_dish:
			onDish();
			break;
		case R.id.layout_refresh:
			onRefresh();
			break;
		}
	}

	/**
	 * Retry from the no-data view: shows the loading view again and reloads the current tab from
	 * page 1.
	 */
	private void onRefresh() {

		layout_collect.removeAllViews();
		layout_collect.addView(AndroidUtil.showRequestDataView(this));
		if (currentTag == TAG_SHOP_COLLECT) {
			pageShop = 1;
			request(TAG_SHOP_COLLECT);
		} else {
			pageDish = 1;
			request(TAG_DISH_COLLECT);
		}

	}

	private void request(int tag) {

		// The tab counts as offline only when both connectivity checks fail.
		if (!AndroidUtil.isNetworkConnected(this) && !AndroidUtil.isWifiConnected(this)) {
			tv_msg.setText(getResources().getString(R.string.msg_unnetwork_connected));

			// This test names the shop tab only, so for the dish tab this branch always toasts,
			// even on page 1. The tv_msg text set above is used when the no-data view is shown.
			if ((pageShop == 1 && tag == TAG_SHOP_COLLECT)) {
				layout_collect.removeAllViews();
				layout_collect.addView(no_data_view);
			} else {
				AndroidUtil.myToast(this, getResources().getString(R.string.msg_unnetwork_connected));
			}
			if (tag == TAG_SHOP_COLLECT) {
				// Undoes the increment made by load-more, so the next attempt asks for the same
				// page. For example, pageShop goes from 3 back to 2. A first page stays at 1.
				if (pageShop > 1) {
					pageShop--;
				}
				list_collect_shop.onRefreshComplete();
				list_collect_shop.onLoadMoreComplete();
			} else {
				if (pageDish > 1) {
					pageDish--;
				}
				list_collect_dish.onRefreshComplete();
				list_collect_dish.onLoadMoreComplete();
			}
			return;
		}
		// The list footer calls come right after the asynchronous request is sent, before any
		// reply arrives.
		if (tag == TAG_SHOP_COLLECT) {
			mShop.GetMyColletionShop(getParamModel(pageShop), mShopHandler);
			list_collect_shop.setRemoveViewData();
			list_collect_shop.setAddListViewData();
		} else {

			mShop.GetMyColletionDish(getParamModel(pageDish), mDishHandler);
			list_collect_dish.setRemoveViewData();
			list_collect_dish.setAddListViewData();
		}
	}

	/**
	 * Switching tabs shows the cached list at once. A request is made only when that tab has no
	 * data yet, and it uses the current pageShop without resetting it.
	 */
	private void onShop() {
		currentTag = TAG_SHOP_COLLECT;
		iv_shop.setImageResource(R.drawable.shop_active);
		iv_dish.setImageResource(R.drawable.dish_normal);
		layout_collect.removeAllViews();
		layout_collect.addView(list_collect_shop);
		if (list_shop == null || list_shop.size() == 0) {
			layout_collect.removeAllViews();
			layout_collect.addView(AndroidUtil.showRequestDataView(this));
			request(TAG_SHOP_COLLECT);
		}
	}

	private void onDish() {
		currentTag = TAG_DISH_COLLECT;
		iv_shop.setImageResource(R.drawable.shop_normal);
		iv_dish.setImageResource(R.drawable.dish_active);
		layout_collect.removeAllViews();
		layout_collect.addView(list_collect_dish);
		if (list_dish == null || list_dish.size() == 0) {

			layout_collect.removeAllViews();
			layout_collect.addView(AndroidUtil.showRequestDataView(this));
			request(TAG_DISH_COLLECT);
		}
	}

	/**
	 * A pull-down drops the cached shops and asks for page 1, so the handler's page-1 branch
	 * rebuilds the adapter.
	 */
	private PullToRefreshListView.OnRefreshListener mShopOnHeaderRefreshListener = new PullToRefreshListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			list_shop = null;
			pageShop = 1;
			request(TAG_SHOP_COLLECT);
		}
	};

	private PullRefreshAndLoadMoreListView.OnLoadMoreListener mShopOnFooterRefreshListener = new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// Paging continues only while the handler has left isRefreshShop true. Otherwise the
			// footer spinner is stopped at once.
			if (isRefreshShop) {
				pageShop++;
				request(TAG_SHOP_COLLECT);
			} else {
				list_collect_shop.onLoadMoreComplete();
			}
		}
	};

	private PullToRefreshListView.OnRefreshListener mDishOnHeaderRefreshListener = new PullToRefreshListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Same reset as the shop pull-down: clear cached dishes and reload from page 1.
			list_dish = null;
			pageDish = 1;
			request(TAG_DISH_COLLECT);
		}
	};

	private PullRefreshAndLoadMoreListView.OnLoadMoreListener mDishOnFooterRefreshListener = new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// Same gate as the shop load-more, driven by isRefreshDish.
			if (isRefreshDish) {
				pageDish++;
				request(TAG_DISH_COLLECT);
			} else {
				list_collect_dish.onLoadMoreComplete();
			}
		}
	};

	/**
	 * Uses 0 for the shop list and any other value for the dish list, not the TAG_ constants,
	 * which are 1 and 2.
	 */
	public void upListView(int tag) {
		if (tag == 0)
			list_collect_shop.setRemoveViewData();
		else
			list_collect_dish.setRemoveViewData();
	}

	class ShopItemItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes list_shop directly, so it must match the adapter's row order.
			Shop shop = list_shop.get(position);
			if (shop != null) {
				startActivity(ShopDetailActivity.createIntent(CollectionActivity.this, shop.shopId, 0));
			}
		}
	}

	class DishItemItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes list_dish directly, like the shop listener.
			Dish dish = list_dish.get(position);
			if (dish != null) {
				startActivity(ProductDetailActivity.createIntent(CollectionActivity.this, dish.id, -1L, dish.dishName, -1, 0));
			}
		}
	}
}
