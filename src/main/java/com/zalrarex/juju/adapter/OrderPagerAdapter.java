/*
 * Supplies a ViewPager with four fixed order pages, all orders, booking, ordering and takeout,
 * each built once in the constructor from its view class's showMoreView. The pages sit in the
 * views array, and the pager adds or removes them by index. Each View instance is returned as its
 * own page key, and isViewFromObject matches keys by identity.
 */
package com.zalrarex.juju.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalrarex.juju.model.Order;
import com.zalrarex.juju.ui.fragment.OrderOfAllView;
import com.zalrarex.juju.ui.fragment.OrderOfBookingView;
import com.zalrarex.juju.ui.fragment.OrderOfOrderingView;
import com.zalrarex.juju.ui.fragment.OrderOfTakeoutingView;
import com.zalrarex.util.AndroidUtil;

import java.util.List;

public class OrderPagerAdapter extends PagerAdapter {
 
    private Activity mContext;
    /**
     * Four slots, one per order page, filled by createView.
     */
    private View[] views = new View[4];//预设View个数

    public List<Order> list;
 
    public OrderPagerAdapter(Activity the_context,List<Order> list) {
        this.mContext = the_context;
        this.list = list;
        createView(mContext);
    }

    /**
	 *第一步：创建视图对象集合
	 */
    private void createView(Activity item){
    	try{
    		int parseInt = AndroidUtil.getAndroidSDKVersion();
            views[0] = new OrderOfAllView(item ).showMoreView();
            // On SDK levels below 11 the thread sleeps one second between building each page. An
            // exception from any page builder is printed and leaves the later slots null.
            if(parseInt<11){
            	Thread.sleep(1000);
            }
            views[1] = new OrderOfBookingView(item ).showMoreView();
            if(parseInt<11){
            	Thread.sleep(1000);
            }
            views[2] = new OrderOfOrderingView(item).showMoreView();
            if(parseInt<11){
            	Thread.sleep(1000);
            }
            views[3] = new OrderOfTakeoutingView(item).showMoreView();
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

 
    @Override
    public int getCount() {
        // The page count is the array length, 4, however many slots were actually filled.
        return views.length;
    }

 
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
 
    @Override
    public void destroyItem(View container, int position, Object object) {
    	((ViewPager) container).removeView(views[position]);
    }
 
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views[position], 0);
        return views[position];
    }
 

 

 
}
