/*
 * Runs a search screen with two states: a default panel of search history and hot keywords, and a
 * results panel with separate shop and dish lists. onSearch stores the typed keyword, records it
 * in history and calls request, which sends one query for the current page through mShop. The
 * mHandler callback then puts either the results view or the no-data view into layout_parent. The
 * shared fields page, input, currentTag and TAG_SEARCH_STATUS link these steps: back navigation
 * reads the status to decide whether to finish or return to the default panel. Hot keywords come
 * from the server through mOther, with a locally cached copy used until the server answers.
 */
package com.zalrarex.juju.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.components.PullRefreshAndLoadMoreListView;
import com.zalrarex.components.PullToRefreshListView;
import com.zalrarex.db.LocalDataManage;
import com.zalrarex.juju.adapter.HistorySearchAdapter;
import com.zalrarex.juju.adapter.SearchProductAdapter;
import com.zalrarex.juju.adapter.SearchShopAdapter;
import com.zalrarex.juju.api.IOther;
import com.zalrarex.juju.api.IShop;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.SearchModel;
import com.zalrarex.juju.model.HotWord;
import com.zalrarex.juju.model.Product;
import com.zalrarex.juju.model.Shop;
import com.zalrarex.juju.model.vo.HotWordVo;
import com.zalrarex.juju.model.vo.SearchResultDataVo;
import com.zalrarex.juju.sharedpreferences.HotWordUtil;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.MessageUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

@SuppressLint("ShowToast")
public class SearchActivity extends Activity implements View.OnClickListener {

	private static final int TAG_SHOP = 1;// 店铺
	private static final int TAG_DISH = 2;// 菜品

	/**
	 * The three screen states below are compared against TAG_SEARCH_STATUS by the back button, the
	 * back layout and the hardware back key.
	 */
	private static int TAG_SEARCH_STATUS_DEFUALT = 101;// 搜索默认

	private static int TAG_SEARCH_STATUS_RESULT = 102;// 有搜索结果

	private static int TAG_SEARCH_STATUS_NO_DATA = 103;// 无数据

	/**
	 * Records which panel layout_parent currently holds: default means back closes the activity,
	 * and the other two states mean back restores the default panel.
	 */
	private int TAG_SEARCH_STATUS = TAG_SEARCH_STATUS_DEFUALT;// 搜索状态，默认

	private ImageView iv_search, iv_back;

	private AutoCompleteTextView et_search;

	private LinearLayout layout_default; // 默认

	private View no_data_view, view_search_result;

	private LinearLayout layout_parent;

	private LinearLayout layout_hot_keyword;  // 热门词汇；

	private List<String> historyList = null;  // 历史数据

	private HistorySearchAdapter adapter;

	private ListView list_history;

	private ImageView iv_shop, iv_dish;

	private PullRefreshAndLoadMoreListView list_shop, list_dish;

	/**
	 * One page counter serves both lists, because a single request returns shops and dishes
	 * together; maxResult is the page size sent, and currentTag picks which list is visible when a
	 * response arrives.
	 */
	private int page = 1, maxResult = 10, currentTag = 1;

	private String input; // 搜索关键词

	private List<Shop> shopData = null;

	public List<Product> productes = null;

	private SearchShopAdapter shopAdpater = null;

	private SearchProductAdapter dishAdpater = null;

	private IShop mShop = EngineITF.get(IShop.class);

	private IOther mOther = EngineITF.get(IOther.class);

	/**
	 * Flags that a list can still load more pages; they are set false once a page signals the end
	 * of data.
	 */
	private boolean isShopRefresh = true, isDishRefresh = true;

	private TextView tv_msg;

	private LinearLayout layout_refresh;

	private RelativeLayout layout_clean, layout_tip, layout_back;

	private Button btn_clean;

