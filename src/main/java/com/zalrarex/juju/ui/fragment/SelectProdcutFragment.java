/*
 * Shows the right-hand product grid of the product selection screen and keeps it in step with the
 * type list on the left. onAttach registers mHandler and soHandler with the host
 * SelectProductActivity, and copies its order type and edited product id. The product list is read
 * slot by slot from ShopProductSp. The product being edited is marked once on first load. Messages
 * from the left list scroll the grid (what 0), record the current type (what 1) or reload one
 * product (what 2). While the list is flinging, the scroll listener reports the type of the top
 * visible product back to the left handler. soHandler swaps the shown list for search results or
 * back.
 */
package com.zalrarex.juju.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.zalrarex.R;
import com.zalrarex.components.ProdcutFragmentGridview;
import com.zalrarex.juju.adapter.ShopProductAdapter;
import com.zalrarex.juju.model.Product;
import com.zalrarex.juju.model.ProductType;
import com.zalrarex.juju.sharedpreferences.ShopProductSp;
import com.zalrarex.juju.ui.activity.ProductDetailActivity;
import com.zalrarex.juju.ui.activity.SelectProductActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 菜单右侧 界面
 * */
@SuppressLint("HandlerLeak") public class SelectProdcutFragment extends BaseFoodRightFragment{
	
