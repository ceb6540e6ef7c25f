/*
 * Shows a grid of recommended dishes near the stored device location, and opens the dish's shop
 * for ordering when one is tapped. request() puts a loading view into layout_parent. It then
 * either shows the no-data view because there is no network, or asks the shop engine for dishes.
 * The reply arrives in mDishHandler, which shows either the grid or the no-data view with a
 * message. The item listener writes the chosen shop to shared preferences, works out a quick-order
 * type from the dish's flags, and starts SelectProductActivity with those values as extras.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.components.PullToRefreshView;
import com.zalrarex.juju.action.ActionMgr;
import com.zalrarex.juju.adapter.HotDishAdapter;
import com.zalrarex.juju.api.IShop;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.app.DataCleanManager;
import com.zalrarex.juju.model.HotDish;
import com.zalrarex.juju.model.vo.HotDishVo;
import com.zalrarex.juju.sharedpreferences.BreakTimeSp;
import com.zalrarex.juju.sharedpreferences.ShopInfoSp;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.LocalData;
import com.zalrarex.util.MessageUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HotDishActivity extends Activity implements View.OnClickListener {

    /**
     * Shop API taken from the engine registry when the activity is constructed; request() sends
     * its hot-dish query through it.
     */
    private IShop mShop = EngineITF.get(IShop.class);
    
    private RelativeLayout layout_back;
    private Button btn_back;
    
    private RelativeLayout layout_parent;
    private View addview;
    /**
     * Inflated once without a parent and reused for the no-network, empty and error states; tv_msg
     * and layout_refresh live inside it, so its message is changed through tv_msg.
     */
    private View no_data_view;
    private TextView tv_msg;
    private LinearLayout layout_refresh;
    
    private GridView gv_hot_dish;
    private HotDishAdapter adapter;
    
    /**
     * Holds the last list returned by the server; item clicks index into it by grid position, so
     * it must match the data given to the adapter.
     */
    private List<HotDish> listHotDish;
    /**
     * Copied once from LocalData in initView; later requests, including refreshes, reuse these
     * values rather than reading the location again.
     */
    private double  lat;
    private double  lon;
    
    /**
     * Recomputed on every item click before being sent as the submitOrderType extra.
     */
    private  int submitOrderType= 0;   // 快速预定类型  0：正常  1:时间自动预约  2:包间     3:包间 && 时间
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_dish);
        
        initView();
    }

    private void initView() {
        
        layout_back = (RelativeLayout)findViewById(R.id.layout_back);
        layout_back.setOnClickListener(this);
        
        btn_back = (Button)findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        
        gv_hot_dish = (GridView)findViewById(R.id.gv_hot_dish); 
        gv_hot_dish.setOnItemClickListener(new ItemClickListener());
        
        layout_parent = (RelativeLayout)findViewById(R.id.layout_parent);
        addview = AndroidUtil.showBottomRequestDataView(this);
        no_data_view = LayoutInflater.from(this).inflate(R.layout.view_no_data, null);
        layout_refresh = (LinearLayout)no_data_view.findViewById(R.id.layout_refresh);
        tv_msg = (TextView)no_data_view.findViewById(R.id.tv_msg);
        // A tap on the refresh area of the no-data view goes through onClick, which calls
        // request() again.
        layout_refresh.setOnClickListener(this);
        
        lat = LocalData.latitude;
        lon = LocalData.longitude;
        // request() uses layout_parent, tv_msg and no_data_view, so it runs only after all of them
        // are bound above.
        request();
    }
    
    /**
     * 获取数据
     */
    private void request(){
        // Each state change here and in mDishHandler clears layout_parent before adding one view,
        // so only the latest state is shown.
        layout_parent.removeAllViews();
        layout_parent.addView(AndroidUtil.showRequestDataView(this));
        // The no-network message appears only when both checks fail; if either reports a
        // connection, the request is sent.
        if(!AndroidUtil.isNetworkConnected(this) && !AndroidUtil.isWifiConnected(this)){
            tv_msg.setText(getResources().getString(R.string.msg_unnetwork_connected));
            layout_parent.removeAllViews();
            layout_parent.addView(no_data_view);
        }else{
            // The reply is delivered later to mDishHandler; this method does not wait for it.
            mShop.GetHotDish(lat, lon, mDishHandler);
        }
    }
    
    /**
     * 获取推荐菜信息
     */
    OnReceivedHandler<HotDishVo> mDishHandler = new OnReceivedHandler<HotDishVo>(){
        @Override
        public void onReceived(HotDishVo data, int error, String msg) {
            // A non-null reply swaps the grid in; an empty or null dish list then falls back to
            // the no-data view with the no-hot-dish message. A null reply with a system error
            // shows that error's text instead, and any other null reply leaves the loading view in
            // place.
            if(data != null){
                layout_parent.removeAllViews();
                layout_parent.addView(gv_hot_dish);
                listHotDish = data.listHotDish;
                if(listHotDish != null && listHotDish.size() > 0){
                    // A new adapter is built on every successful reply, so a repeated request
                    // replaces the grid's contents instead of appending to them.
                    adapter = new HotDishAdapter(HotDishActivity.this, listHotDish);
                    gv_hot_dish.setAdapter(adapter);
                }else{
                    layout_parent.removeAllViews();
                    layout_parent.addView(no_data_view);
                    tv_msg.setText(getResources().getString(R.string.msg_no_hot_dish));
                }
            }else if(MessageUtil.isSystem(error)){
                layout_parent.removeAllViews();
                layout_parent.addView(no_data_view);
                tv_msg.setText(MessageUtil.getErrorMsg(error, msg));
            }
        }
    };
    
    /***
     * 下拉刷新
     */
    private PullToRefreshView.OnHeaderRefreshListener mDishOnHeaderRefreshListener = new PullToRefreshView.OnHeaderRefreshListener(){
        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
           // Clearing the list first means an item tap during the reload finds null and does
           // nothing.
           listHotDish = null;
           request();
        }
    };
    
    /**
     * 滑动到底部时重新请求
     */
    private  AbsListView.OnScrollListener DishScrollListener = new AbsListView.OnScrollListener(){
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Fires once scrolling stops with the last item visible; for example, with 12 items
            // getLastVisiblePosition() must equal 11.
            if(scrollState == SCROLL_STATE_IDLE && (view.getLastVisiblePosition() == view.getCount() -1)){
                    request();   
            }
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };
    
    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes with the slide-right animation, then still passes the event on to the default
        // handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // The no-data view's refresh area requests the data again. Any other id falls to default
        // and also closes the page.
        switch (v.getId()) {
        case R.id.layout_back:
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            break;
        case R.id.btn_back:
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            break;
        case R.id.layout_refresh:
            request();
            break;
        default:
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            break;
        }
    }
    
    /**
     * Page name reported to the analytics agent; onResume starts the page and onPause ends it
     * under this same name, so the two stay paired.
     */
    private  String  mPageName = "HotDishActivity";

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
    
    /****
     * 跳转选菜页面
     */
    class ItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            
            // Ignores taps while the list is null or empty, for example during a pull refresh.
            if(listHotDish != null && listHotDish.size() != 0){
                
            	// Stored shop data is cleared before the chosen dish's break time and shop guid
            	// are written below.
            	DataCleanManager.clearShopData(HotDishActivity.this);
            	
                HotDish mHotDish = listHotDish.get(position);
                
                if(mHotDish != null){
                	
                	// 保存店铺返回时间
                    BreakTimeSp.clear(HotDishActivity.this);
                    // Break time is cleared and then rewritten, so only this dish's defaultTime is
                    // stored.
                    BreakTimeSp.writeBreakTimeOrder(HotDishActivity.this, mHotDish.defaultTime);
                    // 将店铺ID写入系统
                    ShopInfoSp.write(HotDishActivity.this, mHotDish.shopGuid);
					
                    // Reset because the field outlives each click; without it, a dish that isn't
                    // quick would inherit the previous dish's type. When isQuick is 1: choiceTime
                    // 0 gives 1; choiceTime non-zero with choiceTable 0 gives 2; both 0 first
                    // gives 1, which is then overwritten to 3; choiceTime 1 with choiceTable 1
                    // stays 0.
                    submitOrderType = 0;
                	if (mHotDish.isQuick == 1)
                	{
                		 // 可快速预定
                		 if (mHotDish.choiceTime == 0)
                		 {
                			 // 没有时间选项直接快按时间进行预约
                			 submitOrderType = 1;
                		 }
                		 else if(mHotDish.choiceTable == 0)
                		 {
                			 // 跳过选包间  正常预定
                			 submitOrderType = 2; 
                		 } 
                		 
                		 if (mHotDish.choiceTime == 0 && mHotDish.choiceTable == 0)
                		 {
                			 // 可快速提交
                			  submitOrderType = 3;
                		 }
                		 
                	}
                	
                    Intent intent =new Intent();
                    intent.putExtra("shopId", mHotDish.shopId);
                    intent.putExtra("shopName", mHotDish.shopName);
                    intent.putExtra("shopLogo", mHotDish.shopLogo);
                    // type 3 and the dishId, turned into a String by concatenation, are the extras
                    // SelectProductActivity receives on this entry path.
                    intent.putExtra("type", 3);
                    intent.putExtra("submitOrderType", submitOrderType);
                    intent.putExtra("dishId", mHotDish.dishId+"");
                    ActionMgr.getInstance().actionTo(HotDishActivity.this, SelectProductActivity.class, intent);
                    // The slide-left animation is applied after the target is started, the reverse
                    // of the slide-right used when closing.
                    HotDishActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        }
    }

    
}
