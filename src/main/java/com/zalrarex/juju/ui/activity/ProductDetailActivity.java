/*
 * Shows one dish's detail page: it loads the dish by id, fills a header of image, prices, tags and
 * an HTML description above a list of ratings, and lets the user praise, collect, share and pick a
 * quantity. onCreate reads the intent bundle, binds views, then calls request, whose reply handler
 * copies the dish fields, calls setData and fetches the first ten ratings. When position is -2,
 * setData starts a chain of replies (shop info, shop products, product types) that stores the
 * shop's products in ShopProductSp and then resolves this dish's position and product there; for
 * other positions product is read from ShopProductSp at once. Quantity taps change
 * product.buycount, and the buy button writes it back at position before leaving.
 */
package com.zalrarex.juju.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalrarex.R;
import com.zalrarex.juju.action.ActionMgr;
import com.zalrarex.juju.adapter.DishDetailRateAdapter;
import com.zalrarex.juju.api.IRate;
import com.zalrarex.juju.api.IShop;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.CollectionDishModel;
import com.zalrarex.juju.api.params.DeleteCollectionDishModel;
import com.zalrarex.juju.api.params.DishRateUsefulModel;
import com.zalrarex.juju.api.params.GetDishRateModel;
import com.zalrarex.juju.api.params.GetShopDishTypeModel;
import com.zalrarex.juju.api.params.GetShopInfoModel;
import com.zalrarex.juju.api.params.GetShopProductModel;
import com.zalrarex.juju.api.params.PraiseDishModel;
import com.zalrarex.juju.app.DataCleanManager;
import com.zalrarex.juju.model.DishDedaiRate;
import com.zalrarex.juju.model.Product;
import com.zalrarex.juju.model.ShopFunc;
import com.zalrarex.juju.model.vo.CollectionDishVo;
import com.zalrarex.juju.model.vo.DeleteCollectionDishVo;
import com.zalrarex.juju.model.vo.GetDishRateVo;
import com.zalrarex.juju.model.vo.GetShopInfoVo;
import com.zalrarex.juju.model.vo.GetShopProductTypeVo;
import com.zalrarex.juju.model.vo.PraiseDishVo;
import com.zalrarex.juju.model.vo.ProductDetailVo;
import com.zalrarex.juju.model.vo.ShopProductesVo;
import com.zalrarex.juju.sharedpreferences.BreakTimeSp;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.juju.sharedpreferences.ShopProductSp;
import com.zalrarex.juju.sharedpreferences.ShopProductTypeSp;
import com.zalrarex.share.Share;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.Const;
import com.zalrarex.util.MessageUtil;
import com.zalrarex.util.PriceMaths;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ProductDetailActivity extends BaseActivity implements
		View.OnClickListener, Handler.Callback {
	/**
	 * Service facades obtained once per activity; network requests go through them and report back
	 * on one of the OnReceivedHandler fields below.
	 */
	private IShop mShop = EngineITF.get(IShop.class);
	private IRate mRate = EngineITF.get(IRate.class);

	private Button juyiju_top_return, ic_share;
	private Button btn_buy_car;
	/**
	 * layout_parent holds a single child that is swapped between the loading view, no_data_view
	 * and layout_content.
	 */
	private LinearLayout layout_parent, layout_des, layout_rate;
	private LinearLayout layout_parise;
	private TextView juyiju_top_uping_tv;
	private ImageView iv_parise;

	private LinearLayout layout_content, layout_tag, layout_date,
			layout_old_price;
	private LinearLayout layout_takeout_price;
	private ImageView iv_dish;
	private TextView tv_dish_name, tv_date, tv_takeout_price;
	private TextView tv_old_price, tv_rule_name, tv_rule_price, tv_dish_desc;
	private Button juyiju_top_collect;
	private WebView wv_desc;
	private LinearLayout layout_product_des;
	private LinearLayout layout_select_dish, layout_select_dish_handle,
			dishrate_layout;
	private ImageView iv_minus, iv_add;
	private TextView tv_count, tv_rate_tip, tv_des_tip;
	private View view_rate, view_des;
	private LinearLayout layout_refresh;
	/**
	 * FoodView is the list footer with the more-ratings button; Ratehandler adds or removes it
	 * depending on how many ratings came back.
	 */
	private View no_data_view, FoodView;
	private TextView tv_msg;

	private ListView dishrate_Listview;
	private DishDetailRateAdapter rateAdapter;

	/**
	 * Stays -1 until getIntentData finds a bundle; request sends whatever value is here.
	 */
	private long dishId = -1;
	/**
	 * shopId is taken from the detail reply and is what all later requests use; SHOPID only holds
	 * the value passed in the intent.
	 */
	private long shopId = 0, SHOPID = 0;
	/**
	 * Index into the products stored in ShopProductSp; -1 and -2 hide the quantity selector, and
	 * -2 also marks entry from search (bSearch) and triggers the shop lookup chain in setData.
	 */
	private int position = 0;
	private String shopName = "";
	private BigDecimal price = null;
	private BigDecimal nowPrice = null;
	private BigDecimal takeoutPrice = null;
	private String unit = "";
	private int praiseAmount = 0;
	private int status = 0;
	private String dishTag = "";
	private String dishDesc = "";
	private ProductDetailVo productData = null;
	/**
	 * dataList is the list last handed to the adapter by setDesAndRateStatus: rateList holds the
	 * fetched ratings, while nullList stays empty so the description tab shows no rows.
	 */
	private List<DishDedaiRate> dataList = new ArrayList<DishDedaiRate>();
	private List<DishDedaiRate> rateList = new ArrayList<DishDedaiRate>();
	private List<DishDedaiRate> nullList = new ArrayList<DishDedaiRate>();

	/**
	 * Reset to false on each detail reply and flipped only by the collect and uncollect replies;
	 * onCollect decides which request to send from it.
	 */
	private boolean bCollect = false;

	/**
	 * Id returned by the collect reply and sent back by the uncollect request, so it is 0 until a
	 * collect in this screen has succeeded.
	 */
	private long collectionDishId = 0;

	private String mPageName = "DishDetailActivity";
	private List<Product> listProduct;
	private Product product;
	private int len = 0;
	private long dishTypeId = 0;

	/**
	 * Derived in shopDetailHandler from the shop's quick-order flags and passed on to
	 * SelectProductActivity by goBack; stays 0 when no flag combination applies.
	 */
	private int submitOrderType = 0;

	private String shopLogo = null;

	private boolean bSearch = false;

	/**
	 * This bundle key and the value keys below are shared by createIntent and getIntentData, so
	 * both sides always read and write the same names.
	 */
	private static String BundleName = "DISHDETAIL";

	private static String DishId = "DISHID";
	private static String DishName = "DISHNAME";
	private static String ShopId = "SHOPID";
	private static String Position = "POSITION";
	private static String OrderType = "ORDERTYPE";

	/**
	 * Defaults to 3 and is replaced by the intent value only when a bundle is present.
	 */
	private int orderType = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dish_detail);
		getIntentData();
		initView();
		request();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计页面
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// 友盟统计页面
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	/**
	 * Binds the activity's own views, inflates the no-data view and the header that holds all dish
	 * fields, and attaches that header to the rating ListView so the whole page scrolls as one
	 * list. The footer is only inflated here; Ratehandler decides whether it is attached.
	 */
	private void initView() {
		juyiju_top_return = (Button) findViewById(R.id.juyiju_top_return);
		juyiju_top_return.setOnClickListener(this);
		layout_content = (LinearLayout) findViewById(R.id.layout_content);

		layout_parise = (LinearLayout) findViewById(R.id.juyiju_top_uping);
		layout_parent = (LinearLayout) findViewById(R.id.layout_parent);

		ic_share = (Button) findViewById(R.id.juyiju_top_share);
		ic_share.setOnClickListener(this);

		btn_buy_car = (Button) findViewById(R.id.btn_buy_car);
		btn_buy_car.setOnClickListener(this);
		btn_buy_car.setVisibility(View.GONE);

		no_data_view = LayoutInflater.from(ProductDetailActivity.this).inflate(
				R.layout.view_no_data, null);
		layout_refresh = (LinearLayout) no_data_view
				.findViewById(R.id.layout_refresh);
		layout_refresh.setOnClickListener(this);

		tv_msg = (TextView) no_data_view.findViewById(R.id.tv_msg);
		tv_msg.setText(getResources().getString(R.string.msg_no_dish_detail_data));

		View HeaderView = LayoutInflater.from(ProductDetailActivity.this)
				.inflate(R.layout.view_dish_detail_top, null);

		layout_old_price = (LinearLayout) HeaderView
				.findViewById(R.id.layout_old_price);
		layout_date = (LinearLayout) HeaderView.findViewById(R.id.layout_date);
		dishrate_layout = (LinearLayout) HeaderView
				.findViewById(R.id.dishrate_layout);
		layout_product_des = (LinearLayout) HeaderView
				.findViewById(R.id.layout_product_des);
		tv_rate_tip = (TextView) HeaderView.findViewById(R.id.tv_rate_tip);
		tv_des_tip = (TextView) HeaderView.findViewById(R.id.tv_des_tip);
		layout_des = (LinearLayout) HeaderView.findViewById(R.id.layout_des);
		layout_rate = (LinearLayout) HeaderView.findViewById(R.id.layout_rate);
		view_des = HeaderView.findViewById(R.id.view_des);
		view_rate = HeaderView.findViewById(R.id.view_rate);
		layout_des.setOnClickListener(this);
		layout_rate.setOnClickListener(this);
		layout_takeout_price = (LinearLayout) HeaderView
				.findViewById(R.id.layout_takeout_price);
		tv_takeout_price = (TextView) HeaderView
				.findViewById(R.id.tv_takeout_price);
		layout_tag = (LinearLayout) HeaderView.findViewById(R.id.layout_tag);
		tv_date = (TextView) HeaderView.findViewById(R.id.tv_date);
		iv_dish = (ImageView) HeaderView.findViewById(R.id.iv_dish);
		iv_dish.setOnClickListener(this);
		tv_dish_name = (TextView) HeaderView.findViewById(R.id.tv_dish_name);
		tv_old_price = (TextView) HeaderView.findViewById(R.id.tv_old_price);
		wv_desc = (WebView) HeaderView.findViewById(R.id.tv_desc);
		tv_rule_name = (TextView) HeaderView.findViewById(R.id.tv_rule_name);
		tv_rule_price = (TextView) HeaderView.findViewById(R.id.tv_rule_price);
		layout_select_dish = (LinearLayout) HeaderView
				.findViewById(R.id.layout_select_dish);
		layout_select_dish_handle = (LinearLayout) HeaderView
				.findViewById(R.id.layout_select_dish_handle);
		iv_minus = (ImageView) HeaderView.findViewById(R.id.iv_minus);
		iv_add = (ImageView) HeaderView.findViewById(R.id.iv_add);
		tv_count = (TextView) HeaderView.findViewById(R.id.tv_count);
		tv_dish_desc = (TextView) HeaderView.findViewById(R.id.tv_dish_desc);
		
		juyiju_top_collect = (Button) findViewById(R.id.juyiju_top_collect);
		layout_parise.setVisibility(View.VISIBLE);
		juyiju_top_collect.setVisibility(View.VISIBLE);

		layout_parise.setOnClickListener(this);
		iv_parise = (ImageView) findViewById(R.id.juyiju_top_uping_image);

		juyiju_top_collect.setOnClickListener(this);
		juyiju_top_uping_tv = (TextView) findViewById(R.id.juyiju_top_uping_tv);
		juyiju_top_uping_tv.setVisibility(View.VISIBLE);

		// Both -1 and -2 hide the selector at start; for -2, getProductTypeHandler may show
		// layout_select_dish again once the shop's product types arrive.
		if (position == -1) {
			layout_select_dish.setVisibility(View.GONE);
			layout_select_dish_handle.setVisibility(View.GONE);
		} else if (position == -2) {
			layout_select_dish.setVisibility(View.GONE);
			layout_select_dish_handle.setVisibility(View.GONE);
		}

		layout_select_dish.setOnClickListener(this);
		iv_minus.setOnClickListener(this);
		iv_add.setOnClickListener(this);
		// The adapter starts on dataList; setDesAndRateStatus later swaps its list between
		// rateList and nullList.
		rateAdapter = new DishDetailRateAdapter(this, dataList, AndroidUtil.px2dp(this, AndroidUtil.getWidthpx(this)), dishId);
		FoodView = LayoutInflater.from(this).inflate(
				R.layout.view_list_footer, null);
		Button foodBtn = (Button) FoodView.findViewById(R.id.main_bottom_btn);
		foodBtn.setText("查看更多评论");
		foodBtn.setOnClickListener(this);

		dishrate_Listview = (ListView) findViewById(R.id.dishrate_Listview);
		dishrate_Listview.addHeaderView(HeaderView);
		dishrate_Listview.setAdapter(rateAdapter);
	}

	/**
	 * Replaces the page with a loading view before asking; with neither a network nor a wifi
	 * connection it shows the no-data view with a network message instead, and that view's refresh
	 * area calls this method again.
	 */
	private void request() {
		layout_parent.removeAllViews();
		layout_parent.addView(AndroidUtil.showRequestDataView(this));
		if (!AndroidUtil.isNetworkConnected(this)
				&& !AndroidUtil.isWifiConnected(this)) {
			tv_msg.setText(getResources().getString(R.string.msg_unnetwork_connected));
			layout_parent.removeAllViews();
			layout_parent.addView(no_data_view);
		} else {
			mShop.GetProductDetail(dishId, handler);
		}
	}

	/**
	 * Finds this dish in listProduct, keeps its typeId and resolves position through setPosition
	 * on each match; with no list, an empty list or dishId of 0 or less it leaves dishTypeId and
	 * position unchanged.
	 */
	private void setCurrentType() {
		if (listProduct != null && listProduct.size() > 0 && dishId > 0) {
			for (Product dishType : listProduct) {
				if (dishId == dishType.id) {
					dishTypeId = dishType.typeId;
					setPosition();
				}
			}
		}
	}

	/**
	 * Walks ShopProductSp entries from index 0 upward until getProduct returns null or an entry
	 * with this dishId turns up, and copies that entry's stored position; without a match position
	 * keeps its old value.
	 */
	private void setPosition() {
		if (dishTypeId > 0) {
			Product data = null;
			for (int i = 0;; i++) {
				data = ShopProductSp.getProduct(ProductDetailActivity.this, i);
				if (data == null) {
					break;
				} else {
					if (data.id == dishId) {
						position = data.position;
						break;
					}
				}
			}
		}
	}

	/**
	 * Reply to the detail request. With data it swaps in the content, copies the dish fields, sets
	 * praiseAmount to 0 and bCollect to false, fills the page and fetches page 1 of ratings with
	 * 10 per page. With no data only errors that MessageUtil classes as system errors replace the
	 * page and hide praise and collect; for other errors the loading view stays.
	 */
	OnReceivedHandler<ProductDetailVo> handler = new OnReceivedHandler<ProductDetailVo>() {
		@Override
		public void onReceived(ProductDetailVo data, int error, String msg) {
			if (data != null) {
				productData = data;
				layout_parent.removeAllViews();
				layout_parent.addView(layout_content);

				dishLogo = data.dishLogo;
				dishName = data.dishName;
				shopName = data.shopName;
				shopId = data.shopId;
				price = data.price;
				nowPrice = data.nowPrice;
				takeoutPrice = data.takeoutPrice;
				unit = data.unit;
				status = data.status;
				praiseAmount = 0;
				dishTag = data.dishTag;
				dishDesc = data.dishDesc;
				bCollect = false;
				setData();
				GetDishRateModel model = new GetDishRateModel();
				model.dishId = dishId;
				model.currentPage = 1;
				model.maxResult = 10;
				mRate.GetDishRate(model, Ratehandler);
			} else {
				if (MessageUtil.isSystem(error)) {
					tv_msg.setText(MessageUtil.getErrorMsg(error, msg));
					layout_parent.removeAllViews();
					layout_parent.addView(no_data_view);
					layout_parise.setVisibility(View.GONE);
					juyiju_top_collect.setVisibility(View.GONE);
					MessageUtil.showErrorToast(ProductDetailActivity.this, error, msg);
				}
			}

		}
	};

	/**
	 * Fills rateList from page 1 and sets the header count from totalrecord, which can exceed the
	 * list size. Footer by size: 0 hides the rating block and footer, 1 to 9 shows the block
	 * without footer, 10 or more (a full page, so more may exist) shows it and adds the footer
	 * once. The progress dialog is closed in both branches, which also ends the one opened by
	 * sendUseful.
	 */
	OnReceivedHandler<GetDishRateVo> Ratehandler = new OnReceivedHandler<GetDishRateVo>() {
		@Override
		public void onReceived(GetDishRateVo data, int error, String msg) {
			if (data != null) {
				final int appraisalAmount = data.totalrecord;
				rateList.clear();
				rateList.addAll(data.list);
				rateAdapter.notifyDataSetChanged();
				if (rateList != null && rateList.size() == 0) {
					dishrate_layout.setVisibility(View.GONE);
					dishrate_Listview.removeFooterView(FoodView);
				} else if (rateList.size() < 10) {
					dishrate_layout.setVisibility(View.VISIBLE);
					dishrate_Listview.removeFooterView(FoodView);
				} else if (rateList.size() >= 10) {
					dishrate_layout.setVisibility(View.VISIBLE);
					// Checking the footer count keeps a repeated reply from adding the footer
					// twice.
					if (dishrate_Listview.getFooterViewsCount() == 0) {
						dishrate_Listview.addFooterView(FoodView);
					}
				}

				tv_rate_tip.setText("商品评论" + "(" + appraisalAmount + ")");
				rateAdapter.getDrlist();
			} else {
				AndroidUtil.myToast(ProductDetailActivity.this, getResources()
						.getString(R.string.msg_dish_rate_failed));
			}
			offDialog();
		}
	};

	/**
	 * Runs only for position -2. Only with error 200 and a non-null reply does it keep the shop
	 * logo for goBack, read the ordering function entries and request the shop's products; any
	 * other reply ends the chain here.
	 */
	OnReceivedHandler<GetShopInfoVo> shopDetailHandler = new OnReceivedHandler<GetShopInfoVo>() {

		@Override
		public void onReceived(GetShopInfoVo vo, int error, String msg) {
			if (error == 200) {
				if (vo != null) {
					shopLogo = vo.shopLogo;
					final List<ShopFunc> funcList = vo.funcList;
					if (funcList != null && funcList.size() > 0) {
						for (int i = 0; i < funcList.size(); i++) {
							ShopFunc fun = funcList.get(i);
							// For each DINGCAN entry with isQuick 1: choiceTime 0 gives 1, else
							// choiceTable 0 gives 2, and both 0 overrides to 3; e.g. choiceTime 1
							// with choiceTable 0 gives 2. The entry's defaultTime is stored
							// whether or not isQuick is 1.
							if ("DINGCAN".equals(fun.funcCode)) {
								if (fun.isQuick == 1) {
									if (fun.choiceTime == 0) {
										submitOrderType = 1;
									} else if (fun.choiceTable == 0) {
										submitOrderType = 2;
									}

									if (fun.choiceTime == 0
											&& fun.choiceTable == 0) {
										submitOrderType = 3;
									}
								}
								BreakTimeSp.writeBreakTimeOrder(
										ProductDetailActivity.this,
										fun.defaultTime);
							}

						}
					}

					GetShopProductModel model = new GetShopProductModel();
					model.shopId = shopId;
					mShop.GetShopProducts(model, getProductesHandler);
				}
			}

		}

	};

	/**
	 * Regroups the shop's products by type with makeData, stores the count (0 when the list is
	 * null) and, when non-empty, the products in ShopProductSp so that setPosition and getProduct
	 * can read them back, then requests the product types. With no reply the selector is hidden.
	 */
	OnReceivedHandler<ShopProductesVo> getProductesHandler = new OnReceivedHandler<ShopProductesVo>() {

		@Override
		public void onReceived(ShopProductesVo data, int error, String msg) {
			if (data != null) {
				listProduct = makeData(data.products);
				if (listProduct != null) {
					len = listProduct.size();
				}
				ShopProductSp.writelen(ProductDetailActivity.this, len);
				if (listProduct != null && listProduct.size() > 0) {
					ShopProductSp.writeProductes(ProductDetailActivity.this,
							listProduct);
				}

				GetShopDishTypeModel model = new GetShopDishTypeModel();
				model.shopId = shopId;
				mShop.GetShopDishType(model, getProductTypeHandler);
			} else {
				layout_select_dish.setVisibility(View.GONE);
				layout_select_dish_handle.setVisibility(View.GONE);
			}
		}

	};

	/**
	 * Last step of the chain: with at least one type it stores the types, resolves position from
	 * listProduct, shows the selector and reads product at that index; with no types it hides the
	 * selector and product stays unset.
	 */
	OnReceivedHandler<GetShopProductTypeVo> getProductTypeHandler = new OnReceivedHandler<GetShopProductTypeVo>() {

		@Override
		public void onReceived(GetShopProductTypeVo data, int error, String msg) {
			if (data != null && data.list.size() > 0) {
				ShopProductTypeSp.write(ProductDetailActivity.this, data.list);
				setCurrentType();
				layout_select_dish.setVisibility(View.VISIBLE);
				product = ShopProductSp.getProduct(ProductDetailActivity.this,
						position);
			} else {
				layout_select_dish.setVisibility(View.GONE);
				layout_select_dish_handle.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Orders products by type id while keeping their input order within each type. Type ids go
	 * into a TreeSet, so groups come out ascending, and each group gathers the products whose
	 * typeId string equals that id's string. Example: typeIds 5, 2, 5, 3 give the order 2, 3, 5,
	 * 5, with the two type-5 products as they came in. An empty input gives an empty list.
	 */
	private List<Product> makeData(List<Product> products) {
		List<Product> newProducts = new ArrayList<Product>();
		if (products.size() > 0) {
			Set set = new TreeSet();
			List<Product> pros;
			List<List<Product>> productList = new ArrayList<List<Product>>();
			for (Product product : products) {
				set.add(product.typeId);
			}
			Iterator it = set.iterator();
			String batchs;
			while (it.hasNext()) {
				batchs = it.next().toString();
				pros = new ArrayList<Product>();
				for (Product product : products) {
					if (batchs.equals(product.typeId + "")) {
						pros.add(product);
					}
				}
				productList.add(pros);
			}
			for (List<Product> as : productList) {
				newProducts.addAll(as);
			}
			return newProducts;
		} else {
			return newProducts;
		}

	}

	/**
	 * Fills the header from the fields copied in handler; status 1 instead replaces the page with
	 * the not-online message, hides praise and collect and skips everything below.
	 */
	private void setData() {
		if (status == 1) {
			layout_parent.removeAllViews();
			layout_parent.addView(no_data_view);
			layout_parise.setVisibility(View.GONE);
			juyiju_top_collect.setVisibility(View.GONE);
			tv_msg.setText(getResources().getString(R.string.msg_no_online_data));
		} else {
			// Each style attribute whose value ends in ";" is replaced on its own with a full-width
			// attribute; the match stays inside the quotes, so the text between tags is kept.
			// dishDesc must be non-null here, because replaceAll runs before the emptiness check.
			String regex = "style=\"([^\"]*);\"";
			dishDesc = dishDesc.replaceAll(regex, "width=\"100%\"");

			
			// Only a non-empty description goes into the WebView, with JavaScript turned off;
			// otherwise the plain text view is shown.
			if (!TextUtils.isEmpty(dishDesc)) {
				wv_desc.loadDataWithBaseURL(null, dishDesc,
						"text/html", "utf-8", null);
				wv_desc.getSettings().setJavaScriptEnabled(false);
				wv_desc.setWebChromeClient(new WebChromeClient());
				wv_desc.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

				wv_desc.setHorizontalScrollBarEnabled(true);
			} else {
				tv_dish_desc.setVisibility(View.VISIBLE);
			}

			layout_parise.setVisibility(View.VISIBLE);
			juyiju_top_collect.setVisibility(View.VISIBLE);
			if (bCollect) {
				juyiju_top_collect.setBackgroundResource(R.drawable.icon_collect_active);
			}
			if (!TextUtils.isEmpty(shopName)) {
				juyiju_top_return.setText(shopName);
			}
			// praiseAmount is 0 here on every call, since handler resets it just before;
			// Praisehandler later raises the counter from its displayed text.
			juyiju_top_uping_tv.setText(praiseAmount + "");
			if (!TextUtils.isEmpty(dishName)) {
				tv_dish_name.setText(dishName);
			}
			tv_old_price.setText("￥" + price);
			tv_rule_price.setText(nowPrice + "");
			// The old price row hides when PriceMaths.compare returns 0 for the two prices; the
			// takeout row needs a non-null price for which compare against "0" returns 1.
			if (PriceMaths.compare(price, nowPrice) == 0) {
				layout_old_price.setVisibility(View.GONE);
			}
			layout_date.setVisibility(View.GONE);
			if (takeoutPrice != null
					&& PriceMaths.compare(takeoutPrice, "0") == 1) {
				layout_takeout_price.setVisibility(View.VISIBLE);
				tv_takeout_price.setText("￥" + takeoutPrice);
			} else {
				layout_takeout_price.setVisibility(View.GONE);
			}
			int width = AndroidUtil.getScreenWidth(this);
			iv_dish.setLayoutParams(new LinearLayout.LayoutParams(width,
					AndroidUtil.getViewHeight(640, 480, width)));
			AndroidUtil.loadImage(UpYunClient.getURL(dishLogo) + "!detail43",
					iv_dish, R.drawable.df);

			// At most four comma-separated tags are shown, e.g. "a,b,c,d,e" shows a to d. Each tag
			// view is followed by a 3 by 3 pixel spacer and uses this activity as click listener,
			// which onClick's default branch recognizes by the parent layout_tag.
			if (!TextUtils.isEmpty(dishTag)) {
				String[] tag = dishTag.split(",");
				int len;
				if (tag.length > 4) {
					len = 4;
				} else {
					len = tag.length;
				}

				for (int i = 0; i < len; i++) {
					TextView tv = new TextView(this);
					tv.setTextSize(9F);
					tv.setTextColor(getResources().getColor(
							R.color.color_orange_stype));
					tv.setGravity(Gravity.CENTER);
					// Horizontal padding is 2 and vertical padding 0, each multiplied by the
					// screen density.
					tv.setPadding(
							(int) (2 * AndroidUtil.getDensity(ProductDetailActivity.this)),
							(int) (0 * AndroidUtil
									.getDensity(ProductDetailActivity.this)),
							(int) (2 * AndroidUtil
									.getDensity(ProductDetailActivity.this)),
							(int) (0 * AndroidUtil
									.getDensity(ProductDetailActivity.this)));
					tv.setText(tag[i]);
					tv.setBackgroundResource(R.drawable.orange_shape_white_bg);
					tv.setOnClickListener(this);
					layout_tag.addView(tv);

					View view = new View(this);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							3, 3);
					view.setLayoutParams(params);
					layout_tag.addView(view);
				}

			}

			// For -2 the product is not known yet, so the shop lookup chain supplies it later;
			// other positions read it from ShopProductSp right away.
			if (position == -2) {
				GetShopInfoModel model = new GetShopInfoModel();
				model.shopId = shopId;
				mShop.GetShopinfo(model, shopDetailHandler);
			} else {
				product = ShopProductSp
						.getProduct(ProductDetailActivity.this, position);
			}

			ic_share.setVisibility(View.VISIBLE);
			// The share URL template holds the literal markers DISHID and SHOPID, which are
			// replaced with the ids from the detail reply.
			String shareulr = Const.dish_share_url;
			shareulr = shareulr.replaceAll("DISHID", productData.id + "");
			shareulr = shareulr.replaceAll("SHOPID", productData.shopId + "");
			initShare(dishName, shareulr,
					UpYunClient.getURL(dishLogo + "!logo120"));// 分享
			// Runs last so the count and buttons match the product just resolved; it returns at
			// once while product is still null.
			setDishSelect();
		}
	}

	public Share share;

	/**
	 * Builds the Share helper for this dish with the page link passed for both link arguments,
	 * site name and text from resources, and the installed-app flags from listPackages; share
	 * results come back through listener.
	 */
	private void initShare(String title, String url, String iamgeUrl) {
		Resources rs = this.getResources();
		share = Share.intivoid(this);
		share.setdata(title, url, rs.getString(R.string.share_sitename), url,
				rs.getString(R.string.share_text), "", iamgeUrl);
		share.setapp(listPackages());
		share.setPlatformActionListener(listener);
	}

	/**
	 * Returns three flags, one per package name in pname order, each 1 when that package appears
	 * in getInstalledApps and 0 otherwise; e.g. only the second package installed gives {0, 1, 0}.
	 */
	private int[] listPackages() {
		int[] is = new int[3];
		ArrayList<String> apps = getInstalledApps(false);
		ArrayList<String> pname = new ArrayList<String>();
		pname.add("com.tencent.mm");
		pname.add("com.tencent.mobileqq");
		pname.add("com.sina.weibo");
		for (String app : apps) {
			for (String p : pname) {
				if (app.equals(p)) {
					if (app.equals("com.tencent.mm")) {
						is[0] = 1;
					} else if (app.equals("com.tencent.mobileqq")) {
						is[1] = 1;
					} else {
						is[2] = 1;
					}
				}
			}
		}
		return is;
	}

	/**
	 * Each callback posts a MSG_ACTION_CCALLBACK message through UIHandler to handleMessage; arg1
	 * carries the outcome (1 complete, 2 error, 3 cancel) and arg2 the action.
	 */
	PlatformActionListener listener = new PlatformActionListener() {
		@Override
		public void onError(Platform platform, int action, Throwable arg2) {
			// 错误
			Message msg = new Message();
			msg.what = MSG_ACTION_CCALLBACK;
			msg.arg1 = 2;
			msg.arg2 = action;
			msg.obj = platform;
			UIHandler.sendMessage(msg, ProductDetailActivity.this);
		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> arg2) {
			// 完成
			Message msg = new Message();
			msg.what = MSG_ACTION_CCALLBACK;
			msg.arg1 = 1;
			msg.arg2 = action;
			msg.obj = platform;
			UIHandler.sendMessage(msg, ProductDetailActivity.this);
		}

		@Override
		public void onCancel(Platform platform, int action) {
			// 取消
			Message msg = new Message();
			msg.what = MSG_ACTION_CCALLBACK;
			msg.arg1 = 3;
			msg.arg2 = action;
			msg.obj = platform;
			UIHandler.sendMessage(msg, ProductDetailActivity.this);
		}
	};

	private static final int MSG_ACTION_CCALLBACK = 2;

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_ACTION_CCALLBACK: {
			switch (msg.arg1) {
			case 2:
				// 错误
				AndroidUtil.myToast(this, "错误");
				break;
			case 3:
				// 取消
				AndroidUtil.myToast(this, "取消");
				break;
			default:
				break;
			}
		}
			break;
		}
		return false;
	}

	/**
	 * Collects package names from the package manager; with getSysPackages false, packages whose
	 * versionName is null are skipped.
	 */
	private ArrayList<String> getInstalledApps(boolean getSysPackages) {
		ArrayList<String> res = new ArrayList<String>();
		List<PackageInfo> packs = getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			if ((!getSysPackages) && (p.versionName == null)) {
				continue;
			}
			res.add(p.packageName);
		}
		return res;
	}

	/**
	 * Outside search (bSearch false) it just finishes. From search it reads the chosen count from
	 * tv_count, with empty counting as 0: below 1 it clears shop data and finishes, otherwise it
	 * opens SelectProductActivity with shop, dish, count, type 3 and submitOrderType, then
	 * finishes.
	 */
	private void goBack() {
		if (!bSearch) {
			finish();
		} else {
			int count;
			if (TextUtils.isEmpty(tv_count.getText().toString())) {
				count = 0;
			} else {
				count = Integer.parseInt(tv_count.getText().toString());
			}
			if (count < 1) {
				DataCleanManager
						.clearShopData(ProductDetailActivity.this);
				finish();
			} else {
				Intent intent = new Intent();
				intent.putExtra("shopId", shopId);
				intent.putExtra("shopName", shopName);
				intent.putExtra("shopLogo", shopLogo);
				intent.putExtra("dishId", dishId + "");
				intent.putExtra("type", 3);
				intent.putExtra("count", count);
				intent.putExtra("submitOrderType", submitOrderType);
				ActionMgr.getInstance().actionTo(
						ProductDetailActivity.this,
						SelectProductActivity.class, intent);

				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);

				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Opens the image viewer on the single dish logo at index 0; nothing happens until a logo
		// is known.
		case R.id.iv_dish:
			if (!TextUtils.isEmpty(dishLogo)) {
				String[] urls = {dishLogo};
				intent = new Intent();
				intent.putExtra("URLS", urls);
				intent.putExtra("position", 0);
				ActionMgr
						.getInstance()
						.actionTo(this, SeeBigImageActivity.class, intent);
			}
			break;
		case R.id.btn_buy_car:
			// Order: save the selection, set the result for the caller, then leave through goBack.
			writerDB();// 保存当前商品的选择
			Result();
			goBack();
			break;
		case R.id.layout_refresh:
			request();
			break;
		case R.id.juyiju_top_return:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.layout_rate:
			setDesAndRateStatus(1);
			break;
		case R.id.iv_minus:
			if (productData == null || product == null) {
				return;
			}
			// Decrementing to 0 toggles isCheck and hides the buy button; setDishSelect then hides
			// the quantity handle because the count is no longer above 0.
			product.buycount--;
			if (product.buycount == 0) {
				product.isCheck = product.isCheck ? false : true;
				btn_buy_car.setVisibility(View.GONE);
			}
			setDishSelect();
			break;
		case R.id.iv_add:
			if (productData == null || product == null) {
				return;
			}
			// The count has no upper bound; the check for 0 below only fires when the count was -1
			// before the tap.
			product.buycount++;
			if (product.buycount == 0) {
				product.isCheck = product.isCheck ? false : true;
			}
			setDishSelect();
			break;
		case R.id.layout_select_dish:
			if (productData == null || product == null) {
				return;
			}
			// Toggles selection and resets the count to 1 on every tap; the buy button appears
			// only for list positions other than -1 and -2.
			product.isCheck = !product.isCheck;
			product.buycount = 1;
			setDishSelect();
			if (position != -1 && position != -2) {
				btn_buy_car.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.layout_des:
			setDesAndRateStatus(0);
			break;
		case R.id.juyiju_top_share:
			share.OnShareChat();
			break;
		case R.id.juyiju_top_collect:
			onCollect();
			break;
		case R.id.juyiju_top_uping:
			onPraise();
			break;
		// Opens the full rating list for this dish with type 1.
		case R.id.main_bottom_btn:
			intent = new Intent();
			intent.putExtra("dishid", dishId);
			intent.putExtra("type", 1);
			intent.putExtra("dishName", dishName);
			intent.putExtra("dishLogo", dishLogo);
			ActionMgr.getInstance().actionTo(this, RateListActivity.class,
					intent);
			break;
		default:
			// A tag of the dish opens the dishes of that tag.
			if (v.getParent() == layout_tag) {
				startActivity(DishListActivity.createIntent(this, ((TextView) v).getText().toString()));
			}
			break;
		}
	}

	/**
	 * tag 0 shows the description and points the adapter at the empty nullList so no rating rows
	 * appear; any other value shows ratings and points it at rateList. dataList follows the same
	 * list.
	 */
	private void setDesAndRateStatus(int tag) {
		if (tag == 0) {
			view_des.setBackgroundColor(getResources().getColor(
					R.color.red_text_color));
			view_rate.setBackgroundColor(getResources().getColor(
					R.color.light_gray_bg));
			tv_des_tip.setTextColor(getResources().getColor(
					R.color.red_text_color));
			tv_rate_tip.setTextColor(getResources().getColor(
					R.color.gray_text_color));
			layout_product_des.setVisibility(View.VISIBLE);
			wv_desc.setVisibility(View.VISIBLE);
			dishrate_layout.setVisibility(View.GONE);
			dataList = nullList;
		} else {
			view_rate.setBackgroundColor(getResources().getColor(
					R.color.red_text_color));
			view_des.setBackgroundColor(getResources().getColor(
					R.color.light_gray_bg));
			tv_des_tip.setTextColor(getResources().getColor(
					R.color.gray_text_color));
			tv_rate_tip.setTextColor(getResources().getColor(
					R.color.red_text_color));
			layout_product_des.setVisibility(View.GONE);
			wv_desc.setVisibility(View.GONE);
			dishrate_layout.setVisibility(View.VISIBLE);
			dataList = rateList;
		}
		rateAdapter.list = dataList;
		rateAdapter.notifyDataSetChanged();// 更新界面
	}

	/**
	 * Writes the possibly changed product back at its index, where the calling list can read the
	 * new count and check state.
	 */
	private void writerDB() {
		ShopProductSp.writeProduct(ProductDetailActivity.this, product,
				position);
	}

	/**
	 * Shows the count and, when the product is checked with a count above 0, the quantity handle
	 * and (except for positions -1 and -2) the buy button; otherwise both are hidden. Does nothing
	 * until both the detail reply and product exist.
	 */
	private void setDishSelect() {
		if (productData == null || product == null) {
			return;
		}
		tv_count.setText(product.buycount + "");
		if (product.isCheck && product.buycount > 0) {
			layout_select_dish_handle.setVisibility(View.VISIBLE);
			if (position != -1 && position != -2) {
				btn_buy_car.setVisibility(View.VISIBLE);
			}
		} else {
			layout_select_dish_handle.setVisibility(View.GONE);
			btn_buy_car.setVisibility(View.GONE);
		}
	}

	/**
	 * Needs a login; without one it opens LoginActivity with a toast instead of sending.
	 */
	private void onPraise() {
		if (LoginUtil.isLogin(getApplicationContext())) {
			PraiseDishModel model = new PraiseDishModel();
			model.dishId = dishId;
			model.shopId = shopId;
			model.userGuid = LoginUtil.getUserGuid(getApplicationContext());
			mShop.PraiseDish(model, Praisehandler);
		} else {
			startActivity(new Intent(this, LoginActivity.class));
			AndroidUtil.myToast(this, getResources().getString(R.string.msg_please_login));
		}
	}

	/**
	 * Sends an uncollect with the id from the earlier collect reply when bCollect is set,
	 * otherwise a collect request; both need a login.
	 */
	private void onCollect() {
		if (LoginUtil.isLogin(getApplicationContext())) {
			if (bCollect) {
				DeleteCollectionDishModel model = new DeleteCollectionDishModel();
				model.collectionDishId = collectionDishId;
				mShop.DeleteCollectionDish(model, deleteCollectionhandler);
			} else {
				CollectionDishModel model = new CollectionDishModel();
				model.guid = LoginUtil.getUserGuid(getApplicationContext());
				model.dishId = dishId;
				model.dishName = dishName;
				model.shopId = shopId;
				mShop.CollectionDish(model, Collectionhandler);
			}
		} else {
			startActivity(new Intent(this, LoginActivity.class));
			AndroidUtil.myToast(this, getResources().getString(R.string.msg_please_login));
		}
	}

	/**
	 * Keeps the returned id for a later uncollect and switches the button to its active image.
	 */
	OnReceivedHandler<CollectionDishVo> Collectionhandler = new OnReceivedHandler<CollectionDishVo>() {
		@Override
		public void onReceived(CollectionDishVo data, int error, String msg) {
			if (data != null) {
				collectionDishId = data.collectionDishId;
				bCollect = true;
				juyiju_top_collect.setBackgroundResource(R.drawable.icon_collect_active);
				AndroidUtil.myToast(ProductDetailActivity.this, "收藏成功");
			} else {
				MessageUtil.showErrorToast(ProductDetailActivity.this, error, msg);
			}
		}
	};

	OnReceivedHandler<DeleteCollectionDishVo> deleteCollectionhandler = new OnReceivedHandler<DeleteCollectionDishVo>() {
		@Override
		public void onReceived(DeleteCollectionDishVo data, int error,
				String msg) {
			if (data != null) {
				bCollect = false;
				juyiju_top_collect.setBackgroundResource(R.drawable.icon_collect_normal);
				AndroidUtil.myToast(ProductDetailActivity.this, "取消收藏");
			} else {
				MessageUtil.showErrorToast(ProductDetailActivity.this, error, msg);
			}
		}
	};

	/**
	 * On success the counter is raised by one from its displayed number, so each successful praise
	 * in one visit adds one locally.
	 */
	OnReceivedHandler<PraiseDishVo> Praisehandler = new OnReceivedHandler<PraiseDishVo>() {

		@Override
		public void onReceived(PraiseDishVo data, int error, String msg) {

			if (data != null) {
				iv_parise.setBackgroundResource(R.drawable.icon_priased_active);
				juyiju_top_uping_tv.setTextColor(getResources().getColor(R.color.yellow));
				AndroidUtil.myToast(ProductDetailActivity.this, "点赞成功");
				juyiju_top_uping_tv.setText(Integer.parseInt(juyiju_top_uping_tv.getText().toString())+1+"");
			} else {
				MessageUtil.showErrorToast(ProductDetailActivity.this, error, msg);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	int count = 0;

	/**
	 * Without the bundle every field keeps its default, so dishId stays -1; position -2 marks
	 * entry from search.
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra(BundleName);
		if (bundle != null) {
			dishId = bundle.getLong(DishId);
			dishName = bundle.getString(DishName);
			SHOPID = bundle.getLong(ShopId);
			position = bundle.getInt(Position);
			orderType = bundle.getInt(OrderType);
			if (position == -2) {
				bSearch = true;
			}
		}
	}

	/**
	 * Result code 0 carries position, shopId and the dish's typeId; nothing is set while the
	 * detail reply is missing.
	 */
	private void Result() {
		if (productData != null) {
			Intent intent = new Intent();
			intent.putExtra("position", position);
			intent.putExtra("shopId", shopId);
			intent.putExtra("typeId", productData.typeId);
			setResult(0, intent);
		}
	}

	/**
	 * Counterpart of getIntentData: packs the values under BundleName with the same keys; position
	 * -1 or -2 hides the selector, and -2 also routes goBack through the search path.
	 */
	public static Intent createIntent(Context activity, long dishId,
			long shopId, String dishName, int position, int orderType) {
		Intent intent = new Intent(activity, ProductDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong(DishId, dishId);
		bundle.putString(DishName, dishName);
		bundle.putLong(ShopId, shopId);
		bundle.putInt(Position, position);
		bundle.putInt(OrderType, orderType);
		intent.putExtra(BundleName, bundle);
		return intent;
	}

	@Override
	public void sendUseful(Long id) {
		DishRateUsefulModel model = new DishRateUsefulModel();
		model.id = id;
		mRate.SendDishRateUseful(model,Usefulhandler);
		openDialog("数据请求中...");
		super.sendUseful(id);
	}
	/**
	 * true reloads page 1 of ratings, whose handler closes the dialog; false or null shows a
	 * failure toast and closes it here.
	 */
	OnReceivedHandler<Boolean> Usefulhandler = new OnReceivedHandler<Boolean>() {

		@Override
		public void onReceived(Boolean data, int error, String msg) {
			if (data != null ) {
				if(data){
				GetDishRateModel model=new GetDishRateModel();
				model.dishId=dishId;
				model.currentPage=1;
				model.maxResult=10;
				mRate.GetDishRate(model, Ratehandler);
				}
				else{
					AndroidUtil.myToast(ProductDetailActivity.this, "请求失败！");
					offDialog();
				}
			} else {
				AndroidUtil.myToast(ProductDetailActivity.this, "请求失败！");
				offDialog();
			}
		}
	};
}
