/*
 * Binds nearby shops to list rows: distance with a metre or kilometre unit, praise and appraisal
 * counts, shop logo, an optional discount, feature icons found in the shop's function codes, and a
 * five-image star rating with a one-decimal score. Views are reused through a ViewHolder tag, and
 * the holder of the row being bound is kept in a field that setSartSatus reads, so setSartSatus
 * works only inside getView once that field is set. list must be non-null for getCount.
 */
package com.zalrarex.juju.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.model.Function;
import com.zalrarex.juju.model.NearlyShop;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.PriceMaths;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class NearlyAdapter extends BaseAdapter
{
    private DisplayImageOptions options;
    public List<NearlyShop> list;
    private LayoutInflater later;
	/**
	 * Holds the holder of the row bound most recently; each getView call overwrites it.
	 */
	private ViewHolder holder = null;

    public NearlyAdapter(Context context, List<NearlyShop> list)
    {
        this.list = list;
        this.later = LayoutInflater.from(context);
        // Built once and shared by every logo load.
        this.options = AndroidUtil.getDisplayImageOptions(R.drawable.df);
    }

    @Override
    public int getCount()
    {
        // Returns the list size directly; an empty list gives no placeholder row.
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent)
    {
        View view = contentView;
        
        // Only a null view is inflated; a recycled view must carry a ViewHolder tag.
        if (view == null) {
        	holder = new ViewHolder();

			view = this.later.inflate(R.layout.item_fragment_nearly, null);

			holder.iv_yu = (ImageView) view.findViewById(R.id.iv_yu);
			holder.iv_ding = (ImageView) view.findViewById(R.id.iv_ding);
			holder.iv_wai = (ImageView) view.findViewById(R.id.iv_wai);
			holder.iv_tuan = (ImageView) view.findViewById(R.id.iv_tuan);
			holder.iv_shop_logo = (ImageView) view.findViewById(R.id.iv_shop_logo);

			holder.tv_distance = (TextView) view.findViewById(R.id.tv_distance);
			holder.tv_shop_name = (TextView) view.findViewById(R.id.tv_shop_name);
			holder.tv_appraisal = (TextView) view.findViewById(R.id.tv_appraisal);
			holder.tv_discount = (TextView) view.findViewById(R.id.tv_discount);
			holder.tv_point = (TextView) view.findViewById(R.id.tv_point);
			holder.tv_praise = (TextView)view.findViewById(R.id.tv_praise);//点赞次数
			
			holder.layout_discount = (LinearLayout)view.findViewById(R.id.layout_discount);
			holder.iv1 = (ImageView)view.findViewById(R.id.iv1);
			holder.iv2 = (ImageView)view.findViewById(R.id.iv2);
			holder.iv3 = (ImageView)view.findViewById(R.id.iv3);
			holder.iv4 = (ImageView)view.findViewById(R.id.iv4);
			holder.iv5 = (ImageView)view.findViewById(R.id.iv5);
			view.setTag(holder);
	    } else {
		   holder = (ViewHolder) view.getTag();
	    }
        
        NearlyShop nSto = list.get(position);
		// A null entry skips binding, so a recycled row keeps the previous shop's content.
		if(nSto!=null){
			String reDis = "";
			
			// Missing distance becomes "0" so the comparison below always gets a number.
			if (TextUtils.isEmpty(nSto.distance)) {
				reDis = "0";
			} else {
				reDis = nSto.distance;
			}
			
			// A compare result of -1 against "1000" picks the metre branch: "850" is rounded and
			// gets "m", while "2500" is divided by 1000 and gets "km".
			String distance = "";
			
			// 距离
			if(PriceMaths.compare(PriceMaths.build(reDis), "1000")==-1){
				distance = PriceMaths.round(reDis) + "m";
			}else{
				distance = (PriceMaths.divide(PriceMaths.build(reDis),"1000")) + "km";
			}
			holder.tv_distance.setText("<" + distance);
			
			holder.tv_praise.setText(nSto.praiseAmount + "");
			
			// 店名
			holder.tv_shop_name.setText(nSto.shopName);
			
			// The logo URL gets the "!logo169" suffix and loads with the shared options.
			ImageLoader.getInstance().displayImage(UpYunClient.getURL(nSto.shopLogo) + "!logo169",
					holder.iv_shop_logo, options);
			
			// 评论
			holder.tv_appraisal.setText(nSto.appraisalAmount + "");

			// 折扣
			if (nSto.shopDiscountRate != null && PriceMaths.compare(nSto.shopDiscountRate, "100") != 0) {
                String discount = "";

                if(nSto.shopDiscountRate != null && PriceMaths.compare(nSto.shopDiscountRate, "100")!=0){
					discount=PriceMaths.getPriceString(PriceMaths.divide(
							nSto.shopDiscountRate, PriceMaths.build("10")));
                }            

                Log.e("fffffff", "ffffffff discount = " + discount);
			
			
				// A discount shows only for a non-null rate other than 100, displayed as the rate
				// over 10, so "85" becomes 85 / 10; otherwise the block is hidden, which also
				// clears a recycled row.
				holder.layout_discount.setVisibility(View.VISIBLE);

				holder.tv_discount.setText(nSto.shopDiscountRate != null
						&& PriceMaths.compare(nSto.shopDiscountRate, "100") != 0 ? PriceMaths
						.getPriceString(PriceMaths.divide(nSto.shopDiscountRate,
								PriceMaths.build("10")))
						: "");
			} else {
				holder.layout_discount.setVisibility(View.GONE);
			}
            // 功能特色处理
			List<Function> functionPlus = nSto.list;
			
			// Codes are concatenated without separators and searched with indexOf, so a keyword
			// matches wherever it occurs inside any code or across two adjacent codes.
			if(functionPlus != null && functionPlus.size() > 0){
				
				String functionCodes = "";
				
				for(Function function : functionPlus){
					functionCodes += function.funcCode;
				}
				
				if(functionCodes.indexOf("YUYUE")!=-1){
					holder.iv_yu.setVisibility(View.VISIBLE);
				}else{
					holder.iv_yu.setVisibility(View.GONE);
				}
				
				if(functionCodes.indexOf("WAIMAI")!=-1){
					holder.iv_wai.setVisibility(View.VISIBLE);
				}else{
					holder.iv_wai.setVisibility(View.GONE);
				}
				
				if(functionCodes.indexOf("DINGCAN")!=-1){
					holder.iv_ding.setVisibility(View.VISIBLE);
				}else{
					holder.iv_ding.setVisibility(View.GONE);
				}
				
				if(functionCodes.indexOf("TUANGOU")!=-1){
					holder.iv_tuan.setVisibility(View.VISIBLE);
				}else{
					holder.iv_tuan.setVisibility(View.GONE);
				}
				
			}else{
				// Hiding all four keeps a recycled row from showing the previous shop's features.
				holder.iv_yu.setVisibility(View.GONE);
				holder.iv_wai.setVisibility(View.GONE);
				holder.iv_ding.setVisibility(View.GONE);
				holder.iv_tuan.setVisibility(View.GONE);
			}

			//设置评分
			float overallAvgStar = nSto.overallAvgStar; // 5.2
			// For 3.5, first is 3 and second is 0.5; setSartSatus draws the stars from these two
			// values.
			int first = (int)overallAvgStar; // 5
			double second = overallAvgStar - first; //.2
			
			setSartSatus(first, second);
			
			// 保留一位小数
			DecimalFormat df = new DecimalFormat(".0");
			// The ".0" pattern gives one decimal and no required integer digit, so 3.46 prints
			// "3.5" and 0.5 prints ".5".
			String format = df.format(overallAvgStar);
			
			// A score of exactly 0 is shown as "5.0" instead of the formatted value.
			holder.tv_point.setText(overallAvgStar==0?"5.0":format);
		}
		
        return view;
    }
    
    /**
     * For first from 1 to 4, images iv1 through iv-first get ic_star_down and the rest ic_star_up,
     * and a positive fraction turns the next image into ic_star_half; 2.5 gives iv1 and iv2 down,
     * iv3 half, iv4 and iv5 up. A first of 5 ignores the fraction, and any first outside 0 to 5
     * changes no image, leaving whatever the row's images already show.
     */
    private void setSartSatus(int first, double second){
    	if(first==1){ // 等于 1
    		holder.iv5.setImageResource(R.drawable.ic_star_up);
    		holder.iv4.setImageResource(R.drawable.ic_star_up);
    		holder.iv3.setImageResource(R.drawable.ic_star_up);
    		holder.iv2.setImageResource(R.drawable.ic_star_up);
    		holder.iv1.setImageResource(R.drawable.ic_star_down);
    		if(second > 0){ // 半颗星
    			holder.iv2.setImageResource(R.drawable.ic_star_half);
    		}
    	}else if(first==2){
    		holder.iv5.setImageResource(R.drawable.ic_star_up);
			holder.iv4.setImageResource(R.drawable.ic_star_up);
			holder.iv3.setImageResource(R.drawable.ic_star_up);
			holder.iv2.setImageResource(R.drawable.ic_star_down);
			holder.iv1.setImageResource(R.drawable.ic_star_down);
			if(second > 0){ // 半颗星
    			holder.iv3.setImageResource(R.drawable.ic_star_half);
    		}
    	}else if(first==3){
    		holder.iv5.setImageResource(R.drawable.ic_star_up);
			holder.iv4.setImageResource(R.drawable.ic_star_up);
			holder.iv3.setImageResource(R.drawable.ic_star_down);
			holder.iv2.setImageResource(R.drawable.ic_star_down);
			holder.iv1.setImageResource(R.drawable.ic_star_down);
			if(second > 0){ // 半颗星
    			holder.iv4.setImageResource(R.drawable.ic_star_half);
    		}
    	}else if(first==4){
    		holder.iv5.setImageResource(R.drawable.ic_star_up);
			holder.iv4.setImageResource(R.drawable.ic_star_down);
			holder.iv3.setImageResource(R.drawable.ic_star_down);
			holder.iv2.setImageResource(R.drawable.ic_star_down);
			holder.iv1.setImageResource(R.drawable.ic_star_down);
			if(second > 0){ // 半颗星
    			holder.iv5.setImageResource(R.drawable.ic_star_half);
    		}
    	}else if(first == 5 || first == 0){
    		// Both 5 and 0 set all five images to ic_star_down. For a rating between 0 and 1, only
    		// iv1 becomes a half star and the other four are up.
    		holder.iv5.setImageResource(R.drawable.ic_star_down);
			holder.iv4.setImageResource(R.drawable.ic_star_down);
			holder.iv3.setImageResource(R.drawable.ic_star_down);
			holder.iv2.setImageResource(R.drawable.ic_star_down);
			holder.iv1.setImageResource(R.drawable.ic_star_down);
			if(first == 0 && second > 0){ // 半颗星
				holder.iv5.setImageResource(R.drawable.ic_star_up);
				holder.iv4.setImageResource(R.drawable.ic_star_up);
				holder.iv3.setImageResource(R.drawable.ic_star_up);
				holder.iv2.setImageResource(R.drawable.ic_star_up);
    			holder.iv1.setImageResource(R.drawable.ic_star_half);
    		}
		}
    }
    

    /**
     * Caches each row's views so getView and setSartSatus avoid repeated findViewById lookups.
     */
    class ViewHolder {
        private TextView tv_distance,
                tv_shop_name,
                tv_point,
                tv_discount,
                tv_appraisal,
        		tv_praise;
        private ImageView iv_yu,
                iv_wai,
                iv_ding,
                iv_tuan, // 功能
                iv_shop_logo,
        			iv1, iv2, iv3, iv4, iv5;
        
        private LinearLayout layout_discount;
    }
}