	/**
	 * On success, passes the server words to setHotKeyword, which also caches them; on failure
	 * only logs, so the cached words shown at start-up stay visible.
	 */
	OnReceivedHandler<HotWordVo> mHotWordHandler = new OnReceivedHandler<HotWordVo>() {

		@Override
		public void onReceived(HotWordVo data, int error, String msg) {
			if (data != null) {
				List<HotWord> list = data.list;
				setHotKeyword(list);
			}else{
				Log.e("fffffff","ffffff  获取热门词汇失败！");
			}
		}

	};
	/**
	 * Handles every search response, whether from a new search, a pull-to-refresh or a load-more,
	 * and the page value at arrival decides whether lists are replaced or appended.
	 */
	OnReceivedHandler<SearchResultDataVo> mHandler = new OnReceivedHandler<SearchResultDataVo>() {

		@Override
		public void onReceived(SearchResultDataVo data, int error, String msg) {
			if (data != null) {
				TAG_SEARCH_STATUS = TAG_SEARCH_STATUS_RESULT;
				layout_parent.removeAllViews();
				layout_parent.addView(view_search_result);
				// Shows the list for the tab selected by currentTag; the other list is hidden as
				// INVISIBLE here but as GONE in onShop and onDish.
				if(currentTag == TAG_SHOP){
					list_shop.setVisibility(View.VISIBLE);
					list_dish.setVisibility(View.INVISIBLE);
				}else{
					list_shop.setVisibility(View.INVISIBLE);
					list_dish.setVisibility(View.VISIBLE);
				}
				
				List<Shop> sList = data.listShop;
				List<Product> dList = data.listDish;
				// 店铺
				if (page == 1) {
					shopData = sList;
					if (shopAdpater == null) {
						shopAdpater = new SearchShopAdapter(
								SearchActivity.this, shopData);
					} else {
						shopAdpater.list = shopData;
						shopAdpater.notifyDataSetChanged();
					}
					isShopRefresh = true;
					// A first page holding fewer than 5 items is treated as the whole result, so
					// the list is marked as ended; for example 3 shops ends it, while 0 or 5 do
					// not.
					if (sList != null && sList.size() > 0 && sList.size() < 5
							&& isShopRefresh) {
						isShopRefresh = false;
						list_shop.setEndAddListViewData();
					}

					list_shop.setAdapter(shopAdpater);
				} else {
					// Later pages are added into the same list object the adapter holds, so
					// notifyDataSetChanged shows the appended rows.
					if (shopData != null && sList != null) {
						shopData.addAll(sList);
						shopAdpater.list = shopData;
						shopAdpater.notifyDataSetChanged();
					}
				}

				// On any page after the first, an empty or missing shop list means there is no
				// more data.
				if (page != 1 && (sList == null || sList.size() == 0)) {
					list_shop.setEndAddListViewData();
					isShopRefresh = false;
				}

				// 菜品
				if (page == 1) {
					productes = dList;
					if (dishAdpater == null) {
						dishAdpater = new SearchProductAdapter(
								SearchActivity.this, productes);
					} else {
						dishAdpater.list = productes;
						dishAdpater.notifyDataSetChanged();
					}
					isDishRefresh = true;
					if (dList != null && dList.size() > 0 && dList.size() < 5
							&& isDishRefresh) {
						isDishRefresh = false;
						list_dish.setEndAddListViewData();
					}
					list_dish.setAdapter(dishAdpater);
				} else {
					if (productes != null && dList != null) {
						productes.addAll(dList);
						dishAdpater.list = productes;
						dishAdpater.notifyDataSetChanged();
					}
				}

				if (page != 1 && (dList == null || dList.size() == 0)) {
					list_dish.setEndAddListViewData();
					isDishRefresh = false;
				}

			} else {// 再次请求
				// A null response switches to the no-data view with a retry message; its
				// layout_refresh click calls request again with the unchanged page and input.
				TAG_SEARCH_STATUS = TAG_SEARCH_STATUS_NO_DATA;
				layout_parent.removeAllViews();
				layout_parent.addView(no_data_view);
				tv_msg.setText(getResources().getString(
						R.string.msg_again_request));
				// A toast is shown only for errors that MessageUtil.isSystem accepts.
				if (MessageUtil.isSystem(error)) {
					// 提示错误信息
					MessageUtil.showErrorToast(SearchActivity.this, error, msg);
				}
			}

			// 结束刷新和加载更多状态
			list_shop.onRefreshComplete();
			// Both lists end their refresh and load-more states because one response fills both
			// lists, whichever list started the request.
			list_dish.onRefreshComplete();
			list_shop.onLoadMoreComplete();
			list_dish.onLoadMoreComplete();
		}
	};

