/*
 * Binds takeout shop records to list rows built from item_takeout_shop, and reuses recycled rows
 * through a ViewHolder kept in each view's tag. getView fills the row text (distance, name,
 * discount, rating count, delivery terms), toggles the service badges and the not-working view,
 * and loads the logo through the shared ImageLoader. It then passes the split average star value
 * to setSartSatus. setSartSatus works on the holder field, which getView sets for the current row
 * just before the call, so the two must run in that order on one thread.
 */
package com.zalrarex.juju.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.model.Function;
import com.zalrarex.juju.model.TakeOutSetting;
import com.zalrarex.juju.model.TakeOutShop;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.PriceMaths;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

/**
 * 功能描述:外卖商户list adapter
 */
public class TakeOutShopAdapter extends BaseAdapter{

    public List<TakeOutShop> list;
    /**
     * Shared between getView and setSartSatus, it holds the holder of the row being bound at the
     * moment, not of any fixed row.
     */
    private ViewHolder holder = null;
    private LayoutInflater inflater;
    /**
     * Built once in the constructor from AndroidUtil with R.drawable.df, and reused for every logo
     * load.
     */
    private DisplayImageOptions options;
    
    public TakeOutShopAdapter(Context context,List<TakeOutShop> list){
        // The caller's list is kept by reference, so a caller that changes it must call
        // notifyDataSetChanged for the rows to update.
        this.list = list;
        inflater = LayoutInflater.from(context);
        options = AndroidUtil.getDisplayImageOptions(R.drawable.df);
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
        // Item ids are just positions, so they shift when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its views looked up once; a recycled row brings its holder
        // back through the tag set at the end of this branch.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_takeout_shop, null);
            holder.iv_yu = (ImageView) convertView.findViewById(R.id.iv_yu);
            holder.iv_ding = (ImageView) convertView.findViewById(R.id.iv_ding);
            holder.iv_wai = (ImageView) convertView.findViewById(R.id.iv_wai);
            holder.iv_queue = (ImageView) convertView.findViewById(R.id.iv_queue);
            holder.iv_shop_logo = (ImageView) convertView.findViewById(R.id.iv_shop_logo);
            holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.tv_appraisal = (TextView) convertView.findViewById(R.id.tv_appraisal);
            holder.layout_takeout = (LinearLayout) convertView.findViewById(R.id.layout_takeout);
            holder.view_working = convertView.findViewById(R.id.view_working);
            holder.tv_discount = (TextView) convertView.findViewById(R.id.tv_discount);
            holder.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
            holder.iv2 = (ImageView) convertView.findViewById(R.id.iv2);
            holder.iv3 = (ImageView) convertView.findViewById(R.id.iv3);
            holder.iv4 = (ImageView) convertView.findViewById(R.id.iv4);
            holder.iv5 = (ImageView) convertView.findViewById(R.id.iv5);
            holder.layout_discount = (LinearLayout) convertView.findViewById(R.id.layout_discount);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        TakeOutShop item = list.get(position);
        // A null entry skips all binding, so the row keeps whatever it last showed.
        if(item != null){
            String reDis;
            // An empty or null distance is treated as "0", so PriceMaths.build always gets a
            // numeric string.
            if(TextUtils.isEmpty(item.distance)){
            	reDis="0";
            }else{
            	reDis= item.distance ;
            }
            	
            
            String distance;
            // Distances the compare reports as below 1000 are rounded and get "m"; others are
            // divided by 1000 and get "km". For example, "850" gives the rounded 850 plus "m", and
            // "2500" gives the quotient of 2500 and 1000 plus "km".
            if(PriceMaths.compare(PriceMaths.build(reDis), "1000") == -1){
                distance = PriceMaths.round(reDis) + "m";
            }else{
                distance = PriceMaths.divide(PriceMaths.build(reDis), "1000") + "km";
            }
            holder.tv_distance.setText(distance);
            
            holder.tv_shop_name.setText(item.shopName);
            
            
            
            // A null rate and a rate of exactly 100 both hide the discount block. Any other rate
            // is shown divided by 10, so a rate of 85 displays the price string of 8.5.
            if(item.shopDiscountRate == null || PriceMaths.compare(item.shopDiscountRate, "100") == 0){
            	holder.layout_discount.setVisibility(View.GONE);
            }else{
            	holder.layout_discount.setVisibility(View.VISIBLE);
            	// Inside this branch the repeated condition is always false, so the text is always
            	// the divided rate.
            	holder.tv_discount.setText(item.shopDiscountRate == null || PriceMaths.compare(item.shopDiscountRate, "100") == 0 ? "" : PriceMaths.getPriceString( (PriceMaths.divide(item.shopDiscountRate, PriceMaths.build("10")))));
            }
            
            
            ImageLoader imageLoader = ImageLoader.getInstance();
    		imageLoader.displayImage(UpYunClient.getURL(item.shopLogo) + "!logo169", holder.iv_shop_logo, options);
    		
            // Adding "" turns the count into text, so setText takes a CharSequence rather than
            // using the int overload that treats its argument as a resource id.
            holder.tv_appraisal.setText(item.appraisalAmount + "");
    		
    		List<Function> list2 = item.list;
    		// Every funcCode is joined into one string, and each badge shows when its code appears
    		// anywhere in it. With codes YUYUE and WAIMAI the string "YUYUEWAIMAI" shows iv_yu and
    		// iv_wai and hides iv_ding.
    		if (list2 != null && list2.size() > 0) {
    			String str = "";
    			for (Function function : list2) {
    				str +=	function.funcCode;
    			}
    			if(str.indexOf("YUYUE") != -1){
    			    holder.iv_yu.setVisibility(View.VISIBLE);
    			}else{
    			    holder.iv_yu.setVisibility(View.GONE);
    			}
    			
    			if(str.indexOf("WAIMAI") != -1){
    			    holder.iv_wai.setVisibility(View.VISIBLE);
    			}else{
    			    holder.iv_wai.setVisibility(View.GONE);
    			}
    			
    			if(str.indexOf("DINGCAN") != -1){
    			    holder.iv_ding.setVisibility(View.VISIBLE);
    			}else{
    			    holder.iv_ding.setVisibility(View.GONE);
    			}
    			
    		}else{
    		    // With no function list every badge is hidden, including iv_queue, which the
    		    // branch above never changes.
    		    holder.iv_yu.setVisibility(View.GONE);
                holder.iv_wai.setVisibility(View.GONE);
                holder.iv_ding.setVisibility(View.GONE);
                holder.iv_queue.setVisibility(View.GONE);
    		}
    		
    		TakeOutSetting takeOutSetting = item.takeoutSetting;
    		if(takeOutSetting != null){
    		    holder.layout_takeout.setVisibility(View.VISIBLE);
    		    // A missing lowestCost becomes 0, so the tag reads "0元起送"; otherwise its string
    		    // form is parsed back into a BigDecimal for display.
    		    BigDecimal lowestCost = takeOutSetting.lowestCost == null ?
    	                PriceMaths.build("0") : PriceMaths.build(takeOutSetting.lowestCost + "");
    		    holder.tv_tag.setText(lowestCost + "元起送");
    		    holder.tv_time.setText("平均" + takeOutSetting.averageTime + "分到达");
    		}else{
    		    holder.layout_takeout.setVisibility(View.GONE);
    		}
    		
    		// view_working is shown only for shops that are not working; working shops hide it.
    		if(item.working){
    		    holder.view_working.setVisibility(View.GONE);
    		}else{
    		    holder.view_working.setVisibility(View.VISIBLE);
    		}
    		
    		// The rating is split into whole stars and a fraction: 3.5 gives currentStar 3 and
    		// amount2 0.5, and 4.0 gives 4 and 0.0.
    		float ofloat = item.overallAvgStar;
    		int currentStar = (int) ofloat;
    		double amount2 = ofloat - (int) ofloat;
    		setSartSatus(currentStar, amount2);
        }
        return convertView;
    }
    

