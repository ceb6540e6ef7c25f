/*
 * Lists shops for set-meal ordering, one row per FirstSubsidyShop, each row showing a logo, name,
 * distance, a five-star rating and an expandable block of dishes. getView binds a recycled row
 * through HolderView, then setStar draws the rating and setDishItem rebuilds the dish views. Each
 * shop's expanded state lives in its own isclick flag, which ShopClickListener flips before
 * calling notifyDataSetChanged so the list redraws. Tapping a dish runs DishClickListener, which
 * writes the shop and break-time choices to shared preferences before it opens
 * SelectProductActivity. The empty-dish toast casts the context, so the host must be a
 * SetMealOrderActivity.
 */
package com.zalrarex.juju.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.components.RoundImageView;
import com.zalrarex.juju.action.ActionMgr;
import com.zalrarex.juju.app.DataCleanManager;
import com.zalrarex.juju.model.FirstSubsidyShop;
import com.zalrarex.juju.model.SubsidyDish;
import com.zalrarex.juju.sharedpreferences.BreakTimeSp;
import com.zalrarex.juju.sharedpreferences.ShopInfoSp;
import com.zalrarex.juju.ui.activity.MapNavigationActivity;
import com.zalrarex.juju.ui.activity.SelectProductActivity;
import com.zalrarex.juju.ui.activity.SetMealOrderActivity;
import com.zalrarex.juju.ui.activity.ShopDetailActivity;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.LocalData;
import com.zalrarex.util.PriceMaths;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 套餐订餐店铺列表 Adapter
 */
public class SetMealOrderAdapter extends BaseAdapter {
	/**
	 * Used by the click handlers to write preferences and start activities, and cast to
	 * SetMealOrderActivity when a toast is shown.
	 */
	private Activity context;// 上下文对象
	/**
	 * Held by reference from the caller; the adapter never adds or removes entries, but it flips
	 * the isclick flag on them.
	 */
	private List<FirstSubsidyShop> list;// 数据源
	private LayoutInflater lflater;// 布局加载器
	private LayoutInflater lflater2;// 商品布局加载器
	/**
	 * Uses R.drawable.df as the placeholder and is reused for both shop logos and dish pictures.
	 */
	private DisplayImageOptions options;// 选项
	private ImageLoader LoadLogo;// 图片加载器


	public SetMealOrderAdapter(Activity context, List<FirstSubsidyShop> list) {
		this.context = context;
		this.list = list;
		lflater = LayoutInflater.from(context);
		lflater2 = LayoutInflater.from(context);
		options = AndroidUtil.getDisplayImageOptions(R.drawable.df);
		LoadLogo = ImageLoader.getInstance();

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		FirstSubsidyShop itemdata = list.get(position);
		HolderView holder;
		// A newly inflated row stores its HolderView as the view tag and a reused row reads it
		// back, so findViewById runs only once per inflated row.
		if (view == null) {
			view = lflater.inflate(R.layout.item_first_order_breaks, null);
			holder = new HolderView(view, position);
			view.setTag(holder);
		} else {
			holder = (HolderView) view.getTag();
		}
		// A new listener is made on every bind because a recycled row may now show a different
		// position, and an old listener would still point at the previous shop.
		ShopClickListener Click = new ShopClickListener(position);
		holder.layout_shop.setOnClickListener(Click);
		holder.layout_right.setOnClickListener(Click);

		// Both visibilities must be set explicitly, or a reused row would keep the expanded state
		// of the shop it showed before.
		if (itemdata.getIsclick()) {
			holder.order_breaks_adddish_layout.setVisibility(View.VISIBLE);
		} else {
			holder.order_breaks_adddish_layout.setVisibility(View.GONE);
		}
		holder.first_shop_name.setText(itemdata.getShopName());

		// A null or empty distance is treated as "0", so it is drawn through the metre branch.
		String reDis=null;
		if(TextUtils.isEmpty(itemdata.getDistance())){
			reDis="0";
		}else{
			reDis=itemdata.getDistance();
		}

        String distance;
		// Distances below 1000 are rounded and shown in metres, and larger ones are divided by
		// 1000 and shown in km. For example, "850" takes the metre branch and "2500" takes the km
		// branch.
		if(PriceMaths.compare(PriceMaths.build(reDis), "1000")==-1){
            distance =PriceMaths.round(reDis)+"m";
        }else{
            distance =PriceMaths.divide(PriceMaths.build(reDis), "1000")+"km";
        }
        holder.tv_distance.setText(distance);

		float star = itemdata.getOverallAvgStar();
		// A shop whose rating is 0 is drawn with five stars instead of none.
		if (star == 0) {
			star = 5;
		}
		setStar(holder, star);
		setDishItem(holder, itemdata.getDishList(), itemdata.getShopGuid(),itemdata.getShopName(),itemdata.getShopLogo());
		return view;

	}

