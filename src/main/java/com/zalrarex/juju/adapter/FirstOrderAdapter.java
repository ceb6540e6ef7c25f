/*
 * Binds a list of FirstSubsidyShop rows. Each row is a shop header (logo, name, distance, star
 * rating) above an expandable list of its SubsidyDish entries with regular, special and subsidised
 * prices. getView recycles rows through HolderView and rebuilds the dish list on every bind. A
 * ShopClickListener made per bind either toggles the shop's isclick flag, which getView reads to
 * show or hide the dishes, or opens map navigation. Tapping a dish runs DishClickListener, which
 * resets stored shop data and writes the shop, default break time and a one-count Product to
 * shared preferences. It then picks the next ordering screen from the dish's quick, time and table
 * flags.
 */
package com.zalrarex.juju.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.zalrarex.juju.model.Product;
import com.zalrarex.juju.model.SubsidyDish;
import com.zalrarex.juju.model.Time;
import com.zalrarex.juju.sharedpreferences.BreakTimeSp;
import com.zalrarex.juju.sharedpreferences.OrderProductSp;
import com.zalrarex.juju.sharedpreferences.ShopInfoSp;
import com.zalrarex.juju.sharedpreferences.Timesp;
import com.zalrarex.juju.ui.activity.FirstOrderBreaksActivity;
import com.zalrarex.juju.ui.activity.MapNavigationActivity;
import com.zalrarex.juju.ui.activity.SelectTableActivity;
import com.zalrarex.juju.ui.activity.SelectTimeActivity;
import com.zalrarex.juju.ui.activity.SetAddressActivity;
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

public class FirstOrderAdapter extends BaseAdapter{
	/**
	 * When a shop without dishes is tapped, ShopClickListener casts this to
	 * FirstOrderBreaksActivity to show a toast, so it must be that activity then.
	 */
	private Activity context;
	private LayoutInflater lflater;
	private ImageLoader LoadLogo;
	private LayoutInflater lflater2;
	/**
	 * Held by reference; the click listeners look shops up by position when tapped, not when
	 * bound.
	 */
	private List<FirstSubsidyShop> list;
	private DisplayImageOptions options;
	
	public FirstOrderAdapter(Activity context, List<FirstSubsidyShop> list){
		this.context=context;
		this.list=list;
		lflater=LayoutInflater.from(context);
		lflater2=LayoutInflater.from(context);
		options =new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
		options = AndroidUtil.getDisplayImageOptions(R.drawable.df);
		LoadLogo=ImageLoader.getInstance();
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
		final FirstSubsidyShop itemdata=list.get(position);
		HolderView holder;
		if(view == null){
			view=lflater.inflate(R.layout.item_first_order_breaks, null);
			holder=new HolderView(view,position);
			view.setTag(holder);
		}else{
			holder=(HolderView)view.getTag();
		}
		
		
		// A new listener is bound each time because a recycled row may now show a different
		// position.
		ShopClickListener Click=new ShopClickListener(position);
		holder.layout_shop.setOnClickListener(Click);
		holder.layout_right.setOnClickListener(Click);
		
		// isclick is the expand state that ShopClickListener toggles; it is kept on the model, so
		// it survives row recycling.
		if(itemdata.getIsclick())
			holder.order_breaks_adddish_layout.setVisibility(View.VISIBLE);
		else
			holder.order_breaks_adddish_layout.setVisibility(View.GONE);
		
		holder.first_shop_name.setText(itemdata.getShopName());

		String reDis;
		
		// A null or empty distance counts as 0, which takes the metre branch below.
		if(TextUtils.isEmpty(itemdata.getDistance()))
			reDis="0";
		else
			reDis=itemdata.getDistance();

		String distance;
		// Below 1000 the value is rounded and shown with m, otherwise divided by 1000 and shown
		// with km; for example 850 takes the metre branch and 2500 the km branch.
		if(PriceMaths.compare(PriceMaths.build(reDis), "1000")==-1)
			distance=PriceMaths.round(reDis)+"m";
		else
			distance=PriceMaths.divide(PriceMaths.build(reDis), "1000")+"km";
			
		holder.tv_distance.setText(distance);
		
		float star=itemdata.getOverallAvgStar();
		// A zero average is drawn as five full stars rather than five empty ones.
		if(star==0){
			star=5;
		}
		setStar(holder, star);
		setDishItem(holder,itemdata.getDishList(),itemdata.getShopGuid(),itemdata.getShopName(),itemdata.getShopLogo());
		
		return view;
	}
	
	/**
	 * Current device time as HH:mm in the default time zone, stamped on the Time that
	 * DishClickListener stores.
	 */
	private String getOrderingTime(){
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");

		// 获取当前时间
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}
	