    /**
     * 
     * 逻辑描述: 设置星
     * @param currentStar
     * @param x
     */
    private void setSartSatus(int currentStar, double x) {
        // For currentStar N from 1 to 4, iv1 through ivN get ic_star_down and the rest get
        // ic_star_up. When x is above zero, the next image, iv(N+1), becomes ic_star_half; for 3.5
        // that is iv1 to iv3 down, iv4 half, iv5 up. A value of 5 sets all five images to
        // ic_star_down, while 0 with a fraction sets all to ic_star_up and iv1 to ic_star_half.
        // Ratings below 0 or above 5 match no branch and leave the images as the recycled row had
        // them.
        if (currentStar == 1) {
            holder.iv5.setImageResource(R.drawable.ic_star_up);
            holder.iv4.setImageResource(R.drawable.ic_star_up);
            holder.iv3.setImageResource(R.drawable.ic_star_up);
            holder.iv2.setImageResource(R.drawable.ic_star_up);
            holder.iv1.setImageResource(R.drawable.ic_star_down);
            if (x > 0) {
                holder.iv2.setImageResource(R.drawable.ic_star_half);
            }
        } else if (currentStar == 2) {
            holder.iv5.setImageResource(R.drawable.ic_star_up);
            holder.iv4.setImageResource(R.drawable.ic_star_up);
            holder.iv3.setImageResource(R.drawable.ic_star_up);
            holder.iv2.setImageResource(R.drawable.ic_star_down);
            holder.iv1.setImageResource(R.drawable.ic_star_down);
            if (x > 0) {
                holder.iv3.setImageResource(R.drawable.ic_star_half);
            }
        } else if (currentStar == 3) {
            holder.iv5.setImageResource(R.drawable.ic_star_up);
            holder.iv4.setImageResource(R.drawable.ic_star_up);
            holder.iv3.setImageResource(R.drawable.ic_star_down);
            holder.iv2.setImageResource(R.drawable.ic_star_down);
            holder.iv1.setImageResource(R.drawable.ic_star_down);
            if (x > 0) {
                holder.iv4.setImageResource(R.drawable.ic_star_half);
            }
        } else if (currentStar == 4) {
            holder.iv5.setImageResource(R.drawable.ic_star_up);
            holder.iv4.setImageResource(R.drawable.ic_star_down);
            holder.iv3.setImageResource(R.drawable.ic_star_down);
            holder.iv2.setImageResource(R.drawable.ic_star_down);
            holder.iv1.setImageResource(R.drawable.ic_star_down);
            if (x > 0) {
                holder.iv5.setImageResource(R.drawable.ic_star_half);
            }
        } else if (currentStar == 5 || currentStar == 0) {
            int starRes = currentStar == 0 && x > 0 ? R.drawable.ic_star_up : R.drawable.ic_star_down;
            holder.iv5.setImageResource(starRes);
            holder.iv4.setImageResource(starRes);
            holder.iv3.setImageResource(starRes);
            holder.iv2.setImageResource(starRes);
            holder.iv1.setImageResource(starRes);
            if (currentStar == 0 && x > 0) {
                holder.iv1.setImageResource(R.drawable.ic_star_half);
            }
        }
    }
    
    /**
     * Caches the row's child views so a recycled row skips findViewById; iv1 to iv5 are the star
     * images written by setSartSatus.
     */
    class ViewHolder{
        private ImageView iv_yu;
        private ImageView iv_ding;
        private ImageView iv_wai;
        private ImageView iv_queue;
        private ImageView iv5, iv4, iv3, iv2, iv1;
        private ImageView iv_shop_logo;
        private TextView tv_shop_name;
        private TextView tv_discount;
        private TextView tv_distance;
        private TextView tv_appraisal;
        private TextView tv_tag;
        private TextView tv_time;
        private LinearLayout layout_takeout;
        private View view_working;
        private LinearLayout layout_discount;
    }
}
