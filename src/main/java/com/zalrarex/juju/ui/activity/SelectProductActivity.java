/*
 * Shows a shop's dishes and dish types side by side, keeps a running cart total, and sends the
 * user to the next ordering step. The menu comes from preference caches or from two chained
 * requests: products first (grouped and padded by makeData), then types (filtered by makeData2
 * through the shared type-id set). The two fragments register their handlers through the public
 * setters, and this activity then talks to them by Message codes. Every cart change flows through
 * sendUpView to UIHandler, which recomputes the total from ShopProductSp, rewrites OrderProductSp
 * and refreshes the cart badge and submit button. The intent extra "type" selects the product
 * request, the back-key confirmation and the next activity.
 */
package com.zalrarex.juju.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.action.ActionMgr;
import com.zalrarex.juju.api.IShop;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.GetShopDishTypeModel;
import com.zalrarex.juju.api.params.GetShopProductModel;
import com.zalrarex.juju.app.MainApplication;
import com.zalrarex.juju.model.DistributionTime;
import com.zalrarex.juju.model.Product;
import com.zalrarex.juju.model.ProductType;
import com.zalrarex.juju.model.Time;
import com.zalrarex.juju.model.vo.GetShopProductTypeVo;
import com.zalrarex.juju.model.vo.ShopProductesVo;
import com.zalrarex.juju.sharedpreferences.Dishsp;
import com.zalrarex.juju.sharedpreferences.GiveTimeSp;
import com.zalrarex.juju.sharedpreferences.OrderProductSp;
import com.zalrarex.juju.sharedpreferences.ShopProductSp;
import com.zalrarex.juju.sharedpreferences.ShopProductTypeSp;
import com.zalrarex.juju.sharedpreferences.Timesp;
import com.zalrarex.juju.ui.fragment.BaseFoodRightFragment;
import com.zalrarex.juju.ui.fragment.SelectProdcutFragment;
import com.zalrarex.juju.ui.fragment.SelectProductTypeFragment;
import com.zalrarex.juju.ui.lnterface.MenuFoodInterface;
import com.zalrarex.juju.ui.popup.LookDishPopupWindow;
import com.zalrarex.juju.ui.popup.LookDishPopupWindow.popinterface;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.MessageUtil;
import com.zalrarex.util.PriceMaths;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 功能：选择菜品页面
 */
