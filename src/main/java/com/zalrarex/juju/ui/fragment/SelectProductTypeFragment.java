/*
 * Shows the left-hand list of product types and drives the product grid on the right. onAttach
 * registers mHandler and uiHandler with the activity, and takes the right handler, the type list,
 * the product list and the edited product id. When the view is created, the row selected is the
 * edited product's type or the first row, and that type is sent to the right side. A click sends
 * what 0, which scrolls the right grid. A type reported by the right grid's scroll arrives as what
 * 1, is selected here and is sent back as what 1. uiHandler recounts how many items of each type
 * have been picked.
 */
package com.zalrarex.juju.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalrarex.R;
import com.zalrarex.juju.adapter.ShopProductTypeAdapter;
import com.zalrarex.juju.model.Product;
import com.zalrarex.juju.model.ProductType;
import com.zalrarex.juju.sharedpreferences.ShopProductSp;
import com.zalrarex.juju.ui.activity.SelectProductActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * @Description 菜单左侧菜品类型
 * */
@SuppressLint("HandlerLeak") public class SelectProductTypeFragment extends Fragment{

	boolean flag = true;
	/**
	 * Row highlighted when the adapter is first built; setDishType must be called before
	 * onCreateView for it to apply, and setCurrentType may override it.
	 */
	private int dishTypePosition = 0; 
	private List<ProductType> lists;
    private ListView list;
	private ShopProductTypeAdapter adapter;
    //右侧的handler
    private Handler rightHandler;
    private SelectProductActivity ad;
    private List<Product> listDish;
    private long dishId = 0;
    public void setDishType(int dishTypePosition)
    {
    	this.dishTypePosition = dishTypePosition;
    }
    
    /**初始化 HANDLER 以及 右侧 handler ***/
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity!=null){
    	  ad=(SelectProductActivity)activity;
    	  ad.setLeftHandler(mHandler);
    	  ad.setLeftUiHandler(uiHandler);
    	  // Read once here, so the right fragment must have registered its handler with the
    	  // activity before this fragment attaches.
    	  rightHandler=ad.mHandler;
    	  lists=ad.lists;
    	  dishId = ad.productId;
    	  listDish = ad.productes;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_selectfood_left, null);
		initUI(view);
		// With no types, nothing is selected and no message is sent to the right side.
		if(lists!=null&&lists.size()>0){
		  initData(lists);
		  if(dishId>0){
			setCurrentType();
		  }else{
			sendmsg(0, 0);  
		  }
		}
		return view;
	}
	/**
	 *  组装listview
	 * */
	private void initData(List<ProductType> lists){
		adapter=new ShopProductTypeAdapter(getActivity(), lists);
		adapter.setSelectItem(dishTypePosition);
		list.setAdapter(adapter);
	}

	/** 传入的dishId 通过id 找到对应的typeId **/
	private void setCurrentType() {
		// The loop does not stop at a match, so the last product with dishId decides the type. A
		// typeId of 0 means none was found, and the first row is used instead.
		long typeId = 0;
		if (null != listDish && listDish.size() > 0 && dishId > 0) {
			for (Product p : listDish) {
				if (dishId == p.id) {

					typeId = p.typeId;

				}
			}
		}
		if (typeId > 0 && null != lists && lists.size() > 0) {

			for (int i = 0; i < lists.size(); i++) {
				if (lists.get(i).id == typeId) {
					adapter.setSelectItem(i);
					adapter.notifyDataSetChanged();
					sendmsg(i, 0);
					return;
				}
			}
			
		} 
		// 默认位置第一个
		sendmsg(0, 0);

	}
	/**
	 * 初始化  UI
	 */
	private void initUI(View v){
		list=(ListView)v.findViewById(R.id.select_left_list);
		list.setOnItemClickListener(listener);
	}
	/**
	 *  列表的监听器
	 */
	private AdapterView.OnItemClickListener listener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterview, View view,
				int position, long arg3) {
			try {
              adapter.setSelectItem(position);
              adapter.notifyDataSetChanged();
			  sendmsg(position, 0);
			  Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * 通过rightHander发送消息
	 * @param postion 类型在列表中的位置
	 * @param type 右侧handler处理时对应的 case
	 */
	private void sendmsg(int postion,int type){
        Message msg=new Message();
        msg.what=type;
        // arg1 is always 1; the right side stores it on what 0. The activity title is also set to
        // the type's name.
        msg.arg1=1;
        msg.obj=lists.get(postion);
        rightHandler.sendMessage(msg);
        ad.upMenuFoodNema(lists.get(postion).typeName);
	}

	/**
	 * 遍历已存储的菜，统计每个类型已选的数量
	 */
	private void calculateProduct(){
		if(lists!=null&&lists.size()>0){			
		// For each type, sums the counts of its checked stored products; e.g. checked products of
		// that type with counts 2 and 1 give buycount 3 and isbuy true. A sum of 0 resets both
		// fields.
		List<Product> Products = ShopProductSp.getProductList(getActivity());
		//type 循环
		for(int j=0;j<lists.size();j++){
			int count=0;
			ProductType type=lists.get(j);
			 
			for(Product data:Products){
                       if(type.id==data.typeId&&data.isCheck){
                    	   count+=data.buycount;
                       }
			}
				if(count>0){
					type.buycount=count;
					type.isbuy=true;
				}else{
					type.isbuy=false;
					type.buycount=0;
				}
		      }
		}
	}
	
	public Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//右侧滚动时 选中左侧的种类
			case 1:
				// obj is the Long type id of the top product on the right; its row is highlighted,
				// and the type is sent back as what 1 so the right side only records it.
				long typeid=(Long)msg.obj;
				int i=0;
				for(;i<lists.size();i++){
					if(lists.get(i).id==typeid){
						break;
					}
				}
				adapter.setSelectItem(i);
				adapter.notifyDataSetChanged();
				sendmsg(i, 1);
				break;
			// what 2 moves the highlight to the first row without telling the right side; what 3
			// also sends the first type to it as what 1.
			case 2:
				adapter.setSelectItem(0);
				adapter.notifyDataSetChanged();
				break;
			case 3:
				adapter.setSelectItem(0);
				adapter.notifyDataSetChanged();
				sendmsg(0, 1);
			    break;
			}
		};
	};
	
	public Handler uiHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// what 1 recomputes the per-type counts from storage and then redraws the list if it
			// exists.
			case 1:
				calculateProduct();
				if(adapter!=null){					
					 adapter.notifyDataSetChanged();
				}
				break;
			}
		};
	};
	
	@Override
	public void onResume() {
		super.onResume();
		/**
		 * 键值化统计
		 * */
		  MobclickAgent.onPageStart("SelectFoodLeftFragment");
	}
	@Override
	public void onPause() {
		super.onPause();
		/**
		 * 键值化统计
		 * */
		  MobclickAgent.onPageEnd("SelectFoodLeftFragment");
	}
}