	 /**
	  * Host activity cast in onAttach; every handler, gesture and click path here calls into it,
	  * so the host must be a SelectProductActivity.
	  */
	 private SelectProductActivity ad;
	 private Activity context;
	 private ProdcutFragmentGridview selectfood_listview;
     /**
      * Taken from msg.arg1 of a what 0 message and reset to 0 on a Down gesture while the left
      * side is shown.
      */
     private int isscrill=0;
     /**
      * When greater than 0, the first load marks the matching stored product as selected.
      */
     private long productId = 0;                   // 编辑菜时传过来的productId
     protected ProductType productType;            //当前选中的种类
     private int type;
     /**
      * Cleared after the edited product is marked, so later reloads through getlist do not mark it
      * again.
      */
     private boolean  isFrun=true;
     private List<Product> productes;             //菜列表
     private Handler   LeftHandler;       //左侧handler
     /**
      * False while search results are shown; onScroll then stops syncing the left list and the
      * title.
      */
     private boolean isSo = true;
	@Override
	public void onStop() {
		super.onStop();
	}
	/**
	 * Runs before onCreateView, so the activity can post to mHandler before the grid exists; type
	 * and productId must already be set on the activity at this point.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity!=null){
		   ad=(SelectProductActivity)activity;
		   ad.setMhandler(mHandler);
		   ad.setSohandler(soHandler);
		   type=ad.type;
		   productId=ad.productId;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_selectfood_right, null);
	    context=getActivity();
		initUi(view);
		return view;
	}
	/*
	 *   初始化数据
	 */
	private void initUi(View view){
		selectfood_listview=(ProdcutFragmentGridview)view.findViewById(R.id.selectfood_list);
	    productes=new ArrayList<Product>();
	    // The list is filled from storage before the adapter is built, so the first draw already
	    // holds the stored products.
	    productes.addAll(getlist());
	    adapter=new ShopProductAdapter(context, productes,type,0);
	    selectfood_listview.setAdapter(adapter);
	    DisplayMetrics dm = new DisplayMetrics();  
	    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);  
	    // The grid is given the screen width in pixels from the default display.
	    selectfood_listview.setWidthPixels(dm.widthPixels);
	    selectfood_listview.setOnScrollListener(scroll);
	    selectfood_listview.setGestureDetectorthis(gd);
	    selectfood_listview.setOnItemClickListener(ItemClick);
	}
	/**
	 *  从存储获取菜数据
	 */
	private List<Product> getlist(){
		List<Product> productes = new ArrayList<Product>(); 
		  Product data; 
		  // Reads slots 0, 1, 2 and so on until the first null; e.g. if slots 0 and 1 exist and 2
		  // is empty, two products are returned even if slot 3 holds one.
		  for(int i=0;;i++){
		  data=ShopProductSp.getProduct(context, i);
		  // Called before the null test; setProduct itself ignores null.
		  setProduct(data);
		  if(data!=null){
		    productes.add(data);
		   }else{
		    break ;
		   }
		 }
		  return productes;
	}
	  
	 private void setProduct(Product data){
		 // Acts only on the first load (isFrun) and only when a product id was passed. On a match,
		 // the product is checked, its count becomes at least 1, the current type is flagged as
		 // bought, and the product is written back to its own slot.
		 if(isFrun&&data!=null&&productId>0){
	     if(data.id==productId){
	    	 data.isCheck=true;
	    	 if(data.buycount==0){
	    		 data.buycount=1;
	    	 }
	    	 if(productType!=null){
	    		productType.isbuy=true; 
	    	 }
	    	 ShopProductSp.writeProduct(context, data,data.position);
	    	 ((SelectProductActivity)context).sendUpView();
	    	 isFrun=false;
		  }
         }   
	 }
    
     @Override
     public void upDataAdapter(){
    	 // The list is cleared even when adapter is null, in which case it stays empty.
    	 productes.clear();
    	 if(adapter!=null){
    		productes.addAll(getlist());
    		adapter.notifyDataSetChanged();
    	 }
     }
     
	 //菜点击事件
	    private AdapterView.OnItemClickListener ItemClick=new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> Adapter, View view,
					int position, long arg3) {
				// Clicks are ignored while the list is empty or while the activity reports the
				// left side is shown.
				if(productes.size()==0||ad.isLeft()){
					return;
				}
				Product product=productes.get(position);
				if (!product.dishName.equals("")) {

					Intent intent = new Intent();
					Bundle bundle = new Bundle();
            
					// All extras go into one nested bundle stored under DISHDETAIL, not directly
					// on the intent.
					bundle.putLong("DISHID", product.id);
					bundle.putLong("SHOPID", product.shopId);
					bundle.putString("DISHNAME", product.dishName);
					bundle.putInt("POSITION", product.position);
					bundle.putInt("ORDERTYPE",type);
					intent.putExtra("DISHDETAIL", bundle);
					// Started through the activity with request code 0, so the result is delivered
					// to the activity, not to this fragment.
					intent.setClass(context, ProductDetailActivity.class);

					((SelectProductActivity) context).startActivityForResult(
							intent, 0);
				}
			}};
       
       //滑动的监听器
       private ProdcutFragmentGridview.GestureDetectorthis gd=new ProdcutFragmentGridview.GestureDetectorthis() {
		
		@Override
		public void onScrollStateChanged(int scrollState) {
			
		}
		
		
		@Override
		public void Up() {
		}
		
		
		@Override
		public void Right() {
			// A right swipe forces the left side back only when it is currently shown.
			if(ad.isLeft())
			ad.forceLeftG();
		}
		
		
		@Override
		public void Left() {
			Log.e("aaaaaaaaaaaaaaaaaaaaaa", "LeftLift");
			// A left swipe always calls forceLeftV, whatever the current state.
			ad.forceLeftV();
		}
		
		
		@Override
		public void Down() {
			if(ad.isLeft()){
				ad.forceLeftG();
			    isscrill=0;
			}
		}
	};
	
	
	
	/************************************* 左右Handler根据滚动交互**************************************/
	//lisivew滑动的handler 用来同步左侧选中状态
	public Handler mHandler=new Handler(){
		// The left handler is fetched lazily on the first message, because the left fragment
		// registers it with the activity after this fragment attaches.
		public void handleMessage(Message msg) {
			if(LeftHandler==null){
				LeftHandler=ad.mLeftHandler;
			}
			switch (msg.what) {
			//左侧点击右侧滚动
			case 0:
				// what 0 comes from a click on the left list: the grid scrolls so the first
				// product of that type is at the top.
				productType=(ProductType) msg.obj;
				if(productes!=null){
				 isscrill=msg.arg1;
					for(int i=0;i<productes.size();i++){
						if(productType.id==productes.get(i).typeId){
							// Near the end of the list, the target is moved back by the number of
							// remaining items; e.g. with 20 products and the type starting at 17,
							// 3 remain, so the grid scrolls to 14.
							if((productes.size()-i)<5){
								int pisition=((i-((productes.size()-i))));
								selectfood_listview.smoothScrollToPositionFromTop(pisition,0);
							}else{
							  selectfood_listview.smoothScrollToPositionFromTop(i,0);
							}
							break;
						 }
					 }
				   }
				break;
			//listview 滑动时需要发送
			case 1:
				// what 1 is the left list echoing a type chosen by this grid's own scroll, so it
				// only records the type and does not scroll again.
				productType=(ProductType) msg.obj;
			    break;
			case 2:
				// obj is a storage slot index; the product is reread and replaces the entry with
				// the same id, then the grid redraws.
				Integer position=(Integer)msg.obj;
				Product teme=ShopProductSp.getProduct(ad, position);
				for(int i=0;i<productes.size();i++){
					if(productes.get(i).id==teme.id){
						productes.set(i, teme);
						break;
					}
				}
				adapter.notifyDataSetChanged();
				break;
			}
		};
	};
	
	public Handler soHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			// The new list replaces productes, so later what 0 and what 2 messages and
			// upDataAdapter work on it. what 1 means search results; any other value means the
			// normal menu.
			productes = (List<Product>) msg.obj;
			if(msg.what==1){
			  isSo=false;
			  ad.upMenuFoodNema("搜索");
			}else{
			  isSo=true;
			}
			// A new adapter is built only if one already exists, so messages that arrive before
			// the view is created change only the list.
			if(adapter!=null){				
			  adapter = new ShopProductAdapter(context, productes,type,0);
			  selectfood_listview.setAdapter(adapter);
			}
		};
	};
	
	 //滚动的监听器 
		private AbsListView.OnScrollListener scroll=new AbsListView.OnScrollListener() {
			// Last reported scroll state; 2 is SCROLL_STATE_FLING, the only state in which
			// onScroll acts.
			private int action = 0; 		
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				action = scrollState; 
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if(!isSo){
					return;
				}
				if(adapter!=null&&productType!=null){
					// If the top visible product belongs to another type, its type id is sent as
					// what 1. The left list selects that type and echoes it back as what 1, which
					// updates productType. If the type is the same, only the title is refreshed.
					if(productType.id!=((Product)((ShopProductAdapter)adapter).getItem(firstVisibleItem)).typeId){
						if(action==2)
						{
							Message msg= new Message();
							msg.what=1;
							msg.obj=((Product)((ShopProductAdapter)adapter).getItem(firstVisibleItem)).typeId;
							// LeftHandler is assigned only inside mHandler, so this relies on
							// mHandler having already received a message, such as the left list's
							// initial selection.
							LeftHandler.sendMessage(msg);
						}
					}else{
						if(action==2){
							ad.upMenuFoodNema(productType.typeName);
						}
					}
				}
			}};
		@Override
		public void onResume() {
			super.onResume();
			/**
			 * 键值化统计
			 * */
			  MobclickAgent.onPageStart("SelectProdcutFragment");
		}
		@Override
		public void onPause() {
			super.onPause();
			/**
			 * 键值化统计
			 * */
			  MobclickAgent.onPageEnd("SelectProdcutFragment");
		}
}