@SuppressLint("HandlerLeak")
public class SelectProductActivity extends FragmentActivity implements
		OnClickListener, Serializable, MenuFoodInterface, popinterface {

	private static final long serialVersionUID = 2576980377L;

	/**
	 * 店家的唯一ID
	 */
	private long shopId;

	/**
	 * 店家名称的TextView
	 */
	private TextView juyiju_top_text;
	
	/**
	 * Shop API facade; its callbacks arrive through the OnReceivedHandler fields below, which
	 * onDestroy closes.
	 */
	IShop mShop = EngineITF.get(IShop.class);
	private TextView tv_select_bug_car;// 购物车上面的数量
	private TranslateAnimation lanout, lanin; // 分类动画
	private FrameLayout left;// 左侧布局
	private LinearLayout left_layout;// 左侧布局layout
	/**
	 * 店家名称
	 */
	private String shopName;
	/**
	 * 外卖平均送达时间（分钟）
	 */
	private int averageTime;
	private ImageView iv_select_bug_car; // 购物车图标
	private LinearLayout layout_parent; // 分类布局 prent
	private String stopshoptime = "";// 营业结束时间值
	private String startshoptime = "";// 营业开始时间值
	/**
	 * Raw product list from the last product response, before grouping and padding.
	 */
	public List<Product> productes;// 用于接收 商户.产品
	/**
	 * Dish types in display order, either read from ShopProductTypeSp or built by makeData2;
	 * onActivityResult searches it by id.
	 */
	public List<ProductType> lists;// 菜单分类
	/**
	 * Product count, first read from Dishsp in getintent and overwritten only when a response
	 * carries a non-null product list.
	 */
	public int productesLen = 0;// 产品数量
	/**
	 * Sum of buycount over checked products, recomputed from scratch by calculateMoney; isbuy and
	 * the cart icon test it against zero.
	 */
	public int allbuycount = 0;// 购买总数量
	/**
	 * Cart total built by calculateMoney; UIHandler compares it with lowestCost in the takeout
	 * flow.
	 */
	private BigDecimal addbuymoney = null;// 购买总金额
	boolean flag = true;
	private RelativeLayout select_bug_car_layout;
	private PopupWindow PopBuyCar;// 购物车 明细弹出
	private RelativeLayout ok_layout;// 筛选确定
	private String shopLogo;// 商铺LOGO
	/**
	 * Set before initfragment runs; the search listener checks it so inter never posts to
	 * soHandler or mLeftHandler before the fragments have had a chance to register them.
	 */
	public boolean isrun = false;// 菜品与分类是否已显示（Fragment 已建立）
	private TextView tv_type_name; // 分类名称
	private ImageView btn_type_1;// 展示分类
	public ImageView buyImg;

	private View fragmentView;

	/**
	 * 监听搜索输入框
	 */
	class SearchTextChangedListener implements TextWatcher {
		private CharSequence temp;

		@Override
		public void afterTextChanged(Editable s) {
			// Any edit, including clearing the field, reaches inter, so an empty query restores
			// the full list.
			String shousuo = s.toString();
			// Search runs only once the dishes and their types are shown (isrun), because inter
			// posts to handlers the fragments register.
			if (isrun == true) {
				inter(shousuo);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
			// Hides the field as soon as it is emptied; afterTextChanged still runs and inter("")
			// then resets the list.
			if (s.toString().equals("")) {
				et_search.setVisibility(View.GONE);
			}
		}
	}

	private Fragment selectProductFragment;
	private Fragment selectProductTypeFragment;
	/**
	 * Parsed from the "dishId" extra in getintent, 0 when absent.
	 */
	public long productId = 0;// 单品跳转时的ID
	private ImageView btn_type_2, btn_search;
	private EditText et_search;

	private Button brack;
	/**
	 * Only read from the intent when type is 3; it picks the next screen in the submit listener
	 * and is passed on as an extra.
	 */
	private int submitOrderType = 0;

	/**
	 * Read from the intent only for type 3; not used elsewhere in this class.
	 */
	public int count = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must be 0 and data must carry "typeId"; the loop then matches it against the
		// loaded types.
		if (requestCode == 0 && resultCode == 0) {
			if (data != null) {
				long typeId = data.getLongExtra("typeId", 0);
				// On a match it sends code 1 with the type and code 2 with the position to
				// mHandler, so setMhandler must already have been called, then refreshes the
				// totals.
				for (ProductType sdt : lists) {
					if (typeId == sdt.id) {
						sendPraductView(1, sdt);
						sendPraductView(2, data.getIntExtra("position", 0));
						sendUpView();
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getintent();
		setContentView(R.layout.activity_selectfood);
		initUi();
		httpdish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Types 1 and 3 consume the key and leave the choice to the dialog; other types finish
			// with the slide-out animation and still fall through to the default handling.
			if (type == 1 || type == 3) {
				dialog();
				// 由对话框决定是否退出
				return true;
			} else {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Type ids seen by makeData, kept across calls; as a TreeSet it returns them in ascending
	 * order, and that order drives both the product grouping and the type list.
	 */
	@SuppressWarnings("rawtypes")
	private Set set = new TreeSet();

	/**
	 * 按类型分组产品，数量为奇数的分组补一个空产品
	 **/
	private List<Product> makeData(List<Product> productes) {
		// Builds the list type by type: for ids 5 and 2 with three products of type 5 and two of
		// type 2, the result is the two type-2 products, then the three type-5 products plus one
		// placeholder. Every group therefore has an even size.
		List<Product> list = new ArrayList<Product>();
		if (productes.size() > 0) {
			// 遍历 取产品的类型：用于分开Fragment
			List<List<Product>> lists = new ArrayList<List<Product>>();
			for (Product product : productes) {
				// Adds to the shared set without clearing it, so ids from earlier calls in this
				// activity stay in it.
				set.add(product.typeId);
			}
			// Groups by comparing the id's string form with product.typeId + "", one full pass
			// over the products per id.
			Iterator it = set.iterator();
			// 按产品类型添加 大小
			while (it.hasNext()) {
				Object o = it.next();
				String batchs = o.toString();
				List<Product> price = new ArrayList<Product>();
				for (Product product : productes) {
					if (batchs.equals(product.typeId + "")) {
						price.add(product);
					}
				}
				// 单列填充空的
				if (price.size() % 2 != 0) {
					// Placeholder carries id -1, the group's type id, empty texts and zero prices,
					// so it lands inside its own type's group.
					Product product = new Product(-1, -1,
							Long.valueOf(batchs), "", "", "",
							PriceMaths.build("0.0"), "", "",
							PriceMaths.build("0.0"));
					price.add(product);
				}
				lists.add(price);
			}
			for (List<Product> as : lists) {
				list.addAll(as);
			}
			return list;
		}
		return list;
	}

	/**
	 * Keeps only types whose id is in the set filled by makeData, in the set's ascending order;
	 * types with no products are dropped, so makeData must run first.
	 */
	private List<ProductType> makeData2(List<ProductType> productTypes) {
		List<ProductType> list = new ArrayList<ProductType>();
		if (productTypes.size() > 0) {
			// 按已有产品的类型顺序筛选分类
			Iterator it = set.iterator();
			// A type id that appears twice in productTypes is added twice.
			while (it.hasNext()) {
				Object o = it.next();
				String batchs = o.toString();
				for (ProductType productType : productTypes) {
					if (batchs.equals(productType.id + "")) {
						list.add(productType);
					}
				}
			}
			return list;
		}
		return list;
	}

	private UIHandler UIhandler;

	/**
	 * 请求菜单
	 **/
	private void httpdish() {
		// 数据请求中加载的页面
		linearlayout.removeAllViews();
		// Shows the loading view until cached data is shown, the product request is sent, or an
		// error view replaces it.
		linearlayout.addView(AndroidUtil.showRequestDataView(this));
		UIhandler = new UIHandler();
		// A non-empty type cache skips both network requests; the fragments are then built from
		// the cached preferences.
		lists = ShopProductTypeSp.get(this);
		// Same layout steps as the type response handler: swap in the category layout, build both
		// fragments, show the submit bar and set a 45 dp top and 60 dp bottom margin.
		if (lists != null && lists.size() > 0) {
			isrun = true;
			linearlayout.removeAllViews();
			linearlayout.addView(layout_parent);
			initfragment();
			initleftfragment();
			ok_layout.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			para.setMargins(0, (int) AndroidUtil.dp2px(45, this), // px
					0, (int) AndroidUtil.dp2px(60, this));// px
			linearlayout.setLayoutParams(para);
			sendUpView();
		} else {
			// Without a network only a toast appears and the loading view stays, since initerror
			// is not called here.
			if (AndroidUtil.isNetworkConnected(getApplicationContext())) {
				GetShopProductModel model = new GetShopProductModel();
				model.shopId = shopId;
				// Type 1 fetches the takeout product list; all other types use the general product
				// request.
				if (type == 1) {
					mShop.GetShopProductsForTakeout(model, getProductesHandler);
				} else {
					mShop.GetShopProducts(model, getProductesHandler);
				}
			} else {
				AndroidUtil.myToast(this,
						getResources().getString(
								R.string.msg_unnetwork_connected));
			}
		}
	}

	/**
	 * 获取菜单
	 **/
	OnReceivedHandler<ShopProductesVo> getProductesHandler = new OnReceivedHandler<ShopProductesVo>() {
		@Override
		public void onReceived(ShopProductesVo data, int errorcode,
				String errormessage) {
			// Null data means failure: it shows the error view with a retry tap and a toast.
			if (data != null) {
				productes = data.products;
				// A null product list leaves productesLen at its earlier value, and that value is
				// what gets written to Dishsp.
				if (productes != null) {
					productesLen = data.products.size();
				}
				Dishsp.writelen(SelectProductActivity.this, productesLen);
				// 存储菜品数据
				if (productes != null && productes.size() > 0) {
					ShopProductSp.writeProductes(SelectProductActivity.this,
							makeData(productes));
				}
				// The type request is chained after the products because makeData2 filters types
				// with the ids makeData collected.
				httpclient();// 再次查询菜单类型
			} else {
				productesLen = 0;
				initerror(MessageUtil.getErrorMsg(errorcode, errormessage));
				MessageUtil.showErrorToast(SelectProductActivity.this,
						errorcode, errormessage);
			}
		}
	};

	/**
	 * 相应的Handler处理
	 **/
	public Handler mHandler, Lefthandler, soHandler;
	/**
	 * mLeftHandler receives code 2 during a search and code 3 when it is cleared; mRightHandler is
	 * only cleared of code 1 messages in onDestroy here.
	 */
	public Handler mLeftHandler;
	public Handler mRightHandler;

	/**
	 * 返回键的dialog点击事件
	 **/
	protected void dialog() {
		// Confirm finishes with the slide-out animation; cancel only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(
				R.string.msg_order_no_ok));
		builder.setTitle(getResources().getString(
				R.string.title_dailog));
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
						overridePendingTransition(R.anim.push_right_in,
								R.anim.push_right_out);
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private LinearLayout linearlayout;
	public int type;
	
	private OnReceivedHandler<GetShopProductTypeVo> handler = new OnReceivedHandler<GetShopProductTypeVo>() {
		@Override
		public void onReceived(GetShopProductTypeVo data, int errorcode,
				String errormessage) {
			// Success needs at least one type; the filtered list is cached, so later visits take
			// the cache path in httpdish.
			if (data != null && data.list.size() > 0) {
				isrun = true;// 显示搜索
				linearlayout.removeAllViews();
				linearlayout.addView(layout_parent);
				lists = makeData2(data.list);
				// 存储类型数据
				ShopProductTypeSp.write(SelectProductActivity.this, lists);
				initfragment();
				initleftfragment();
				ok_layout.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);
				para.setMargins(0, (int) AndroidUtil.dp2px(45,
						SelectProductActivity.this), // px
						0, (int) AndroidUtil.dp2px(60,
								SelectProductActivity.this));// px
				linearlayout.setLayoutParams(para);
				sendUpView();
			} else {
				// Code 200 with no types counts as an empty menu and shows the no-dish message
				// without an error toast.
				if (errorcode == 200) {
					initerror(getResources().getString(
							R.string.msg_no_dishdetail_data));
				} else {
					initerror(MessageUtil.getErrorMsg(errorcode, errormessage));
					MessageUtil.showErrorToast(SelectProductActivity.this,
							errorcode, errormessage);
				}
			}
		}
	};

	private LinearLayout error_layout;

	private void getintent() {
		Intent intent = getIntent();
		// Missing extras give shopId 0 and type -1; type -1 falls into the default branches for
		// the back key and for submit.
		shopId = intent.getLongExtra("shopId", 0);
		shopName = intent.getStringExtra("shopName");
		type = intent.getIntExtra("type", -1);
		shopLogo = intent.getStringExtra("shopLogo");
		// Seeds the product count from the last stored value, in case the product response carries
		// no list.
		productesLen = Dishsp.getlen(this);
		stopshoptime = intent.getStringExtra("sst");
		startshoptime = intent.getStringExtra("sat");
		String dish = intent.getStringExtra("dishId");
		// A missing "dishId" gives 0; any other value must parse as a long.
		productId = (dish != "0" && dish != null) ? Long.parseLong(dish) : 0;
		
		// Only type 3 reads the order mode and count, and only type 1 reads the takeout fields;
		// lowestCost defaults to 0 when empty.
		if (type == 3) {
			submitOrderType = intent.getIntExtra("submitOrderType", 0);
			count = intent.getIntExtra("count", 0);
		} else if (type == 1) {
			averageTime = intent.getIntExtra("averageTime", 0);
			takeoutTag = intent.getStringExtra("takeoutTag");
			remark = intent.getStringExtra("remark");
			String sLowestCost = intent.getStringExtra("lowestCost");
			if (TextUtils.isEmpty(sLowestCost)) {
				lowestCost = PriceMaths.build("0");
			} else {
				lowestCost = PriceMaths.build(sLowestCost);
			}
		}
		/**
		 * 记录本页面，以便统一结束
		 * */
		if (MainApplication.finish == null) {
			MainApplication.finish = new ArrayList<>();
		}
		// Adds the activity to the application's shared finish list, created on first use.
		MainApplication.finish.add(this);
	}
	
	private String takeoutTag;
	private String remark;
	private BigDecimal lowestCost;

	private void httpclient() {
		// Without a network it shows both a toast and the error view; tapping that view restarts
		// from httpdish.
		if (AndroidUtil.isNetworkConnected(getApplicationContext())) {
			GetShopDishTypeModel model = new GetShopDishTypeModel();
			model.shopId = shopId;
			mShop.GetShopDishType(model, handler);
		} else {
			AndroidUtil.myToast(this,
					getResources().getString(R.string.msg_unnetwork_connected));
			initerror(getResources().getString(
					R.string.msg_unnetwork_connected));
		}
	}

	private void initerror(String str) {
		// Replaces the container content with the no-data view and makes the whole container a
		// retry target.
		linearlayout.removeAllViews();
		View vi = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.view_no_data, null);
		TextView tv_morebtn = (TextView) vi.findViewById(R.id.tv_msg);
		tv_morebtn.setText(str);
		linearlayout.addView(vi);
		linearlayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				httpdish();
			}
		});
	}

	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Submitting needs at least one item; otherwise it only shows a toast.
			if (isbuy()) {
				Intent intent = new Intent();
				intent.putExtra("type", type);
				intent.putExtra("shopId", shopId);
				intent.putExtra("shopName", shopName);
				intent.putExtra("shopLogo", shopLogo);
				intent.putExtra("sst", stopshoptime);
				intent.putExtra("sat", startshoptime);
				intent.putExtra("submitOrderType", submitOrderType);

				// For type 3, modes 0 and 2 go to time selection, mode 1 to table selection and
				// mode 3 to the address page. Modes 1 and 3 first store the current date and time
				// for this shop, with Id 0 and -1 respectively.
				if (type == 3) {
					if (submitOrderType == 0 || submitOrderType == 2) {
						ActionMgr.getInstance().actionTo(
								SelectProductActivity.this,
								SelectTimeActivity.class, intent);
					} else if (submitOrderType == 1) {
						Time time = new Time();
						time.Id = 0;
						time.shopId = shopId;
						time.time = getOrderingTime();
						time.date = getCurrentDate();
						time.ischerk = true;
						Timesp.writetime(SelectProductActivity.this, time,
								shopId);
						ActionMgr.getInstance().actionTo(
								SelectProductActivity.this,
								SelectTableActivity.class, intent);
					} else if (submitOrderType == 3) {
						Time time = new Time();
						time.Id = -1;
						time.shopId = shopId;
						time.time = getOrderingTime();
						time.date = getCurrentDate();
						time.ischerk = true;
						Timesp.writetime(SelectProductActivity.this, time,
								shopId);
						ActionMgr.getInstance().actionTo(
								SelectProductActivity.this,
								SetAddressActivity.class, intent);
					}
				} else if (type == 1) {
					// Takeout stores today's date and the current time plus averageTime as the
					// delivery time before opening confirmation.
					DistributionTime Dtime = new DistributionTime();
					Dtime.date = getCurrentDate();
					Dtime.time = getTakeoutTime();
					GiveTimeSp.writetime(getApplicationContext(), Dtime);
					ActionMgr.getInstance().actionTo(
							SelectProductActivity.this,
							TakeoutOrderConfirmActivity.class, intent);
				}else{
					ActionMgr.getInstance().actionTo(
							SelectProductActivity.this,
							SetAddressActivity.class, intent);
				}
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);

			} else {
				AndroidUtil.myToast(getApplicationContext(), getResources()
						.getString(R.string.msg_no_select_dish));
			}
		}

	};

	/**
	 * 初始化
	 **/
	@SuppressWarnings("deprecation")
	private void initUi() {
		brack = (Button) findViewById(R.id.juyiju_top_return);
		brack.setText("");
		juyiju_top_text = (TextView) findViewById(R.id.juyiju_top_text);
		juyiju_top_text.setText(shopName);

		// 商户标题修改为店名

		brack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (type == 1 || type == 3) {
					dialog();
				} else {
					finish();
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}
			}
		});

		select_bug_car_layout = (RelativeLayout) findViewById(R.id.select_bug_car_layout);
		error_layout = (LinearLayout) findViewById(R.id.error_layout); // 承载菜品Fragment的Layout
		layout_parent = (LinearLayout) findViewById(R.id.layout_parent);// 分类Layout
		tv_type_name = (TextView) findViewById(R.id.tv_type_name); // 分类名称

		fragmentView = LayoutInflater.from(this).inflate(
				R.layout.view_product_fragment, null);
		left_layout = (LinearLayout) fragmentView
				.findViewById(R.id.left_layout);
		left = (FrameLayout) fragmentView.findViewById(R.id.left);
		right = (FrameLayout) fragmentView.findViewById(R.id.right);

		btn_type_1 = (ImageView) findViewById(R.id.btn_type_1); // 展开分类
		btn_type_2 = (ImageView) fragmentView.findViewById(R.id.btn_type_2); // 缩小分类

		btn_type_1.setOnClickListener(this);
		btn_type_2.setOnClickListener(this);

		intiBomUi();

		et_search = (EditText) findViewById(R.id.et_search);
		et_search.addTextChangedListener(new SearchTextChangedListener());
		btn_search = (ImageView) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);

		// Builds the four side-panel animations once; getStateAnim needs left, which is assigned
		// above.
		out = getStateAnim();
		in = getPullAnim();
		// 展开动画
		lanout = getOutAnimation();
		lanin = getInAnimation();

	}

	private Button are_you_buy;

	private TextView selectfood_money;
	private ScaleAnimation in;
	private ScaleAnimation out;

	/**
	 * 初始化订单提交
	 **/
	private void intiBomUi() {
		// The content container used by httpdish, initerror and the fragment setup.
		linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
		selectfood_money = (TextView) findViewById(R.id.selectfood_money);
		are_you_buy = (Button) findViewById(R.id.are_you_buy);
		are_you_buy.setOnClickListener(click);
		ok_layout = (RelativeLayout) findViewById(R.id.ok_layout);
		iv_select_bug_car = (ImageView) findViewById(R.id.iv_select_bug_car);
		tv_select_bug_car = (TextView) findViewById(R.id.tv_select_bug_car);
		iv_select_bug_car.setOnClickListener(this);
	}

	/**
	 * 计算购物车数量与金额，并保存已选菜品
	 **/
	private void calculateMoney() {
		// Starts from zero and clears OrderProductSp, so every call rebuilds the order from the
		// product cache.
		allbuycount = 0;
		addbuymoney = PriceMaths.build("0.00");
		int position = 0;
		OrderProductSp.clear(this);
		List<Product> list = ShopProductSp.getProductList(this);
		for (Product data : list) {
			if (data.isCheck) {
				// Checked products are written with consecutive positions 0, 1, 2 and so on, in
				// product-list order.
				OrderProductSp.writeProduct(this, data, position);
				allbuycount += data.buycount;
				// Line amount is nowPrice times buycount; for 12.50 × 2 and 3.00 × 1 the count is
				// 3 and the total is 28.00.
				BigDecimal addbuycarmoney = PriceMaths.muc(data.nowPrice,
						PriceMaths.build(Integer.toString(data.buycount)));
				addbuymoney = PriceMaths.add(addbuymoney, addbuycarmoney);
				position++;
			}
		}
		// Non-zero totals are shown through the double's string form, so 28.00 appears as 28.0;
		// zero is shown as 0.00.
		double d = addbuymoney.doubleValue();
		selectfood_money.clearComposingText();
		if (d == 0) {
			selectfood_money.setText("0.00");
		} else {
			selectfood_money.setText(d + "");
		}

	}

	/**
	 * 初始化Fragment
	 * */
	private void initfragment() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Puts the shared fragment view, which holds the left and right frames, into the content
		// area before the right fragment is placed in it.
		error_layout.removeAllViews();
		error_layout.addView(fragmentView, params);
		selectProductFragment = new SelectProdcutFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft3 = fm.beginTransaction();
		ft3.replace(R.id.right,
				(Fragment) selectProductFragment);
		// commitAllowingStateLoss lets the commit go through even when the network callback
		// arrives after the activity's state was saved.
		ft3.commitAllowingStateLoss();
	}

	private FrameLayout right;

	/**
	 * 初始化Fragment的Left
	 * */
	private void initleftfragment() {
		// The type list goes into the left frame of the same fragment view, so initfragment must
		// run first.
		selectProductTypeFragment = new SelectProductTypeFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.left,
				(Fragment) selectProductTypeFragment);
		ft.commitAllowingStateLoss();
	}

	/**
	 * 判断有无购物
	 **/
	private boolean isbuy() {
		if (allbuycount > 0)
			return true;
		else
			return false;

	}

	@Override
	protected void onDestroy() {
		// Closes both network callbacks and drops pending code 1 messages to the fragment
		// handlers.
		handler.doClose();
		getProductesHandler.doClose();
		if (mRightHandler != null) {
			mRightHandler.removeMessages(1);
		}
		if (mHandler != null) {
			mHandler.removeMessages(1);
		}
		super.onDestroy();
	}

	/**
	 * 清空sharedPreferences 更新界面金额
	 **/
	public void sendUpView() {
		Message msg = new Message();
		msg.what = 1;
		// Does nothing until httpdish has created UIhandler.
		if (UIhandler != null) {
			UIhandler.sendMessage(msg);
		}
	}

	/**
	 * 向右侧菜品Handler发送消息
	 **/
	private void sendPraductView(int type, Object o) {
		Message msg = new Message();
		msg.what = type;
		msg.obj = o;
		// Needs mHandler registered by the product fragment; it carries a code and a payload.
		mHandler.sendMessage(msg);
	}

	/**
	 * Casts the product fragment to BaseFoodRightFragment and asks it to refresh its adapter.
	 */
	public void upRightFragment() {
		((BaseFoodRightFragment) selectProductFragment).upDataAdapter();
	}

	public void setMhandler(Handler handler) {
		mHandler = handler;
	}

	public void setLeftHandler(Handler handler) {
		mLeftHandler = handler;
	}

	public void setLeftUiHandler(Handler uiHandler) {
		Lefthandler = uiHandler;
	}

	public void setSohandler(Handler soHandler) {
		this.soHandler = soHandler;
	}

	/**
	 * 修改购物车价格Handler 更新分类购物的栏目
	 **/
	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only code 1 is handled: recalculate, tell the left panel through code 1, then
			// refresh the badge and button.
			if (msg.what == 1) {
				calculateMoney();// 计算金额
				if (Lefthandler != null) {
					Message mes = new Message();
					mes.what = 1;
					Lefthandler.sendMessage(mes);
				}

				// The badge and the filled cart icon show only when something is in the cart.
				if (allbuycount > 0) {
					tv_select_bug_car.setText(allbuycount + "");
					tv_select_bug_car.setVisibility(View.VISIBLE);
					iv_select_bug_car.setBackgroundResource(R.drawable.icon_buy_car2);
				} else { // 购物车空：数量恢复
					tv_select_bug_car.setText(allbuycount + "");
					tv_select_bug_car.setVisibility(View.GONE);
					iv_select_bug_car.setBackgroundResource(R.drawable.icon_buy_car);
				}

				// 外卖未达到起送价时不能提交
				if (type == 1 && PriceMaths.compare(addbuymoney, lowestCost) == -1) {
					// In the takeout flow a compare result of -1 between total and lowestCost
					// greys out and disables submit.
					are_you_buy.setClickable(false);
					are_you_buy.setBackgroundResource(R.drawable.gray_bg);
					// The shortfall is printed without trailing zeros or a trailing dot: 7.50
					// shows as 7.5 and 8.00 as 8.
					are_you_buy.setText("  差"
							+ PriceMaths.dec(lowestCost, addbuymoney)
									.toString().replaceAll("0+?$", "")
									.replaceAll("[.]$", "") + "元起送   ");
					are_you_buy.setTextSize(18f);
				} else {
					are_you_buy.setClickable(true);
					are_you_buy
							.setBackgroundResource(R.drawable.pinkred_bg);
					are_you_buy.setText("确定");
					are_you_buy.setTextSize(20f);
				}
				
			}
		}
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
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	private String mPageName = "SelectFoodActivity";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_select_bug_car:
			// The cart popup opens only when the cart holds items; the bar under it is hidden
			// until offliner restores it.
			if (allbuycount > 0) {
				select_bug_car_layout.setVisibility(View.GONE);
				InitPopBuyCar();
				PopBuyCar.showAtLocation((View) findViewById(R.id.ok_layout),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.btn_search:

			// Hiding the field also clears it, which through the text listener restores the full
			// list.
			if (et_search.getVisibility() == View.GONE) {
				et_search.setVisibility(View.VISIBLE);
			} else {
				et_search.setVisibility(View.GONE);
				et_search.setText("");
			}
			break;
		case R.id.btn_type_1:

		// Both the expand and collapse buttons just toggle the side panel.
		case R.id.btn_type_2:
			upLeft();
			break;
		default:
			break;
		}
	}

	/**
	 * 切换左侧动画
	 */
	public void upLeft() {
		// Toggles on visibility; the panel is set GONE only when the hide animation ends.
		if (left.getVisibility() == View.GONE) {
			forceLeftV();
		} else {
			forceLeftG();
		}
	}

	/**
	 * 左侧栏目是否显示
	 */
	public boolean isLeft() {
		if (left.getVisibility() == View.GONE) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 隐藏 左侧 栏目
	 */
	public void forceLeftG() {
		// The panel shrinks toward its left edge while its content slides out; getStateAnim's end
		// listener sets it GONE.
		left.startAnimation(out);
		left_layout.startAnimation(lanout);
	}

	/**
	 * 显示 左侧 栏目
	 */
	public void forceLeftV() {
		// Runs the grow and slide-in animations first, then makes the panel visible so they are
		// seen.
		left.startAnimation(in);
		left_layout.startAnimation(lanin);
		left.setVisibility(View.VISIBLE);
	}

	/**
	 * 搜索自动发布
	 * 
	 * @param data
	 */
	public void inter(String data) {
		// A non-empty query sends the matches with code 1 to soHandler and code 2 to mLeftHandler;
		// both must already be registered.
		if (!data.equals("")) {
			Message somsg = new Message();
			somsg.obj = shousuo(data);
			somsg.what = 1;
			soHandler.sendMessage(somsg);

			Message lmsg = new Message();
			lmsg.what = 2;
			mLeftHandler.sendMessage(lmsg);

		} else {
			// An empty query resends the full cached list with code 0 and code 3 to the left
			// panel.
			Message somsg = new Message();
			somsg.obj = ShopProductSp.getProductList(this);
			somsg.what = 0;
			soHandler.sendMessage(somsg);

			Message lmsg = new Message();
			lmsg.what = 3;
			mLeftHandler.sendMessage(lmsg);

		}
	}

	/**
	 * 菜品搜索
	 * 
	 * @param data
	 *            搜索框中输入的数据
	 * @return 名称包含搜索内容的菜品
	 */
	private List<Product> shousuo(String data) {
		List<Product> getPro = new ArrayList<Product>();
		List<Product> list = ShopProductSp.getProductList(this);
		// Reads the padded cache, so placeholder entries are checked too; null entries are
		// skipped.
		for (Product dt : list) {
			// Plain case-sensitive substring match on dishName, with no trimming.
			if (dt != null && dt.dishName.indexOf(data) != -1) {
				getPro.add(dt);
			}
		}
		return getPro;
	}

	/**
	 * 弹出POP
	 * */
	private void InitPopBuyCar() {
		// Each tap builds a new popup with the current cart count.
		PopBuyCar = new LookDishPopupWindow(this, 0, type);
		PopBuyCar.update();
		((LookDishPopupWindow) PopBuyCar).setCarView(allbuycount + "");
	}

	/**
	 * 设置动画视图的起始位置
	 **/
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		// Places the view with margins equal to the window coordinates, so the animation starts
		// where the tap happened.
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	private ViewGroup anim_mask_layout;// 动画layout

	/**
	 * 在窗口根布局上创建动画层
	 **/
	private ViewGroup createAnimLayout() {

		// The overlay is added to the window's decor view, so it can cover the whole screen,
		// action bar included.
		ViewGroup rootView = (ViewGroup) getWindow()
				.getDecorView();
		LinearLayout animLayout = new LinearLayout(this);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		animLayout.setLayoutParams(lp);
		// Uses Integer.MAX_VALUE as the overlay's view id.
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);

		return animLayout;
	}

	/**
	 * 设置购物车动画
	 * */
	public void setShopCartAnim(final View v, int startLocation[]) {
		anim_mask_layout = null;
		// Each call adds a new overlay layer to the decor view.
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v,
				startLocation);
		int[] endLocation = new int[2];// 存储动画结束位置的X、Y坐标
		// Only the cart icon's y position is used; x is fixed below.
		iv_select_bug_car.getLocationInWindow(endLocation);// 购物车图标的位置
		// Moves from the start x to 33 dp from the left: at density 2 and a start of 400 px, endX
		// is -400 + 66 = -334.
		int endX = 0 - startLocation[0]
				+ (int) (33 * AndroidUtil.getDensity(this));// 动画位移的X坐标
		// The vertical drop reaches the cart icon's y; for a start at 300 and the icon at 1200 it
		// is 900 px.
		int endY = endLocation[1] - startLocation[1];// 动画位移的y坐标
		TranslateAnimation translateAnimationX = new TranslateAnimation(0,
				endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				0, endY);
		// Linear horizontal and accelerating vertical motion run together over 600 ms, giving a
		// curved path.
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		AnimationSet set = new AnimationSet(false);

		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(600);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				// The ball is shown only while the animation runs and hidden at the end.
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * 
	 * 动画：显示隐藏
	 * 
	 * 一个从大到小变化的动画
	 * 
	 */

	protected ScaleAnimation getStateAnim() {
		// Scales width from 1 to 0 about the left edge over 500 ms, and keeps the collapsed state
		// after it ends.
		ScaleAnimation hiddenAction = new ScaleAnimation(1.0F, 0.0F, 1.0F, 1.0F,
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
				0.0F);
		hiddenAction.setFillAfter(true);
		hiddenAction.setDuration(500L);

		hiddenAction.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// This end callback is what actually hides the panel, so upLeft and isLeft report
				// it visible until the animation finishes.
				left.setVisibility(View.GONE);
			}
		});

		return hiddenAction;

	}

	/**
	 * 动画：显示隐藏
	 * 
	 * @return 一个从小到大变化的动画
	 */
	protected ScaleAnimation getPullAnim() {
		// The reverse: width grows from 0 to full about the left edge over 500 ms.
		ScaleAnimation pullAction = new ScaleAnimation(0.0F, 1.0F, 1.0F, 1.0F,
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
				0.0F);
		pullAction.setDuration(500L);
		pullAction.setFillAfter(true);
		return pullAction;
	}

	protected TranslateAnimation getOutAnimation() {
		// Slides the content left by its own width over 500 ms; without fill-after it snaps back
		// at the end.
		TranslateAnimation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				-1f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0f);
		anim.setDuration(500L);
		return anim;
	}

	protected TranslateAnimation getInAnimation() {
		// Slides in from one width to the left over 750 ms and stays in place afterwards.
		TranslateAnimation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0f);
		anim.setDuration(750L);
		anim.setFillAfter(true);
		return anim;
	}

	/***
	 * 更新分类名称
	 * */
	@Override
	public void upMenuFoodNema(String name) {
		tv_type_name.setText(name);
	}

	/**
	 * 购物车弹窗关闭后恢复购物车栏
	 */
	@Override
	public void offliner() {
		select_bug_car_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取当前时间（时:分）
	 */
	@SuppressLint("SimpleDateFormat")
	private String getOrderingTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String mDateTime = formatter.format(curDate);
		return mDateTime;
	}

	/**
	 * 外送时间
	 * */
	private String getTakeoutTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		// Adds averageTime minutes to the current time: with 30 minutes at 11:45 it returns 12:15.
		Date curDate = new Date(
				System.currentTimeMillis() + averageTime * 60 * 1000);// 获取外送时间
		String mDateTime = formatter.format(curDate);
		return mDateTime;
	}

	/**
	 * 获取当前日期
	 **/
	private String getCurrentDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String mDateTime = formatter.format(curDate);
		return mDateTime;
	}

}