	/**
	 * 获取订餐时间
	 * 
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	private String getOrderingTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		return str;
	}

	/**
	 * 获取当前系统时间
	 * 
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	private String getCurrentDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		return str;
	}

	/**
	 * 设置商品
	 * 
	 * @param holder
	 * @param list
	 * @param shopGuid
	 * @param shopName
	 * @param shopLogo
	 */
	private void setDishItem(HolderView holder, List<SubsidyDish> list, String shopGuid, String shopName, String shopLogo) {
		// The row may be recycled, so the previous shop's dish views must be removed before this
		// shop's dishes are added.
		holder.order_breaks_adddish_layout.removeAllViews();
		// "!logo" is appended to the stored path before UpYunClient builds the URL.
		LoadLogo.displayImage(
                UpYunClient
                        .getURL(shopLogo+ "!logo"), holder.first_shop_icon,
                options);
		for (SubsidyDish ssd : list) {
			View dishView = lflater2.inflate(R.layout.item_firstorder_dish,
					null);
			TextView tv_dish_name = (TextView) dishView
					.findViewById(R.id.tv_dish_name);
			TextView tv_price = (TextView) dishView
					.findViewById(R.id.tv_price);
			TextView tv_praise_amount = (TextView) dishView
					.findViewById(R.id.tv_praise_amount);
			TextView tv_appraisal = (TextView) dishView
					.findViewById(R.id.tv_appraisal);
			TextView tv_first = (TextView) dishView
					.findViewById(R.id.tv_first);
			TextView tv_now_price = (TextView) dishView
					.findViewById(R.id.tv_now_price);
			ImageView iv_dish_logo = (ImageView) dishView
					.findViewById(R.id.iv_dish_logo);
			RelativeLayout layout_dish = (RelativeLayout) dishView
					.findViewById(R.id.layout_dish);
			 LoadLogo.displayImage(
			 UpYunClient.getURL(ssd.getDishLogo() +
			 "!logo169"), iv_dish_logo,
			 options);

			tv_dish_name.setText(ssd.getDishName());
			BigDecimal price;
			// When priceType is "0", the regular price is used. Any other type uses the special
			// price only while the current time lies strictly between beginTime and endTime, and
			// falls back to the regular price otherwise. In every branch, a null price becomes 0.
			if (ssd.getPriceType().equals("0")) {
				if (ssd.getDishPrice() == null) {
					price = PriceMaths.build("0");
				} else {
					price = ssd.getDishPrice();
				}
			} else {
				long time = System.currentTimeMillis();
				if (ssd.getBeginTime() < time && ssd.getEndTime() > time) {
					if (ssd.getSpecialPrice() == null) {
						price = PriceMaths.build("0");
					} else {
						price = ssd.getSpecialPrice();
					}
				} else {
					if (ssd.getDishPrice() == null) {
						price = PriceMaths.build("0");
					} else {
						price = ssd.getDishPrice();
					}
				}
			}
			// The first regex strips trailing zeros and the second strips a leftover dot, so
			// "12.50" becomes "12.5" and "12.00" becomes "12".
			tv_price
					.setText("￥"
							+ price.toString()
									.replaceAll("0+?$", "")
									.replaceAll("[.]$", ""));
			tv_praise_amount
					.setText(ssd.getPraiseAmount() == null ? "0"
							: "" + ssd.getPraiseAmount());
			tv_appraisal
					.setText(ssd.getAppraisalAmount() == null ? "0"
							: "" + ssd.getAppraisalAmount());

			// The discount shown is the sum of both subsidies, and a zero sum hides the label.
			// Each dish view is freshly inflated, so hiding the label here does not carry over to
			// other dishes.
			BigDecimal Subsidy = PriceMaths.add(ssd.getDsmSubsidy(), ssd.getShopSubsidy());

			if (Subsidy.doubleValue() != 0) {
				tv_first.setText("下单再减"
						+ Subsidy.toString()
								.replaceAll("0+?$", "").replaceAll("[.]$", "")
						+ "元");
			} else {
				tv_first.setVisibility(View.GONE);
			}
			// 隐藏原价
			tv_price.setVisibility(View.GONE);
			tv_now_price
					.setText("￥"
							+ price.toString()
									.replaceAll("0+?$", "")
									.replaceAll("[.]$", ""));
			// The listener captures the dish together with the shop's GUID, name and logo, which
			// DishClickListener writes to preferences and passes in the intent.
			layout_dish.setOnClickListener(new DishClickListener(ssd, shopGuid, shopName, shopLogo));
			holder.order_breaks_adddish_layout.addView(dishView);
		}
	}

