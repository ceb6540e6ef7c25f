/*
 * Stores dish records as JSON strings in the private "dish" preferences file and reads them back
 * as DishType objects. Each record is kept under a key of the form "db<id>_<position>", with its
 * fields under numbered JSON keys "1" to "31". writedish and writedishlist decide whether the
 * special price applies: they check the time Timesp holds for the shop, or the device clock when
 * it holds none, against the dish's begin and end times. getdish rebuilds a DishType from those
 * keys. A separate "len" entry holds an int that callers manage themselves.
 */
package com.zalrarex.juju.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrarex.juju.model.DishType;
import com.zalrarex.juju.model.Time;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.PriceMaths;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Dishsp {
    /**
     * Opened once on first use and then reused for the whole process, so every public method calls
     * instance first.
     */
    private static SharedPreferences preference = null;
    private static final String dish = "dish";
    private static final String dishbook = "db";
    private static final String Len = "len";

    /**
     * Only the first call's context is used; later calls find the cached preferences and return.
     */
    public static void instance(Context context) {
        if (null == preference) {
            preference = context.getSharedPreferences(dish, Context.MODE_PRIVATE);
        }
    }
    
    /**
     * Removes every key in the "dish" file, so all dish records and the "len" value go together.
     */
    public static void clear(Context context)
    {
    	instance(context);
    	SharedPreferences.Editor ed = preference.edit();
    	ed.clear();
    	ed.commit();
    }

    public static void writelen(Context context,int len) {
        instance(context);
        SharedPreferences.Editor ed = preference.edit();
        ed.putInt(Len, len);
        ed.commit();
    }
    
   
    /**
     * Returns 0 when "len" was never written or was removed by clear.
     */
    public static int getlen(Context context) {
        instance(context);
        int iLen = 0;
        if (preference.contains(Len)) {
            iLen = preference.getInt(Len, 0);
        }
        return iLen;
    } 

    /**
     * Writes one dish as a single JSON record under "db<id>_<position>"; type 1 makes key "17"
     * take the discount price whatever the special-price check decided.
     */
    public static void writedish(Context context,DishType data,long id,int position,int type) 
    {
        instance(context);
        SharedPreferences.Editor ed = preference.edit();
        JSONObject js = new JSONObject();
        boolean bSpecial = false;
        
        // A priceType of 0 never gets the special price; any other value goes on to the
        // time-window check.
        if (data.priceType == 0) //无特价
        {
        	bSpecial = false;
        }
        else
        {
            Time t = Timesp.gettime(context, data.shopId);

            // A missing begin or end time becomes 0; with both missing the window is [0, 0], so no
            // real timestamp falls inside it.
            long sTime = data.beginTime==null?0:data.beginTime;
            long eTime = data.endTime==null?0:data.endTime;
            if (null != t) //用选中时间判断
            {
                // The shop's stored date and time are joined with a space before conversion; for
                // example, with begin 1000, end 2000 and a converted time of 1500, the dish counts
                // as special.
                long selectTime = AndroidUtil.StringTimeToLong(t.date + " " + t.time);
                
                if (selectTime>=sTime && selectTime<=eTime)
                {
                	bSpecial = true;
                }
            }
            else  //用当前时间判断
            {
                // With no time stored for the shop, the device clock is tested against the same
                // inclusive window.
                long currentTime = System.currentTimeMillis();
                if (currentTime>=sTime && currentTime<=eTime)
                {
                	bSpecial = true;
                }             	
            }
        }
       
        try {
            // The numbered keys must match the ones getdish reads; changing a number here without
            // changing it there breaks the read.
            js.put("1", data.id);
            js.put("2", data.shopId);
            js.put("3", data.typeId);
            js.put("4", data.dishName);
            js.put("5", data.dishLogo);
            js.put("6", data.amount);
            // Null prices are stored as PriceMaths.build("0.0") so that getdish's getDouble always
            // finds a number.
            js.put("7", null==data.price?PriceMaths.build("0.0"):data.price);
            js.put("8", data.unit);
            js.put("9", data.status);
            js.put("10", data.dishTag);
            js.put("11", data.dishDesc);
            js.put("12", data.praiseAmount);
            js.put("13", data.discount);
            js.put("14", data.isCheck);
            js.put("15", data.buycount);
            js.put("16", position);    
            // Special case: "17" holds the special price, "19" is forced to zero and "27" is 1;
            // otherwise "17" is the list price, "19" the vouchers price and "27" is 0.
            if (bSpecial)
            {            
            	js.put("17", null==data.specialPrice?PriceMaths.build("0.0"):data.specialPrice);
            	js.put("19",  PriceMaths.build("0.0"));
            	js.put("27", 1); //特卖优先
            }
            else
            {
                js.put("17", null==data.price?PriceMaths.build("0.0"):data.price);
                js.put("19", null==data.vouchersPrice?PriceMaths.build("0.0"):data.vouchersPrice);
                js.put("27", 0); //电子券优先
            }
            
            // Runs after the special-price branch, so for type 1 the discount price replaces
            // whatever "17" was set to.
            if (type==1)
            {
            	js.put("17", null==data.discountPrice?PriceMaths.build("0.0"):data.discountPrice);
            }
            
            js.put("18", null==data.vouchers?PriceMaths.build("0.0"):data.vouchers);           
            js.put("20", data.priceType);        
            // "21" and "26" are both filled from specialPrice here, and getdish reads each of them
            // into specialPrice.
            js.put("21", null==data.specialPrice?PriceMaths.build("0.0"):data.specialPrice);
            js.put("22", null==data.specialRate?PriceMaths.build("0.0"):data.specialRate);      
            js.put("23", data.beginTime==null?0:data.beginTime);
            js.put("24", data.endTime==null?0:data.endTime);           
            js.put("25", null==data.discountPrice?PriceMaths.build("0.0"):data.discountPrice);
            js.put("26", null==data.specialPrice?PriceMaths.build("0.0"):data.specialPrice);
            js.put("28", null==data.lastVoucherPrice?PriceMaths.build("0.0"):data.lastVoucherPrice);
            js.put("29", data.needTableware);
            js.put("30", data.appraisalAmount);
            js.put("31", data.dishPriceTag==null?"":data.dishPriceTag);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For id 7 and position 3 the key is "db7_3"; writing the same pair again replaces the
        // earlier record.
        ed.putString(dishbook + id + "_" + position, js.toString());
    
        ed.commit();

    }
    
    /**
     * Writes a whole list through one editor and one commit; each entry uses the dish's typeId and
     * its list index as the key, not the dish id.
     */
    public static void writedishlist(Context context,List<DishType> list,int type) 
    {
        instance(context);
        SharedPreferences.Editor ed = preference.edit();
        for(int i=0;i<list.size();i++)
        {
        	DishType data = list.get(i);
        	
            JSONObject js = new JSONObject();
            // Recomputed for every dish, since each one can have its own shop, price type and time
            // window.
            boolean bSpecial = false;
            
            if (data.priceType == 0) //无特价
            {
            	bSpecial = false;
            }
            else
            {
                Time t = Timesp.gettime(context, data.shopId);

                long sTime = data.beginTime==null?0:data.beginTime;
                long eTime = data.endTime==null?0:data.endTime;
                if (null != t) //用选中时间判断
                {
                    long selectTime = AndroidUtil.StringTimeToLong(t.date + " " + t.time);
                    
                    if (selectTime>=sTime && selectTime<=eTime)
                    {
                    	bSpecial = true;
                    }
                }
                else  //用当前时间判断
                {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime>=sTime && currentTime<=eTime)
                    {
                    	bSpecial = true;
                    }             	
                }
            }
           
            try {
                js.put("1", data.id);
                js.put("2", data.shopId);
                js.put("3", data.typeId);
                js.put("4", data.dishName);
                js.put("5", data.dishLogo);
                js.put("6", data.amount);
                js.put("7", null==data.price?PriceMaths.build("0.0"):data.price);
                js.put("8", data.unit);
                js.put("9", data.status);
                js.put("10", data.dishTag);
                js.put("11", data.dishDesc);
                js.put("12", data.praiseAmount);
                js.put("13", data.discount);
                js.put("14", data.isCheck);
                js.put("15", data.buycount);
                // The list index stands in for the position, so getdish must be called with this
                // index to find the entry.
                js.put("16", i);    
                if (bSpecial)
                {            
                	js.put("17", null==data.specialPrice?PriceMaths.build("0.0"):data.specialPrice);
                	js.put("19",  PriceMaths.build("0.0"));
                	js.put("27", 1); //特卖优先
                }
                else
                {
                    js.put("17", null==data.price?PriceMaths.build("0.0"):data.price);
                    js.put("19", null==data.vouchersPrice?PriceMaths.build("0.0"):data.vouchersPrice);
                    js.put("27", 0); //电子券优先
                }
                
                // Unlike writedish, "28" here is filled from vouchersPrice.
                js.put("18", null==data.vouchers?PriceMaths.build("0.0"):data.vouchers);
                js.put("20", data.priceType);        
                js.put("21", null==data.specialPrice?PriceMaths.build("0.0"):data.specialPrice);
                js.put("22", null==data.specialRate?PriceMaths.build("0.0"):data.specialRate);      
                js.put("23", data.beginTime==null?0:data.beginTime);
                js.put("24", data.endTime==null?0:data.endTime);           
                js.put("25", null==data.discountPrice?PriceMaths.build("0.0"):data.discountPrice);
                js.put("26", null==data.specialPrice?PriceMaths.build("0.0"):data.specialPrice);
                js.put("28", null==data.vouchersPrice?PriceMaths.build("0.0"):data.vouchersPrice);
                js.put("29", data.needTableware);
                js.put("30", data.appraisalAmount);
                
                // For type 1 the discount price goes into "17", the list price into "21" and "26",
                // and "28" is set to 0, all replacing values put above.
                if (type==1)
                {
                	js.put("17", null==data.discountPrice?PriceMaths.build("0.0"):data.discountPrice);
                	js.put("21", null==data.price?PriceMaths.build("0.0"):data.price);
                	js.put("26", null==data.price?PriceMaths.build("0.0"):data.price);
                	js.put("28", 0);
                }
                
                js.put("31", data.dishPriceTag==null?"":data.dishPriceTag);
                
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            // Example: a list whose first two dishes have typeId 5 gives keys "db5_0" and "db5_1";
            // getdish(context, 5, 1) reads the second.
            ed.putString(dishbook + data.typeId + "_" + i, js.toString());
        	
        }
       
        // Nothing reaches storage until this single commit.
        ed.commit();

    }    

    /**
     * Returns null when the key is absent, when the stored string is empty, or when any required
     * field is missing or of the wrong type.
     */
    public static DishType getdish(Context context, long id, int position) {
        instance(context);
        DishType dt = null;
        if (preference.contains(dishbook + id + "_" + position)) {
            JSONObject js = null;
            try {
                String jsStr = preference.getString(dishbook + id + "_" + position,
                        "");
                if (!jsStr.equals("")) {
                    dt = new DishType();
                    js = new JSONObject(jsStr);
                    dt.id = js.getLong("1");
                    dt.shopId = js.getLong("2");
                    dt.typeId = js.getLong("3");
                    // optString with a null fallback yields null for absent text fields instead of
                    // throwing.
                    dt.dishName = js.optString("4", null);
                    dt.dishLogo = js.optString("5", null);
                    dt.amount = js.getInt("6");
                    // Prices go through double and String.valueOf, so a stored 12 comes back as
                    // BigDecimal "12.0" and 12.5 as "12.5".
                    dt.price = new BigDecimal(String.valueOf(js.getDouble("7")));
                    dt.unit = js.optString("8", null);
                    dt.status = js.optString("9", null);
                    dt.dishTag = js.optString("10", null);
                    dt.dishDesc = js.optString("11", null);
                    dt.praiseAmount = js.getInt("12");
                    dt.discount = new BigDecimal(String.valueOf(js.getDouble("13")));	
                    dt.isCheck = js.getBoolean("14");
                    dt.buycount = js.getInt("15");                
                    dt.position = js.getInt("16");
                    // "17" holds the effective price chosen at write time, read here into
                    // lastPrice rather than price.
                    dt.lastPrice = new BigDecimal(String.valueOf(js.getDouble("17")));
                    dt.vouchers = new BigDecimal(String.valueOf(js.getDouble("18")));
                    dt.vouchersPrice = new BigDecimal(String.valueOf(js.getDouble("19")));
                    dt.priceType = js.getInt("20");
                    dt.specialPrice = new BigDecimal(String.valueOf(js.getDouble("21")));
                    dt.specialRate = new BigDecimal(String.valueOf(js.getDouble("22")));
                    dt.beginTime = js.getLong("23");
                    dt.endTime = js.getLong("24");         
                    dt.discountPrice = new BigDecimal(String.valueOf(js.getDouble("25")));
                    dt.specialPrice = new BigDecimal(String.valueOf(js.getDouble("26"))); 
                    // "27" is read into lastPriceType: 1 when the special price was chosen, 0
                    // otherwise.
                    dt.lastPriceType = js.getInt("27");
                    dt.lastVoucherPrice = new BigDecimal(String.valueOf(js.getDouble("28")));
                    dt.needTableware = js.getInt("29");
                    dt.appraisalAmount = js.getInt("30");
                    // getString throws when "31" is absent, so a record without it is read back as
                    // null.
                    dt.dishPriceTag = js.getString("31");

                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Discards the half-filled object, so callers see either a complete dish or null.
                dt = null;
            }
        }

        return dt;
    }
}