	/**
	 * Pull-down on either list resets to the first page and searches again with the last input.
	 */
	private PullToRefreshListView.OnRefreshListener mShopOnHeaderRefreshListener = new PullToRefreshListView.OnRefreshListener() {

		@Override
		public void onRefresh() {
			page = 1;
			request();
		}
	};

	/**
	 * Load-more on either list advances the shared page, so the response also appends to the other
	 * list.
	 */
	private PullRefreshAndLoadMoreListView.OnLoadMoreListener mShopOnFooterRefreshListener = new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			page++;
			request();
		}
	};

	private PullToRefreshListView.OnRefreshListener mDishOnHeaderRefreshListener = new PullToRefreshListView.OnRefreshListener() {

		@Override
		public void onRefresh() {
			page = 1;
			request();
		}
	};

	private PullRefreshAndLoadMoreListView.OnLoadMoreListener mDishOnFooterRefreshListener = new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			page++;
			request();
		}
	};

	/**
	 * Opens the shop detail screen for the tapped row; any exception, such as a failed cast of the
	 * row item to Shop, is printed and the tap is ignored.
	 */
	class ShopItemItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (parent != null) {
				try {
					Shop shop = (Shop) parent.getItemAtPosition(position);
					if (shop != null) {
						Shop s = shop;
						if (s != null) {
							SearchActivity.this
									.startActivity(ShopDetailActivity
											.createIntent(
													SearchActivity.this,
													s.shopId,
													0));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Opens the product detail screen with the tapped dish's id and name; exceptions are printed
	 * and the tap is ignored.
	 */
	class DishItemItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (parent != null) {
				try {
					Product dish = (Product) parent
							.getItemAtPosition(position);
					if (dish != null) {
						Product p = dish;
						if (p != null) {
							SearchActivity.this.startActivity(ProductDetailActivity
									.createIntent(SearchActivity.this, p.id,
											-1L, p.dishName,
											-2,
											3));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	class EditorActionListener implements TextView.OnEditorActionListener {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// The keyboard's Next or Send action starts a search; returning false leaves the event
			// to the default handling.
			if (actionId == EditorInfo.IME_ACTION_NEXT
					|| actionId == EditorInfo.IME_ACTION_SEND) {
				onSearch();
			}
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initView();
	}

	/**
	 * Binds views and listeners. The results and no-data views are inflated without a parent, so
	 * they exist off screen and are swapped into layout_parent later.
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_back.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		
		btn_clean = (Button) findViewById(R.id.btn_clean);
		btn_clean.setOnClickListener(this);
		layout_clean = (RelativeLayout) findViewById(R.id.layout_clean);
		layout_clean.setOnClickListener(this);
		
		layout_tip = (RelativeLayout) findViewById(R.id.layout_tip);
		layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		list_history = (ListView) findViewById(R.id.list_history);
		
		layout_hot_keyword = (LinearLayout) findViewById(R.id.layout_hot_keyword);
		layout_default = (LinearLayout) findViewById(R.id.layout_default);
		et_search = (AutoCompleteTextView) findViewById(R.id.et_search);
		et_search.setOnEditorActionListener(new EditorActionListener());// 输入回车查询
		// 搜索历史列表
		setAutoCompleteTextView();

		no_data_view = LayoutInflater.from(this).inflate(R.layout.view_no_data,null);
		tv_msg = (TextView) no_data_view.findViewById(R.id.tv_msg);
		layout_refresh = (LinearLayout) no_data_view.findViewById(R.id.layout_refresh);
		layout_refresh.setOnClickListener(this); // 重新刷新
		view_search_result = LayoutInflater.from(this).inflate(R.layout.view_search_result, null);
		iv_shop = (ImageView) view_search_result.findViewById(R.id.iv_shop);
		iv_shop.setOnClickListener(this);
		iv_dish = (ImageView) view_search_result.findViewById(R.id.iv_dish);
		iv_dish.setOnClickListener(this);
		list_shop = (PullRefreshAndLoadMoreListView) view_search_result.findViewById(R.id.list_collect_shop);
		list_dish = (PullRefreshAndLoadMoreListView) view_search_result.findViewById(R.id.list_collect_dish);
		
		list_shop.setOnRefreshListener(mShopOnHeaderRefreshListener);
		list_shop.setOnLoadMoreListener(mShopOnFooterRefreshListener);
		list_dish.setOnRefreshListener(mDishOnHeaderRefreshListener);
		list_dish.setOnLoadMoreListener(mDishOnFooterRefreshListener);

		list_shop.setOnItemClickListener(new ShopItemItemClickListener());
		list_dish.setOnItemClickListener(new DishItemItemClickListener());

		layout_parent = (LinearLayout) findViewById(R.id.layout_parent);
		
		
		// Shows the cached hot words at once; getHotKeyWord then replaces them when the server
		// answers.
		setHotKeyword(null);
		
		getHotKeyWord();// 获取热门词汇；
	}

	/**
	 * 显示搜索历史列表
	 */
	private void setAutoCompleteTextView() {
		// Reloads history on every call, so a keyword recorded by onSearch appears after returning
		// to the default panel.
		historyList = LocalDataManage.getAllHistory(this);
		adapter = new HistorySearchAdapter(this, historyList);
		if (historyList != null && historyList.size() > 0) {
			layout_tip.setVisibility(View.GONE);
			list_history.setVisibility(View.VISIBLE);
			layout_clean.setVisibility(View.VISIBLE);
			// The list height is 40dp per row, capped at 10 rows; for example 14 entries give 10 ×
			// 40dp and 3 entries give 3 × 40dp.
			int temp = 10;
			if(historyList.size() <= 10){
				temp = historyList.size();
			}
			list_history.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) AndroidUtil.dp2px(40, this)*temp));
			list_history.setAdapter(adapter);
			list_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Uses the historyList loaded in this call, which the position matches because
					// the adapter was built from the same list.
					et_search.setText(historyList.get(position));
					onSearch();
				}
			});
		} else {
			list_history.setVisibility(View.GONE);
			layout_tip.setVisibility(View.VISIBLE);
			layout_clean.setVisibility(View.GONE);
		}
	}
	
	
	// 获取热词
	private void getHotKeyWord(){
		mOther.GetHotWord(mHotWordHandler);
	}
	
	// 添加热词：
	private void setHotKeyword(List<HotWord> listWord){
		// Takes keywords from the server list, or else from the cached string split on ';'; with
		// neither, the existing rows are left unchanged.
		String[] keywords = null;
		if(listWord != null && listWord.size() > 0){
			keywords = new String[listWord.size()];
			for(int i=0;i<listWord.size();i++){
				keywords[i] = listWord.get(i).keyword;
			}
		}else{
			String hotWords = HotWordUtil.getHotWords(this);
			if(!TextUtils.isEmpty(hotWords))
				keywords = hotWords.split(";");
		}
		if(keywords == null || keywords.length == 0){
			return ;
		}
		// 每条数据最大长度：(keywords[i].length()*16+10*2)*AndroidUtil.getDensity(SearchActivity.this);
		int tempLenth = 0;
		TextView[] textView = new TextView[keywords.length];
		for(int i=0;i<keywords.length;i++){
			TextView tv = new TextView(this);
			tv.setTextSize(16);
			tv.setTextColor(Color.WHITE);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding((int)(10*AndroidUtil.getDensity(this)), (int)(5*AndroidUtil.getDensity(this)), (int)(10*AndroidUtil.getDensity(this)), (int)(5*AndroidUtil.getDensity(this)));
			tv.setText(keywords[i]);
			tv.setBackgroundResource(R.drawable.hot_hostory_shape_bg);
			tv.setOnClickListener(new TextClickListenear(keywords[i]));
			// The estimated width of each keyword is (characters × 16 + 20) × density; at density
			// 2 a 3-character word counts as (48 + 20) × 2 = 136 px.
			tempLenth += (int)((keywords[i].length()*16+20)*AndroidUtil.getDensity(this));
			textView[i] = tv;
		}
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The usable width is the screen width minus 30dp; at 1080 px and density 2 that is 1080 −
		// 60 = 1020 px.
		int width = wm.getDefaultDisplay().getWidth()-(int)(30*AndroidUtil.getDensity(this)); 
		// The row count is the total estimate divided by the width, rounded up; for example 2500 /
		// 1020 gives ceil(2.45) = 3 rows, and at most 4 rows are built.
		int count = (int) Math.ceil((float)tempLenth/width);
		
		int index = 0;
		layout_hot_keyword.removeAllViews();
		for(int i=0;i<(count > 4 ? 4 : count);i++){// 最多显示四行
			int sum = 0;
			LinearLayout layout = createLayout();
			// Fills each row in order, starting from index; the word that would push the row's sum
			// past width is not added and starts the next row. Words left after the fourth row are
			// not shown.
			for(int j=index; j<textView.length;j++){ // 文本不能换行
				sum += (int)((keywords[j].length()*16+20)*AndroidUtil.getDensity(this));
				if(sum > width){
					index = j;
					break;
				}
				layout.addView(textView[j]);
				index = j+1;
				
			}
			layout_hot_keyword.addView(layout);
		}
		
		// Only server words are cached, joined by ';', so the fallback always holds the last set
		// fetched from the server.
		if(listWord != null && listWord.size() > 0){
			String locWords = "";
			for(HotWord hotword : listWord){
				if(TextUtils.isEmpty(locWords))
					locWords += hotword.keyword;
				else{
					locWords += (";"+hotword.keyword);
				}
			}
			HotWordUtil.writeHotWord(this, locWords);
		}
		
		
	}
	
	/**
	 * Fills the search box with the tapped hot word and searches at once.
	 */
	class TextClickListenear implements View.OnClickListener{
		private String keyword;
		public TextClickListenear(String keyword){
			this.keyword = keyword;
		}
		@Override
		public void onClick(View v) {
			et_search.setText(keyword);
			onSearch();
		}
	}
	
	/**
	 * Builds one full-width horizontal row for hot keyword views, padded 5dp at the sides and 3dp
	 * above and below.
	 */
	private LinearLayout createLayout(){
		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(param);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setPadding((int)(5*AndroidUtil.getDensity(this)), (int)(3*AndroidUtil.getDensity(this)) , (int)(5*AndroidUtil.getDensity(this)), (int)(3*AndroidUtil.getDensity(this)));
		return layout;
	}

	private void request() {
		// Sends the query only when AndroidUtil reports a network or Wi-Fi connection; otherwise
		// it shows the no-network message in the no-data view and does not change
		// TAG_SEARCH_STATUS.
		if (AndroidUtil.isNetworkConnected(this) || AndroidUtil.isWifiConnected(this)) {
			mShop.GetSearchData(getSearchModel(), mHandler);

			// Resets the footer state of both lists before the response arrives, and mHandler may
			// then mark a list as ended.
			list_dish.setRemoveViewData();
			list_dish.setAddListViewData();

			list_shop.setRemoveViewData();
			list_shop.setAddListViewData();
		} else {
			tv_msg.setText(getResources().getString(R.string.msg_unnetwork_connected));
			layout_parent.removeAllViews();
			layout_parent.addView(no_data_view);
		}
	}

	/**
	 * Builds the query from the current page, the last searched input and the fixed page size.
	 */
	private SearchModel getSearchModel() {
		SearchModel model = new SearchModel();
		model.currentPage = page;
		model.keyWord = input;
		model.maxResult = maxResult;
		return model;
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. The two back targets share one behaviour, and so do the two
		// clear-history targets.
		switch (v.getId()) {
		case R.id.iv_shop:
			onShop();
			break;
		case R.id.iv_dish:
			onDish();
			break;
		case R.id.layout_refresh:
			request();
			break;
		case R.id.iv_back:
			// In the default state back closes the screen; from results or no-data it restores the
			// default panel and reloads history.
			if (TAG_SEARCH_STATUS == TAG_SEARCH_STATUS_DEFUALT) {
				finish();
			} else if (TAG_SEARCH_STATUS == TAG_SEARCH_STATUS_RESULT
					|| TAG_SEARCH_STATUS == TAG_SEARCH_STATUS_NO_DATA) {
				layout_parent.removeAllViews();
				layout_parent.addView(layout_default);
				setAutoCompleteTextView();
				TAG_SEARCH_STATUS = TAG_SEARCH_STATUS_DEFUALT;
			}
			break;
		case R.id.iv_search:
			onSearch();
			break;
		case R.id.layout_back:
			if (TAG_SEARCH_STATUS == TAG_SEARCH_STATUS_DEFUALT) {
				finish();
			} else if (TAG_SEARCH_STATUS == TAG_SEARCH_STATUS_RESULT
					|| TAG_SEARCH_STATUS == TAG_SEARCH_STATUS_NO_DATA) {
				layout_parent.removeAllViews();
				layout_parent.addView(layout_default);
				setAutoCompleteTextView();
				TAG_SEARCH_STATUS = TAG_SEARCH_STATUS_DEFUALT;
			}
			break;
		case R.id.layout_clean:
			// Clears stored history and empties the adapter; the historyList field keeps its old
			// entries until setAutoCompleteTextView runs again.
			LocalDataManage.clearHistoryData(this);
			adapter.list = null;
			adapter.notifyDataSetChanged();
			layout_clean.setVisibility(View.GONE);
			layout_tip.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_clean:
			LocalDataManage.clearHistoryData(this);
			adapter.list = null;
			adapter.notifyDataSetChanged();
			layout_clean.setVisibility(View.GONE);
			layout_tip.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Switches only the visible list and the tab icons; no request is sent because both lists are
	 * already filled by the last response.
	 */
	private void onShop() {
		currentTag = TAG_SHOP;
		list_shop.setVisibility(View.VISIBLE);
		list_dish.setVisibility(View.GONE);
		iv_shop.setImageResource(R.drawable.shop_active);
		iv_dish.setImageResource(R.drawable.dish_normal);
	}

	private void onDish() {
		currentTag = TAG_DISH;
		list_shop.setVisibility(View.GONE);
		list_dish.setVisibility(View.VISIBLE);
		iv_shop.setImageResource(R.drawable.shop_normal);
		iv_dish.setImageResource(R.drawable.dish_active);
	}

	/**
	 * Blank input only shows a hint toast. Otherwise it resets to page 1, shows a loading view,
	 * records the keyword in history and then requests.
	 */
	private void onSearch() {
		input = et_search.getText().toString();
		if (!TextUtils.isEmpty(input)) {
			page = 1;
			layout_parent.removeAllViews();
			layout_parent.addView(AndroidUtil.showRequestDataView(this));
			LocalDataManage.insertHistory(this, input);
			request();
		} else {
			AndroidUtil.myToast(this,
					getResources().getString(R.string.msg_search_input_tip));
		}
	}

	// 返回键监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean isKeyDown = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (TAG_SEARCH_STATUS == TAG_SEARCH_STATUS_DEFUALT)
				finish();
			else if (TAG_SEARCH_STATUS == TAG_SEARCH_STATUS_RESULT
					|| TAG_SEARCH_STATUS == TAG_SEARCH_STATUS_NO_DATA) {
				layout_parent.removeAllViews();
				layout_parent.addView(layout_default);
				setAutoCompleteTextView();
				TAG_SEARCH_STATUS = TAG_SEARCH_STATUS_DEFUALT;
			}
			return true;
		} else {
			isKeyDown = false;
		}

		return isKeyDown;
	}

	/**
	 * Page name reported to MobclickAgent; onResume starts the page and onPause ends it.
	 */
	private String mPageName = "SearchActivity";

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

}