	/**
	 * 商品单击事件
	 */
	class DishClickListener implements View.OnClickListener {
		private SubsidyDish dish;
		private String shopGuid;
		private String shopName;
		private String shopLogo;

		public DishClickListener(SubsidyDish dish, String shopGuid, String shopName, String shopLogo) {
			this.dish = dish;
			this.shopGuid = shopGuid;
			this.shopName = shopName;
			this.shopLogo = shopLogo;
		}

		@Override
		public void onClick(View v) {
			// Shop data is cleared and the preferences are rewritten before the activity starts,
			// so the next screen reads this shop's GUID and this dish's default time rather than
			// values left from an earlier selection.
			if (dish != null) {
				// 清除商品数据
				DataCleanManager.clearShopData(context);
				// 订餐时段
				BreakTimeSp.writeBreakTimeOrder(context, dish.getDefaultTime());
				// 店铺GUID
				ShopInfoSp.write(context, shopGuid);
				// submitOrderType: 0 需要选择时间和桌位 1 无需选择时间 2 无需选择桌位 3 都无需选择
				int submitOrderType = 0;
				// Only a quick dish (isQuick 1) changes the type. choiceTime 0 gives 1, and
				// choiceTable 0 with choiceTime set gives 2. When both are 0, the type is first
				// set to 1 and then overwritten with 3. A dish that is not quick stays at 0
				// whatever its flags.
				if (dish.getIsQuick() == 1) {
					if (dish.getChoiceTime() == 0) {
						submitOrderType = 1;
					} else if (dish.getChoiceTable() == 0) {
						submitOrderType = 2;
					}
					// 时段和桌位都不需要选择
					if (dish.getChoiceTime() == 0 && dish.getChoiceTable() == 0) {
						submitOrderType = 3;
					}
				}
				long shopId = dish.getShopId();
				Intent intent = new Intent();
				intent.putExtra("shopId", shopId);
				intent.putExtra("shopName", shopName);
				intent.putExtra("shopLogo", shopLogo);
				// SelectProductActivity receives type 3 together with the dish id, which is passed
				// as a string.
				intent.putExtra("type", 3);
				intent.putExtra("submitOrderType", submitOrderType);
				intent.putExtra("dishId", dish.getDishId() + "");
				ActionMgr.getInstance().actionTo(context,
						SelectProductActivity.class, intent);
			}
		}
	}

