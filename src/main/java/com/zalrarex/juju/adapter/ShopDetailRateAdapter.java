/*
 * Binds a list of shop reviews into rows showing the reviewer, time, stars, remark text clipped to
 * three lines with an expand toggle, up to five thumbnails, and a collapsible list of per-dish
 * sub-reviews loaded through IRate. Per-row state (text expanded, sub-list open, loaded
 * sub-reviews) is stored on each ShopRate, so getView can rebuild a row from the data alone.
 * openClick fetches dish reviews, caches them in sdlist and inflates their views. goodUseClick
 * sends a "useful" vote and records it in LocalDataManage, so later builds show the vote as
 * already cast. The Activity passed in is cast to BaseActivity for dialogs, toasts and the image
 * viewer.
 */
package com.zalrarex.juju.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.components.RoundImageView;
import com.zalrarex.db.LocalDataManage;
import com.zalrarex.juju.action.ActionMgr;
import com.zalrarex.juju.api.IRate;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.IOnReceivedHandler;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.DishRateUsefulModel;
import com.zalrarex.juju.api.params.GetDishRateListModel;
import com.zalrarex.juju.model.DishDedaiRate;
import com.zalrarex.juju.model.ShopDishRate;
import com.zalrarex.juju.model.ShopRate;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.juju.ui.activity.BaseActivity;
import com.zalrarex.juju.ui.activity.ProductDetailActivity;
import com.zalrarex.juju.ui.activity.SeeBigImageActivity;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.util.AndroidUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopDetailRateAdapter extends BaseAdapter {

	/**
	 * Read live by getCount and getView, so callers that change it must call notifyDataSetChanged.
	 */
	public  List<ShopRate> list;
	private LayoutInflater later;
	private Activity context;
	/**
	 * Width in dp that the thumbnail strip divides among five images.
	 */
	private int dp;
	private DisplayImageOptions options;
	/**
	 * Shared by openClick, which loads dish reviews, and goodUseClick, which sends votes.
	 */
	IRate mRate = EngineITF.get(IRate.class);
	/**
	 * The context must be a BaseActivity, because click handlers and callbacks cast it without
	 * checking.
	 */
	public ShopDetailRateAdapter(Activity context,List<ShopRate> list,int dp) {
		this.list = list;
		this.context=context;
		this.dp=dp;
		later=LayoutInflater.from(context);
		options = AndroidUtil.getDisplayImageOptions(R.drawable.portrait_default);
	}
	class ViewHolder{
		LinearLayout image_list_layout;
		LinearLayout shop_dish_ratelayout;
		LinearLayout add_dish_ratelayout;
		ImageView rate_user_image; 
		TextView rate_name_tv,rate_time_tv;
		RatingBar star_room_ratingbar;
		TextView rate_tv;
		ImageView iv_image1, iv_image2, iv_image3,
		iv_image4, iv_image5;
		View btn_down;
		View open_dishlayout_btn;
		View rate_is_ok;
	}
	/*
	 *复写方法
	 * */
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
	public View getView(int position, View copyView, ViewGroup parent) {
		 // Every call inflates a new row and ViewHolder without using copyView, so all visible
		 // state must come from data.
		 final ShopRate data=list.get(position);
		 final ViewHolder vh=new ViewHolder(); 
		 View view=later.inflate(R.layout.item_shop_rate, null); 
 
		 vh.image_list_layout=(LinearLayout)view.findViewById(R.id.image_list_layout);
		 vh.shop_dish_ratelayout=(LinearLayout)view.findViewById(R.id.shop_dish_ratelayout);
		 vh.add_dish_ratelayout=(LinearLayout)view.findViewById(R.id.add_dish_ratelayout); 
		 vh.rate_user_image=(ImageView)view.findViewById(R.id.rate_user_image); 
		 vh.rate_name_tv=(TextView)view.findViewById(R.id.rate_name_tv);
		 vh.rate_time_tv=(TextView)view.findViewById(R.id.rate_time_tv); 
		 vh.star_room_ratingbar=(RatingBar)view.findViewById(R.id.star_room_ratingbar); 
		 vh.rate_tv=(TextView)view.findViewById(R.id.rate_tv);
		 vh.iv_image1=(ImageView)view.findViewById(R.id.iv_image1);
		 vh.iv_image2=(ImageView)view.findViewById(R.id.iv_image2);
		 vh.iv_image3=(ImageView)view.findViewById(R.id.iv_image3);
		 vh.iv_image4=(ImageView)view.findViewById(R.id.iv_image4);
		 vh.iv_image5=(ImageView)view.findViewById(R.id.iv_image5); 
		 vh.btn_down=view.findViewById(R.id.btn_down);
		 vh.open_dishlayout_btn=view.findViewById(R.id.open_dishlayout_btn);
		 ImageLoader loader = ImageLoader.getInstance();
		 loader.displayImage(UpYunClient.getURL(data.userLogo+"!logo100"),vh.rate_user_image, options);
		 vh.rate_name_tv.setText(data.nickName);
		 vh.rate_time_tv.setText(AndroidUtil.longTime3DateString(data.appraisalTime));
		 vh.star_room_ratingbar.setRating(data.overallStar);
		 vh.rate_tv.setText(data.remark);
		 // 99 lines acts as the expanded state and 3 as collapsed, the same values the click
		 // listener toggles between.
		 vh.rate_tv.setMaxLines(data.isclicktext?99:3);
		 if(data.isclicktext)
			 vh.btn_down.setBackgroundResource(R.drawable.ic_rate_up);
		 // A review with no dish sub-reviews gets no open button.
		 if(data.dishAppraisalAmount==0)
			 vh.open_dishlayout_btn.setVisibility(View.GONE);//没子评论则删除+号
		 // One listener serves all five thumbnails and picks the index from the clicked view's id.
		 imageClick ic=new imageClick();
		  ic.setUrl(data.picPathList);
		  // The cases fall through on purpose: with 3 pictures, case 3 fills iv_image3, then cases
		  // 2 and 1 fill the rest, and break stops there. More than five pictures hides the whole
		  // strip. picPathList must not be null.
		  switch (data.picPathList.size()) {
		  case 0:
			  vh.image_list_layout.setVisibility(View.GONE);
				break;
		case 5:
			loader.displayImage(UpYunClient.getURL(data.picPathList.get(4)+"!logo100"), vh.iv_image5);
			vh.iv_image5.setOnClickListener(ic);
		case 4:
			loader.displayImage(UpYunClient.getURL(data.picPathList.get(3)+"!logo100"), vh.iv_image4);
			vh.iv_image4.setOnClickListener(ic);
		case 3:
			loader.displayImage(UpYunClient.getURL(data.picPathList.get(2)+"!logo100"), vh.iv_image3);
			vh.iv_image3.setOnClickListener(ic);
		case 2:
			loader.displayImage(UpYunClient.getURL(data.picPathList.get(1)+"!logo100"), vh.iv_image2);
			vh.iv_image2.setOnClickListener(ic);
		case 1:
			loader.displayImage(UpYunClient.getURL(data.picPathList.get(0)+"!logo100"), vh.iv_image1);
			vh.iv_image1.setOnClickListener(ic);
			break;
		default:
			vh.image_list_layout.setVisibility(View.GONE);
			break;
		}
		 
		 LinearLayout.LayoutParams params_img =(LinearLayout.LayoutParams) vh.image_list_layout.getLayoutParams();
		 //平分间距，定高度
		 int item_width=(dp-20)/5;
		 params_img.height=(int) AndroidUtil.dp2px(5+item_width, context);
		 vh.image_list_layout.setLayoutParams(params_img);
		 
		 
		// Posted so that it runs after the TextView has laid out its text, when getLineCount and
		// getLayout have values.
		vh.rate_tv.post(new Runnable() {
			@Override
			public void run() {
				 //判断是不是需要收起下拉展示。
				  int count = vh.rate_tv.getLineCount();
				  if(count<3)
				  {
					  vh.btn_down.setVisibility(View.GONE);
					  //3行及以上则需要进一步判断
				  }else{
					//获取最后一行的内容显示是否被截断。
					  Layout layout= vh.rate_tv.getLayout();
					  // Collapsed text has at most three lines, so a nonzero ellipsis count on the
					  // third line means the text was cut. More than three lines only occurs when
					  // the text is expanded, and the button then stays visible so it can collapse
					  // it.
					  if(count==3)
					  {//获得最后一行的省略号个数  当count 为0的时候则认为没有截断。
						   if(layout.getEllipsisCount(count-1)==0)
						    {
							   vh.btn_down.setVisibility(View.GONE);
							}else{
								vh.btn_down.setVisibility(View.VISIBLE);
							}
					   }else
					  {
						  vh.btn_down.setVisibility(View.VISIBLE);
					  }
				  }  
			}
		}); 
		
		 // Toggles data.isclicktext, so the state survives the row being rebuilt.
		 vh.btn_down.setOnClickListener(new click(vh.rate_tv,dp,data));
		 // The openClick constructor also restores the sub-list to its saved open or closed state.
		 vh.open_dishlayout_btn.setOnClickListener(new openClick(vh.shop_dish_ratelayout,vh.add_dish_ratelayout,vh.open_dishlayout_btn,data,position)); 
		return view;
	}


	/**
	 * l1 is the outer container that is shown or hidden, ll receives the inflated sub-review
	 * views, and btn is the toggle whose icon follows the state.
	 */
	class openClick implements View.OnClickListener{
		private LinearLayout l1;
		private LinearLayout ll;
		private ShopRate sr;
		private View btn;
		private int position;
		public openClick(LinearLayout l1, LinearLayout ll, View btn,ShopRate data,int position) { 
			this.l1=l1;
			this.ll=ll;  
			this.sr=data;
			this.btn=btn;
			this.position=position;
			// A list that was open is rebuilt from the cached sdlist without a network call.
			if(data.isClicksub)
			{
				ll.removeAllViews();
				setdish(data.sdlist);
			}else{
				l1.setVisibility(View.GONE);
			} 
		}
		/**
		 * The cache is replaced only by a non-empty result. A null or empty result leaves l1
		 * hidden, and the loading dialog is closed in both cases.
		 */
		IOnReceivedHandler<List<ShopDishRate>> Dishhandler = new OnReceivedHandler<List<ShopDishRate>>() {
			@Override
			public void onReceived(List<ShopDishRate> data, int error,
					String msg) {
				if(data!=null&&data.size()>0)
				{
					sr.sdlist.clear();
					sr.sdlist.addAll(data);
					setdish(data);
				}
				((BaseActivity) context).offDialog();
			}
		};

		/**
		 * Reassigned for each sub-review in setdish, so it ends up holding the last one inflated.
		 */
		private View is_haveuse_iv;

		@Override
		public void onClick(View v) { 
			GetDishRateListModel model=new GetDishRateListModel();
			model.shopAppraisalId=sr.id;
			// This listener is attached only to open_dishlayout_btn in the code shown, so the
			// default branch handles the clicks.
			switch (v.getId()) {
			case R.id.is_haveuse_iv: 
				break;

			default:
				// When hidden, the list is cleared and refetched, and setdish makes it visible
				// once the result arrives. When visible, it is collapsed but sdlist keeps its
				// cached data.
				if(l1.getVisibility()==View.GONE)
				{
					((BaseActivity) context).openDialog("加载商品评论中...");
					ll.removeAllViews();
					mRate.GetDishRateList(model, Dishhandler); 
				}else 
				{
					btn.setBackgroundResource(R.drawable.ic_jtop_down); 
					l1.setVisibility(View.GONE);
					sr.isClicksub=false;
				}
				break;
			}
		}

		/**
		 * Appends one view per review, with a separator between neighbours but none after the
		 * last. Three reviews give three views and two lines.
		 */
		private void setdish(List<ShopDishRate> data) {
			//进行给父父布局重新赋值。
			btn.setBackgroundResource(R.drawable.ic_jtop_up); 
			sr.isClicksub=true;
			l1.setVisibility(View.VISIBLE);
		 
			for(int i=0;i<data.size();i++){
				final ShopDishRate sd=data.get(i);
				View subDishRate = later.inflate(R.layout.view_dish_rate, null);
				RoundImageView rate_user_image=  (RoundImageView) subDishRate.findViewById(R.id.rate_user_image);
				TextView rate_name_tv= (TextView) subDishRate.findViewById(R.id.rate_name_tv);
				TextView good_count_tv= (TextView) subDishRate.findViewById(R.id.good_count_tv);
				TextView rate_tv= (TextView) subDishRate.findViewById(R.id.rate_tv);
				is_haveuse_iv=(View) subDishRate.findViewById(R.id.is_haveuse_iv);
				is_haveuse_iv.setBackgroundResource(R.drawable.ic_youyong_n);
				
				// Stays true when the user is logged out or has no local votes. Inside the loop, a
				// matching id marks the review as voted and stops the loop.
				boolean isclick=true;
				//已登录时按本地记录判断是否已点过有用，并替换图标
				if(LoginUtil.isLogin(context))
				{
					// Local vote records are looked up by order number and the current user name.
					List<ShopDishRate> list=LocalDataManage.getShopDishGoodUseByShopAppraisalId(context,sd.orderNo,LoginUtil.getUserName(context));
					for(ShopDishRate sdr:list)
					{
						if(sd.id.equals(sdr.id)){
							is_haveuse_iv.setBackgroundResource(R.drawable.ic_youyong);
							isclick=false;
							break;
						}else{
							is_haveuse_iv.setBackgroundResource(R.drawable.ic_youyong_n);
							isclick=true; 
						}
					} 
				}
				
				// Reviews already voted on get no listener, so tapping their icon does nothing.
				if(isclick)
					is_haveuse_iv.setOnClickListener(new goodUseClick(good_count_tv,sr,sd));
			
				ImageLoader loader = ImageLoader.getInstance();
				loader.displayImage(UpYunClient.getURL(sd.dishLogo+"!logo100"),rate_user_image); 
				rate_name_tv.setText(sd.dishName); 
				good_count_tv.setText(sd.useful+"");
				rate_tv.setText(sd.remark); 
				rate_name_tv.setOnClickListener(new View.OnClickListener() { 
					@Override
					public void onClick(View view) {
						context.startActivity(ProductDetailActivity
								.createIntent(context,
										sd.dishId, -1L,
										sd.dishName, -1, 0));
					}
				});
				
				rate_user_image.setOnClickListener(new View.OnClickListener() { 
					@Override
					public void onClick(View view) {
						if(!TextUtils.isEmpty(sd.dishLogo))
						{
							// The viewer receives a one-element array that opens at position 0.
							String[] urls=new String[]{sd.dishLogo};
			    			 Intent i = new Intent();  
			    			i.putExtra("URLS", urls);  
			                i.putExtra("position", 0);   
			    			ActionMgr.getInstance().actionTo(context, SeeBigImageActivity.class, i);
						} 
					}
				});
				ll.addView(subDishRate);
				// A separator 1dp tall goes only between reviews.
				if(i!=data.size()-1)
				{
					View line=new View(context);
					ViewGroup.LayoutParams params2=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) AndroidUtil.dp2px(1, context));
					line.setLayoutParams(params2);
					line.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
					ll.addView(line);
				}
			} 
		} 
	}

	/**
	 * Switches the remark between 3 and 99 lines, swaps the arrow icon and saves the choice on the
	 * ShopRate.
	 */
	class click implements View.OnClickListener{
		ShopRate data;
		int dp;
		TextView tv; 
		public click(TextView tv ,int dp,ShopRate data) {
			this.tv=tv; 
			this.dp=dp;
			this.data=data;
		}
		@Override
		public void onClick(View v) {
			if(data.isclicktext)
			{
				tv.setMaxLines(3);
				v.setBackgroundResource(R.drawable.ic_rate_down);
				data.isclicktext=false;
			}else{
				tv.setMaxLines(99);
				v.setBackgroundResource(R.drawable.ic_rate_up);
				data.isclicktext=true;
			}
		}
	}
	
	/**
	 * urls is set once per row before any click and is shared by all five thumbnails.
	 */
	class imageClick implements View.OnClickListener{
		private List<String> urls;
		
		public void setUrl(List<String> urls)
		{
			this.urls=urls;
		}

		/**
		 * Copies the list into an array in the same order, for BaseActivity.intent.
		 */
		private String[] listToS() { 
			String[] Strs=new String[urls.size()];
			for (int i = 0; i < urls.size(); i++) {
				Strs[i]=urls.get(i);
			}
			return Strs;
		}
		@Override
		public void onClick(View v) { 
			// An unknown id falls back to index 0.
			int i = 0;
			switch (v.getId()) {
			case R.id.iv_image1:
				i = 0; 
				break;
			case R.id.iv_image2:
				i = 1;  
				break;
			case R.id.iv_image3:
				i = 2; 
				break;
			case R.id.iv_image4:
				i = 3;  
				break;
			case R.id.iv_image5:
				i = 4;  
				break; 
			}
			((BaseActivity) context).intent(listToS(),i);
		}
		
	}

	/**
	 * sdt is stored but never read in this class. clickView is filled in onClick so the callback
	 * can update that icon.
	 */
	class goodUseClick implements View.OnClickListener{
		private TextView goodCount;
		private ShopDishRate sd;
		private ShopRate sdt;
		private View clickView;
		public goodUseClick(TextView goodCount,ShopRate sdata,ShopDishRate data) {
			this.sd=data;
			this.sdt=sdata;
			this.goodCount=goodCount;
		} 
		@Override
		public void onClick(View v) { 
			if(LoginUtil.isLogin(context))
			{
				String uid=LoginUtil.getUserName(context);
				// This check reads a different local table (by order, dish and user) from the one
				// setdish reads. A request is sent only if this one has no entry.
				List<DishDedaiRate>  list=LocalDataManage.getDishGoodUseByDishIdAndNo(context, sd.orderNo, sd.dishId, uid);
				if(list.size()==0)
				{
					DishRateUsefulModel model=new DishRateUsefulModel();
					model.id=sd.id;
					mRate.SendDishRateUseful(model, Usefulhandler);
					clickView=v;
					((BaseActivity)context).openDialog("发送有用评论中...");
				}
			}else{
				((BaseActivity)context).Toast();
			}
		}
		/**
		 * A null or false result counts as a failure and shows a toast.
		 */
		OnReceivedHandler<Boolean> Usefulhandler=new OnReceivedHandler<Boolean>() {
			@Override
			public void onReceived(Boolean data, int error, String msg) {
				// On success the vote is stored in both local tables. sd.useful is
				// incremented and the new count is shown.
				if(data!=null&&data==true)
				{
					LocalDataManage.insertShopDishGoodUse(context, sd, LoginUtil.getUserName(context));
					// Stores the vote in the dish-level table that onClick checks, so the same
					// dish cannot be voted on twice.
					DishDedaiRate ddr=ShopDishRate.covet(sd);
					LocalDataManage.insertDishGoodUse(context,ddr,sd.dishId,LoginUtil.getUserName(context));
					clickView.setBackgroundResource(R.drawable.ic_youyong);
					sd.useful++;
					goodCount.setText(sd.useful+"");
				}else{
					AndroidUtil.myToast(context, "发送失败！");
				}
				((BaseActivity)context).offDialog();
			}
		};
	} 
	
}
