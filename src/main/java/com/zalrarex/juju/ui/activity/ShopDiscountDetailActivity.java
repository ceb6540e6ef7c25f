/*
 * Shows one shop's discount rates for each day of the week, with seven tabs and a sliding cursor
 * under them. onCreate reads the shop id from the intent, binds the views, places the cursor and
 * asks IShop for the discounts. The callback stores the weekday entries and the default rate, then
 * selects a starting tab. Selecting a tab (setAnimation) slides the cursor from the tab in
 * currIndex, highlights that tab's text and passes the matching list to the shared adapter through
 * setShopDiscount and setWeekData.
 */
package com.zalrarex.juju.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.adapter.ShopDiscountAdapter;
import com.zalrarex.juju.api.IShop;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.GetShopInfoModel;
import com.zalrarex.juju.model.ShopDiscountRateWeek;
import com.zalrarex.juju.model.ShopDiscountRateWeekList;
import com.zalrarex.juju.model.vo.ShopDiscountRateVo;
import com.zalrarex.util.AndroidUtil;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShopDiscountDetailActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Service object whose GetShopDiscount call delivers its result to handlerDiscount.
	 */
	IShop mShop = EngineITF.get(IShop.class);
	private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7;
	private LinearLayout layout1, layout2, layout3, layout4, layout5, layout6,
			layout7;
	private Button btn_back;
	private RelativeLayout layout_back;
	/**
	 * Cursor image under the tabs. It is moved only by TranslateAnimation, so its drawn position
	 * is whatever the last animation left.
	 */
	private ImageView iv_cursor;// 动画图片
	private ListView lv_discount;
	private ShopDiscountAdapter adapter;
	/**
	 * Stays 0 when the intent carries no bundle under BundleName, and the request is then sent
	 * with shop id 0.
	 */
	private long shopId;// 商家ID
	/**
	 * Key of the bundle extra that callers must put the shop id under, stored there as a long
	 * named "SHOPID".
	 */
	private static String BundleName = "SHOPDISCOUNT";// bundle名字
	private int offset = 0;// 动画图片偏移量
	/**
	 * Tab index (0 to 6) that the cursor was last moved to. setAnimation reads it as the
	 * animation's start and then overwrites it.
	 */
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	/**
	 * Weekday entries from the last response. setShopDiscount searches them and they are null
	 * until the callback runs.
	 */
	private List<ShopDiscountRateWeekList> listWeeks;
	/**
	 * Default rate for the fallback row used when no weekday entry applies.
	 */
	private BigDecimal shopDiscountRate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: views must be bound and the cursor measured before the request,
		// because the callback drives setAnimation, which uses iv_cursor, the text views and
		// lv_discount.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_discount_detail);
		getIntentData();
		initView();
		InitImageView();
		httpData();
	}

	/**
	 * 获取传递的数据
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra(BundleName);
		if (bundle != null) {
			shopId = bundle.getLong("SHOPID");
		}
	}

	/**
	 * Callback for the discount request. A null data shows a failure toast and leaves the list
	 * empty. Otherwise it selects tab getCurrentWeek() - 2. A result outside 0 to 6 matches no
	 * case in setAnimation, so every tab stays black and no list is loaded.
	 */
	OnReceivedHandler<ShopDiscountRateVo> handlerDiscount = new OnReceivedHandler<ShopDiscountRateVo>() {

		@Override
		public void onReceived(ShopDiscountRateVo data, int error, String msg) {
			if (data != null) {
				listWeeks = data.listWeeks;
				shopDiscountRate=data.defualtDiscountRate;
				setAnimation(AndroidUtil.getCurrentWeek() - 2);
			} else {
				AndroidUtil.myToast(ShopDiscountDetailActivity.this,
						"店铺折扣详情加载失败!");
			}
		}
	};

	/**
	 * 加载数据
	 */
	private void httpData() {
		GetShopInfoModel model = new GetShopInfoModel();
		model.shopId = shopId;
		mShop.GetShopDiscount(model, handlerDiscount);
	}

	/**
	 * 根据星期几来获得折扣
	 * 
	 * @param week
	 *            星期几
	 */
	private void setShopDiscount(int week) {
		List<ShopDiscountRateWeek> listShopDiscount = null;
		if (listWeeks != null && listWeeks.size() > 0) {
			for (ShopDiscountRateWeekList item : listWeeks) {
				// weekCode为0时适用于每一天
				if (item.weekCode == week || item.weekCode == 0) {
					listShopDiscount = item.listWeeks;
				}
			}
		}
		// With no matching rows, one all-day, any-table row at the default rate is shown, so the
		// list is never empty once data has arrived.
		if (listShopDiscount == null || listShopDiscount.size() == 0) {
			listShopDiscount = new ArrayList<ShopDiscountRateWeek>();
			ShopDiscountRateWeek item = new ShopDiscountRateWeek();
			item.timeName = "全天";
			item.typeName = "不限桌台";
			item.shopDiscountRate = shopDiscountRate;
			listShopDiscount.add(item);
		}
		setWeekData(listShopDiscount);
	}

	/**
	 * 加载数据
	 * 
	 * @param listShopDiscount
	 *            每一天折扣
	 */
	private void setWeekData(List<ShopDiscountRateWeek> listShopDiscount) {
		if (adapter == null) {
			adapter = new ShopDiscountAdapter(this, listShopDiscount, 1);
			lv_discount.setAdapter(adapter);
		} else {
			adapter.list = listShopDiscount;
			adapter.notifyDataSetChanged();
		}
	}

	/** 初始化控件 */
	private void initView() {
		layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout1.setOnClickListener(new DayClick(0));
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		layout2.setOnClickListener(new DayClick(1));
		layout3 = (LinearLayout) findViewById(R.id.layout3);
		layout3.setOnClickListener(new DayClick(2));
		layout4 = (LinearLayout) findViewById(R.id.layout4);
		layout4.setOnClickListener(new DayClick(3));
		layout5 = (LinearLayout) findViewById(R.id.layout5);
		layout5.setOnClickListener(new DayClick(4));
		layout6 = (LinearLayout) findViewById(R.id.layout6);
		layout6.setOnClickListener(new DayClick(5));
		layout7 = (LinearLayout) findViewById(R.id.layout7);
		layout7.setOnClickListener(new DayClick(6));
		lv_discount = (ListView) findViewById(R.id.lv_discount);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		tv5 = (TextView) findViewById(R.id.tv5);
		tv6 = (TextView) findViewById(R.id.tv6);
		tv7 = (TextView) findViewById(R.id.tv7);
	}

	/**
	 * Resets all seven tab labels to black before setAnimation paints the selected one white.
	 */
	@SuppressLint("ResourceAsColor")
	private void setTextColor() {
		tv1.setTextColor(getResources().getColor(R.color.black));
		tv2.setTextColor(getResources().getColor(R.color.black));
		tv3.setTextColor(getResources().getColor(R.color.black));
		tv4.setTextColor(getResources().getColor(R.color.black));
		tv5.setTextColor(getResources().getColor(R.color.black));
		tv6.setTextColor(getResources().getColor(R.color.black));
		tv7.setTextColor(getResources().getColor(R.color.black));
	}

	/**
	 * 切换按钮页卡
	 */
	private void setAnimation(int week) {
		Animation animation = null;
		// One tab width: the gap on both sides of the cursor plus its width, plus 0.5. With a
		// 1080-pixel screen and bmpW 20, offset is 67, so pixel is 67 * 2 + 20 + 0.5 = 154.5.
		float pixel = offset * 2 + bmpW + 0.5f;// 移动一页的偏移量
		setTextColor();
		// Selecting the tab already in currIndex builds no animation, so the cursor stays but the
		// colours and the list are still refreshed.
		switch (week) {
		case 0:
			if (currIndex == 1) {
				animation = new TranslateAnimation(pixel * 1, 0, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(pixel * 2, 0, 0, 0);
			} else if (currIndex == 3) {
				animation = new TranslateAnimation(pixel * 3, 0, 0, 0);
			} else if (currIndex == 4) {
				animation = new TranslateAnimation(pixel * 4, 0, 0, 0);
			} else if (currIndex == 5) {
				animation = new TranslateAnimation(pixel * 5, 0, 0, 0);
			} else if (currIndex == 6) {
				animation = new TranslateAnimation(pixel * 6, 0, 0, 0);
			}
			tv1.setTextColor(getResources().getColor(R.color.white));
			setShopDiscount(1);
			break;
		case 1:
			if (currIndex == 0) {
				animation = new TranslateAnimation(0, pixel * 1, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(pixel * 2, pixel * 1, 0, 0);
			} else if (currIndex == 3) {
				animation = new TranslateAnimation(pixel * 3, pixel * 1, 0, 0);
			} else if (currIndex == 4) {
				animation = new TranslateAnimation(pixel * 4, pixel * 1, 0, 0);
			} else if (currIndex == 5) {
				animation = new TranslateAnimation(pixel * 5, pixel * 1, 0, 0);
			} else if (currIndex == 6) {
				animation = new TranslateAnimation(pixel * 6, pixel * 1, 0, 0);
			}
			tv2.setTextColor(getResources().getColor(R.color.white));
			setShopDiscount(2);
			break;
		case 2:
			if (currIndex == 0) {
				animation = new TranslateAnimation(0, pixel * 2, 0, 0);
			} else if (currIndex == 1) {
				animation = new TranslateAnimation(pixel * 1, pixel * 2, 0, 0);
			} else if (currIndex == 3) {
				animation = new TranslateAnimation(pixel * 3, pixel * 2, 0, 0);
			} else if (currIndex == 4) {
				animation = new TranslateAnimation(pixel * 4, pixel * 2, 0, 0);
			} else if (currIndex == 5) {
				animation = new TranslateAnimation(pixel * 5, pixel * 2, 0, 0);
			} else if (currIndex == 6) {
				animation = new TranslateAnimation(pixel * 6, pixel * 2, 0, 0);
			}
			tv3.setTextColor(getResources().getColor(R.color.white));
			setShopDiscount(3);
			break;
		case 3:
			if (currIndex == 0) {
				animation = new TranslateAnimation(0, pixel * 3, 0, 0);
			} else if (currIndex == 1) {
				animation = new TranslateAnimation(pixel * 1, pixel * 3, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(pixel * 2, pixel * 3, 0, 0);
			} else if (currIndex == 4) {
				animation = new TranslateAnimation(pixel * 4, pixel * 3, 0, 0);
			} else if (currIndex == 5) {
				animation = new TranslateAnimation(pixel * 5, pixel * 3, 0, 0);
			} else if (currIndex == 6) {
				animation = new TranslateAnimation(pixel * 6, pixel * 3, 0, 0);
			}
			tv4.setTextColor(getResources().getColor(R.color.white));
			setShopDiscount(4);
			break;
		case 4:
			if (currIndex == 0) {
				animation = new TranslateAnimation(0, pixel * 4, 0, 0);
			} else if (currIndex == 1) {
				animation = new TranslateAnimation(pixel * 1, pixel * 4, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(pixel * 2, pixel * 4, 0, 0);
			} else if (currIndex == 3) {
				animation = new TranslateAnimation(pixel * 3, pixel * 4, 0, 0);
			} else if (currIndex == 5) {
				animation = new TranslateAnimation(pixel * 5, pixel * 4, 0, 0);
			} else if (currIndex == 6) {
				animation = new TranslateAnimation(pixel * 6, pixel * 4, 0, 0);
			}
			tv5.setTextColor(getResources().getColor(R.color.white));
			setShopDiscount(5);
			break;
		case 5:
			if (currIndex == 0) {
				animation = new TranslateAnimation(0, pixel * 5, 0, 0);
			} else if (currIndex == 1) {
				animation = new TranslateAnimation(pixel * 1, pixel * 5, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(pixel * 2, pixel * 5, 0, 0);
			} else if (currIndex == 3) {
				animation = new TranslateAnimation(pixel * 3, pixel * 5, 0, 0);
			} else if (currIndex == 4) {
				animation = new TranslateAnimation(pixel * 4, pixel * 5, 0, 0);
			} else if (currIndex == 6) {
				animation = new TranslateAnimation(pixel * 6, pixel * 5, 0, 0);
			}
			tv6.setTextColor(getResources().getColor(R.color.white));
			setShopDiscount(6);
			break;
		case 6:
			if (currIndex == 0) {
				animation = new TranslateAnimation(0, pixel * 6, 0, 0);
			} else if (currIndex == 1) {
				animation = new TranslateAnimation(pixel * 1, pixel * 6, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(pixel * 2, pixel * 6, 0, 0);
			} else if (currIndex == 3) {
				animation = new TranslateAnimation(pixel * 3, pixel * 6, 0, 0);
			} else if (currIndex == 4) {
				animation = new TranslateAnimation(pixel * 4, pixel * 6, 0, 0);
			} else if (currIndex == 5) {
				animation = new TranslateAnimation(pixel * 5, pixel * 6, 0, 0);
			}
			tv7.setTextColor(getResources().getColor(R.color.white));
			setShopDiscount(7);
			break;
		}
		// Updated even when no case matched, so the next move starts from this value.
		currIndex = week;
		if (animation != null) {
			animation.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
			animation.setDuration(200);
			iv_cursor.startAnimation(animation);
		}
	}

	/**
	 * Centres the cursor inside the first of seven equal screen slices by moving its image matrix
	 * right by offset.
	 */
	private void InitImageView() {
		iv_cursor = (ImageView) findViewById(R.id.iv_cursor);
		bmpW = iv_cursor.getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Integer division. Example: screen width 1080 and bmpW 20 give (154 - 20) / 2 = 67. A
		// cursor wider than a slice makes offset negative.
		offset = (screenW / 7 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		iv_cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * Click listener for one day tab. It holds the 0-based index given in initView, which runs
	 * from 0 for layout1 to 6 for layout7.
	 */
	class DayClick implements View.OnClickListener {
		private int tag;

		public DayClick(int tag) {
			this.tag = tag;
		}

		@Override
		public void onClick(View arg0) {
			setAnimation(tag);
		}

	}

	/**
	 * The back key closes the screen with the slide-out transition, and the method still returns
	 * the superclass result for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Receives clicks only from layout_back and btn_back, the two views that initView registers
	 * with this. Both branches finish with the same transition, so any view added here would also
	 * close the screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
		case R.id.btn_back:
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		default:
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		}
	}

	/**
	 * Page name reported to MobclickAgent. onResume starts it and onPause ends it, so each start
	 * is paired with an end.
	 */
	private String mPageName = "ShopDiscountDetailActivity";

	@Override
	protected void onPause() {
		super.onPause();
		// The page end is reported before the session pause, the reverse of the order used in
		// onResume.
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 手动统计页面("Activity页面名称或Fragment页面名称")
		MobclickAgent.onResume(this); // 统计时长
	}
}