	/**
	 * 打星
	 * 
	 * @param holder
	 * @param star
	 */
	private void setStar(HolderView holder, float star) {
		// The int cast truncates, so 3.7 selects case 3. Each case sets only the stars up to its
		// own number. Values below 1 or at 6 and above match no case and leave every star as inflated.
		holder.first_shop_star1.setImageResource(R.drawable.df);
		// Every star is reset first, so a recycled row does not keep stars lit from an earlier
		// shop whose rating covered more cases.
		holder.first_shop_star2.setImageResource(R.drawable.df);
		holder.first_shop_star3.setImageResource(R.drawable.df);
		holder.first_shop_star4.setImageResource(R.drawable.df);
		holder.first_shop_star5.setImageResource(R.drawable.df);
		switch ((int) star) {
		case 1:
			if (star > 0 && star < 1) {
				holder.first_shop_star1.setImageResource(R.drawable.ic_star_half);
			} else {
				holder.first_shop_star1.setImageResource(R.drawable.ic_star_down);
			}
			break;
		case 2:
			if (star > 1 && star < 2) {
				holder.first_shop_star2.setImageResource(R.drawable.ic_star_half);
			} else {
				holder.first_shop_star2.setImageResource(R.drawable.ic_star_down);
			}
			holder.first_shop_star1.setImageResource(R.drawable.ic_star_down);
			break;
		case 3:
			if (star > 1 && star < 2) {
				holder.first_shop_star3.setImageResource(R.drawable.ic_star_half);
			} else {
				holder.first_shop_star3.setImageResource(R.drawable.ic_star_down);
			}
			holder.first_shop_star2.setImageResource(R.drawable.ic_star_down);
			holder.first_shop_star1.setImageResource(R.drawable.ic_star_down);
			break;
		case 4:
			if (star > 1 && star < 2) {
				holder.first_shop_star4.setImageResource(R.drawable.ic_star_half);
			} else {
				holder.first_shop_star4.setImageResource(R.drawable.ic_star_down);
			}
			holder.first_shop_star3.setImageResource(R.drawable.ic_star_down);
			holder.first_shop_star2.setImageResource(R.drawable.ic_star_down);
			holder.first_shop_star1.setImageResource(R.drawable.ic_star_down);
			break;

		case 5:
			if (star > 4 && star < 5) {
				holder.first_shop_star5.setImageResource(R.drawable.ic_star_half);
			} else {
				holder.first_shop_star5.setImageResource(R.drawable.ic_star_down);
			}
			holder.first_shop_star4.setImageResource(R.drawable.ic_star_down);
			holder.first_shop_star3.setImageResource(R.drawable.ic_star_down);
			holder.first_shop_star2.setImageResource(R.drawable.ic_star_down);
			holder.first_shop_star1.setImageResource(R.drawable.ic_star_down);
			break;
		}
	}

	/**
	 * Caches a row's child views so that getView does not look them up again; there is one
	 * instance per inflated row.
	 */
	class HolderView {
		RoundImageView first_shop_icon;
		TextView first_shop_name;
		ImageView first_shop_star1;
		ImageView first_shop_star2;
		ImageView first_shop_star3;
		ImageView first_shop_star4;
		ImageView first_shop_star5;
		LinearLayout order_breaks_adddish_layout;
		LinearLayout layout_shop;
		LinearLayout layout_right;
		TextView tv_distance;


		public HolderView(View view, int position) {
			first_shop_icon = (RoundImageView) view
					.findViewById(R.id.first_shop_icon);
			first_shop_name = (TextView) view
					.findViewById(R.id.first_shop_name);
			first_shop_star1 = (ImageView) view
					.findViewById(R.id.first_shop_star1);
			first_shop_star2 = (ImageView) view
					.findViewById(R.id.first_shop_star2);
			first_shop_star3 = (ImageView) view
					.findViewById(R.id.first_shop_star3);
			first_shop_star4 = (ImageView) view
					.findViewById(R.id.first_shop_star4);
			first_shop_star5 = (ImageView) view
					.findViewById(R.id.first_shop_star5);
			order_breaks_adddish_layout = (LinearLayout) view
					.findViewById(R.id.order_breaks_adddish_layout);
			layout_shop = (LinearLayout) view.findViewById(R.id.layout_shop);
			layout_right = (LinearLayout) view.findViewById(R.id.layout_right);
			tv_distance = (TextView) view.findViewById(R.id.tv_distance);

		}
	}

	/**
	 * The position is captured at bind time, and getView makes a fresh listener on each bind, so
	 * the listener matches the shop the row currently shows.
	 */
	class ShopClickListener implements View.OnClickListener {
		private int position;

		public ShopClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Returns early when the list is null or empty, before any index is used.
			if (list != null && list.size() != 0) {
				FirstSubsidyShop shop = list.get(position);
				switch (v.getId()) {
				case R.id.layout_shop:
					// Only a shop with at least one dish can expand. A shop without dishes shows a
					// toast instead, which requires the context to be a SetMealOrderActivity or
					// the cast fails.
					if (list.get(position).getDishList().size() > 0) {
						list.get(position).setIsclick(!list.get(position).getIsclick());
						notifyDataSetChanged();
					} else {
						((SetMealOrderActivity) context).toast("暂无商品可选择");
					}
					break;
				case R.id.layout_right:
					// Starts navigation from the user's location stored in LocalData to the shop's
					// coordinates, passing the shop's name and address.
					context.startActivity(MapNavigationActivity.createIntent(
							context, LocalData.latitude, LocalData.longitude,
							shop.getLat(), shop.getLon(), shop.getShopName(),
							shop.getShopAddr(),""));
					break;

				default:
					context.startActivity(ShopDetailActivity.createIntent(
							context, shop.getShopId(),0));
					break;
				}
			}
		}
	}

}