	/**
	 * Current date as yyyy-MM-dd, paired with getOrderingTime when DishClickListener builds a
	 * Time.
	 */
	private String getCurrentDate(){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); 
		// 获取当前时间
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}
	
	/**
	 * Rebuilds one row's dish views from scratch; shopGuid, shopName and shopLogo go to each
	 * DishClickListener so a tap can store them.
	 */
	private void setDishItem(HolderView holder,List<SubsidyDish> list,String shopGuid,String shopName ,String shopLogo){
		// The row may be recycled from another shop, so its old dish views must be removed before
		// this shop's are added.
		holder.order_breaks_adddish_layout.removeAllViews();
		
		LoadLogo.displayImage(UpYunClient.getURL(shopLogo+"!logo"), holder.first_shop_icon,options );
		
		// list must be non-null; an empty list leaves the dish area empty.
		for(SubsidyDish ssd:list){
			View dishView=lflater2.inflate(R.layout.item_firstorder_dish, null);
			TextView tv_dish_name=(TextView) dishView.findViewById(R.id.tv_dish_name);
			TextView tv_price=(TextView) dishView.findViewById(R.id.tv_price);
			TextView tv_praise_amount=(TextView) dishView.findViewById(R.id.tv_praise_amount);
			TextView tv_appraisal=(TextView) dishView.findViewById(R.id.tv_appraisal);
			TextView tv_first=(TextView) dishView.findViewById(R.id.tv_first);
			TextView tv_now_price=(TextView) dishView.findViewById(R.id.tv_now_price);
			ImageView iv_dish_logo=(ImageView) dishView.findViewById(R.id.iv_dish_logo);
			RelativeLayout layout_dish=(RelativeLayout) dishView.findViewById(R.id.layout_dish);
			
			LoadLogo.displayImage(UpYunClient.getURL(ssd.getDishLogo()+"!logo169"),iv_dish_logo,options);
			tv_dish_name.setText(ssd.getDishName());
		
			BigDecimal price;
			// priceType "0" always uses dishPrice. Any other value uses specialPrice only while
			// now lies strictly between beginTime and endTime, and dishPrice outside that window.
			// A null price becomes 0 in every case. getPriceType is dereferenced, so it must not
			// be null.
			if(ssd.getPriceType().equals("0")){
				if(ssd.getDishPrice()==null)
					price=PriceMaths.build("0");
				else
					price=ssd.getDishPrice();
			}else{
				long time=System.currentTimeMillis();
				if(ssd.getBeginTime()<time&&ssd.getEndTime()>time){
					if(ssd.getSpecialPrice()==null)
						price=PriceMaths.build("0");
					else
						price=ssd.getSpecialPrice();
				}else{
					if(ssd.getDishPrice()==null)
						price=PriceMaths.build("0");
					else
						price=ssd.getDishPrice();
				}		
			}
			
			// The two regexes strip trailing zeros and then a trailing dot, so "12.50" becomes
			// "12.5" and "8.00" becomes "8".
			tv_price.setText("￥" + price.toString().replaceAll("0+?$", "")
					.replaceAll("[.]$", ""));
			
			
			tv_praise_amount.setText(ssd.getPraiseAmount()==null?"0":""+ssd.getPraiseAmount());
			tv_appraisal.setText(ssd.getAppraisalAmount()==null?"0":""+ssd.getAppraisalAmount());
			
			// Both subsidies together form the discount; for example 3 and 2 give 5, shown as
			// 特权优惠5元.
			BigDecimal Subsidy = PriceMaths.add(ssd.getDsmSubsidy(),
					ssd.getShopSubsidy());
			if(Subsidy.doubleValue()!=0){
				tv_first.setText("特权优惠"+
						Subsidy.toString().replaceAll("0+?$", "")
								.replaceAll("[.]$", "")+ "元");
			}else{
				// Each dish view is freshly inflated, so hiding the label here never carries over
				// to another dish.
				tv_first.setVisibility(View.GONE);
			}
			// Now price is the chosen price minus the subsidy; a price of 20 with a subsidy of 5
			// shows ￥15.
			BigDecimal nowPrice = PriceMaths.dec(price, Subsidy);
			tv_now_price.setText("￥"
					+PriceMaths.dec(price, Subsidy).toString().replaceAll("0+?$", "")
							.replaceAll("[.]$", ""));
			
			// The original price line is hidden when it equals the now price, as happens with a
			// zero subsidy.
			if (PriceMaths.compare(price, nowPrice)==0)
				tv_price.setVisibility(View.GONE);
			else
				tv_price.setVisibility(View.VISIBLE);
			
			layout_dish.setOnClickListener(new DishClickListener(ssd,shopGuid,shopName,shopLogo));
			holder.order_breaks_adddish_layout.addView(dishView);
		}
	}
	
	
	/**
	 * Serves both the shop header and the navigation area of a row; the position is captured at
	 * bind time, and the shop is read from list when tapped.
	 */
	class ShopClickListener implements View.OnClickListener{
		private int position;
		public ShopClickListener(int position){
			this.position=position;
		}
		
		@Override
		public void onClick(View v) {
			if(list==null||list.size()==0)   //防止异常  为空指针
				return ; 
			final FirstSubsidyShop shop=list.get(position);
			switch (v.getId()) {
			case R.id.layout_shop:
				// Only shops with dishes can expand; toggling the flag and calling
				// notifyDataSetChanged makes getView show or hide the dish area.
				if(list.get(position).getDishList().size()>0){
					list.get(position).setIsclick(!list.get(position).getIsclick());
					notifyDataSetChanged();
				}else{
					((FirstOrderBreaksActivity)context).toast("暂无商品可选择");
				}
				break;
				
			// Starts map navigation from the position stored in LocalData to the shop's
			// coordinates.
			case R.id.layout_right:
				context.startActivity(MapNavigationActivity.createIntent(context,
						LocalData.latitude, LocalData.longitude, shop.getLat(),
						shop.getLon(), shop.getShopName(),
						shop.getShopAddr(),""));
				break;
			}
		}
	}
	
	
	/**
	 * Carries one dish and its shop details into the ordering flow; all state is written to
	 * preferences before navigating, so the next screen can read it.
	 */
	class DishClickListener implements View.OnClickListener{
		private SubsidyDish dish;
		private String shopGuid;
		private String shopName;
		private String shopLogo;
		
		public DishClickListener (SubsidyDish dish,String shopGuid,String shopName ,String shopLogo){
			this.dish=dish;
			this.shopGuid=shopGuid;
			this.shopName=shopName;
			this.shopLogo=shopLogo;
		}
		
		@Override
		public void onClick(View view) {
			if(dish==null)
				return;
			
			// Clears the data of any previously chosen shop before the new shop, break time and
			// product are written.
			DataCleanManager.clearShopData(context);
			BreakTimeSp.writeBreakTimeOrder(context, dish.getDefaultTime());
			ShopInfoSp.write(context, shopGuid);
			
			// For quick dishes, choiceTime 0 gives 1, or else choiceTable 0 gives 2, and both 0
			// give 3 because the later check overrides. Non-quick dishes, and quick dishes with
			// both flags non-zero, stay 0; for example choiceTime 0 with choiceTable 1 gives 1.
			int submitOrderType=0 ;
			if(dish.getIsQuick()==1){
				if (dish.getChoiceTime() == 0)
					submitOrderType = 1;
				else if (dish.getChoiceTable() == 0)
					submitOrderType = 2;
				if (dish.getChoiceTime() == 0 && dish.getChoiceTable() == 0)
					submitOrderType = 3;
			}
			
			long shopId=dish.getShopId();
			Intent intent = new Intent();
			intent.putExtra("shopId", shopId);
			intent.putExtra("shopName", shopName);
			intent.putExtra("shopLogo", shopLogo);
			intent.putExtra("type", 3);
			intent.putExtra("submitOrderType", submitOrderType);
			intent.putExtra("dishId", ""+dish.getDishId());
			// The dish becomes a single selected Product stored at index 0, so the order screens
			// start with one of this dish already chosen.
			Product product=new Product(dish.getDishId(), dish.getShopId(), dish.getTypeId(), dish.getDishName(),
					 dish.getDishLogo(), null, dish.getDishPrice(), dish.getUnit(), "", dish.getDishPrice());
			product.isCheck=true;
			product.buycount=1;
			OrderProductSp.writeProduct(context, product, 0);
			intent.putExtra("sst", "00:00");
			intent.putExtra("sat", "23:59");
			
			// Types 0 and 2 still need a time, so they go to time selection.
			if ( submitOrderType == 0  ||   submitOrderType == 2 ) {
				ActionMgr.getInstance().actionTo(context, SelectTimeActivity.class,
						intent); 
			} else if (submitOrderType == 1) {
				// Type 1 skips time selection by storing now as the chosen Time, then asks for a
				// table.
				Time time=new Time();
				time.Id = 0L;
				time.shopId=shopId;
				time.time=getOrderingTime();
				time.date=getCurrentDate();
				time.ischerk=true;
				Timesp.writetime(context, time,shopId);
				
				ActionMgr.getInstance().actionTo(context, SelectTableActivity.class,
						intent);
				
			}else if(submitOrderType==3){
				Time time=new Time();
				time.Id = 0L;
				time.shopId=shopId;
				time.time=getOrderingTime();
				time.date=getCurrentDate();
				time.ischerk=true;
				Timesp.writetime(context, time,shopId);
				// Overwrites the break time written from getDefaultTime above; this type also
				// skips time selection and goes straight to the address screen.
				BreakTimeSp.writeBreakTimeOrder(context, 1440);
				
				ActionMgr.getInstance().actionTo(context, SetAddressActivity.class,
						intent);
			}
		}
	}
	
	// the star count is rounded up so a fractional rating shows a half star
	private void setStar(HolderView holder,float number){
		// Only the star at index ceil(number) may be half; all stars below it are full. For
		// example, 3.5 gives stars 1-3 full and star 4 half, while 4.0 gives stars 1-4 full.
		// Values outside (0, 5] match no case and leave every star as first inflated.
		holder.first_shop_star1.setImageResource(R.drawable.df);
		holder.first_shop_star2.setImageResource(R.drawable.df);
		holder.first_shop_star3.setImageResource(R.drawable.df);
		holder.first_shop_star4.setImageResource(R.drawable.df);
		holder.first_shop_star5.setImageResource(R.drawable.df);
		int star=(int)Math.ceil(number);
		switch (star) {
		case 1:
			if(number>0&&number<1)
				holder.first_shop_star1.setImageResource(R.drawable.ic_star_half);
			else
				holder.first_shop_star1.setImageResource(R.drawable.ic_star_down);
			break;
		case 2:
			if(number>1&&number<2)
				holder.first_shop_star2.setImageResource(R.drawable.ic_star_half);
			else
				holder.first_shop_star2.setImageResource(R.drawable.ic_star_down);
			
			holder.first_shop_star1.setImageResource(R.drawable.ic_star_down);
			break;
		case 3:
			if(number>2&&number<3)
				holder.first_shop_star3.setImageResource(R.drawable.ic_star_half);
			else
				holder.first_shop_star3.setImageResource(R.drawable.ic_star_down);
			
			holder.first_shop_star2.setImageResource(R.drawable.ic_star_down);
			holder.first_shop_star1.setImageResource(R.drawable.ic_star_down);
			break;
		case 4:
			if(number>3&&number<4)
				holder.first_shop_star4.setImageResource(R.drawable.ic_star_half);
			else
				holder.first_shop_star4.setImageResource(R.drawable.ic_star_down);
			
			holder.first_shop_star3.setImageResource(R.drawable.ic_star_down);
			holder.first_shop_star2.setImageResource(R.drawable.ic_star_down);
			holder.first_shop_star1.setImageResource(R.drawable.ic_star_down);
			break;
			
		case 5:
			if(number>4&&number<5)
				holder.first_shop_star5.setImageResource(R.drawable.ic_star_half);
			else
				holder.first_shop_star5.setImageResource(R.drawable.ic_star_down);
			
			holder.first_shop_star4.setImageResource(R.drawable.ic_star_down);
			holder.first_shop_star3.setImageResource(R.drawable.ic_star_down);
			holder.first_shop_star2.setImageResource(R.drawable.ic_star_down);
			holder.first_shop_star1.setImageResource(R.drawable.ic_star_down);
			break;
		}
	}
	
	
	/**
	 * Caches a row's child views, found once at inflation, so rebinding a recycled row skips
	 * findViewById.
	 */
	class HolderView{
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

		
		public HolderView(View view,int position){
			first_shop_icon=(RoundImageView) view.findViewById(R.id.first_shop_icon);
			first_shop_name=(TextView) view.findViewById(R.id.first_shop_name);
		
			first_shop_star1=(ImageView) view.findViewById(R.id.first_shop_star1);
			first_shop_star2=(ImageView) view.findViewById(R.id.first_shop_star2);
			first_shop_star3=(ImageView) view.findViewById(R.id.first_shop_star3);
			first_shop_star4=(ImageView) view.findViewById(R.id.first_shop_star4);
			first_shop_star5=(ImageView) view.findViewById(R.id.first_shop_star5);
			
			order_breaks_adddish_layout=(LinearLayout) view.findViewById(R.id.order_breaks_adddish_layout);
			layout_shop=(LinearLayout) view.findViewById(R.id.layout_shop);
			layout_right=(LinearLayout) view.findViewById(R.id.layout_right);
			tv_distance=(TextView) view.findViewById(R.id.tv_distance);
		}
	}
}
