/*
 * Saves takeaway DishType items in the "orderdish" preferences file, one JSON string per slot
 * under keys order0, order1 and so on. writeorderdish flattens the fields into numbered JSON keys
 * "1" to "20", and getorderdish maps the same numbers back, so both methods must change together.
 * clear empties the whole file.
 */
package com.zalrarex.juju.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zalrarex.juju.model.DishType;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDishSp {
	private static final String orderdish="orderdish";
	private static final String order="order";
	private static SharedPreferences preference=null;
	public static void instance(Context context){
		if(preference==null){
			preference=context.getSharedPreferences(orderdish, Context.MODE_PRIVATE);
		}
	}
	
	public static void clear(Context context) {
		instance(context);
		Editor ed=preference.edit();
		ed.clear();
		ed.commit();
	}
	/**
	 * 写外卖商品到本地
	 * @param context
	 * @param data
	 * @param position
	 */
	public static void writeorderdish(Context context, DishType data,int position) {
		instance(context);
		Editor ed = preference.edit();
		JSONObject js=new JSONObject();
		// If a put fails, the exception is printed and the partly filled object is still saved.
		try {
			js.put("1", data.id);
			js.put("2", data.shopId);
			js.put("3", data.typeId);
			js.put("4", data.dishName);
			js.put("5", data.dishLogo);
			js.put("6", data.amount);
			js.put("7", data.price);
			js.put("8", data.unit);
			js.put("9", data.status);
			js.put("10", data.dishTag);
			js.put("11", data.dishDesc);
			js.put("12", data.praiseAmount);
			js.put("13", data.discount);
			js.put("14", data.isCheck);
			js.put("15", data.buycount);
			js.put("16", data.lastPrice);
			js.put("17", data.vouchers);
			// Key "19" records which price applies. lastPriceType 0 stores lastVoucherPrice in
			// "18" and 0 in "19"; any other type stores 0 in "18" and 1 in "19". Example:
			// lastPriceType 3 gives 18=0 and 19=1.
			if(data.lastPriceType==0){
				js.put("18", data.lastVoucherPrice);
				js.put("19", 0);
			}else{
				js.put("18", 0);
				js.put("19", 1);
			}
			js.put("20", data.needTableware);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The slot key is the prefix plus position, so position 2 writes "order2" and replaces
		// whatever was there.
		ed.putString(order+position, js.toString());
		ed.commit();
	}
	/**
	 * 从本地获取外卖商品
	 * @param context
	 * @param position
	 * @return
	 */
	public static DishType getorderdish(Context context,int position){
		instance(context);
		// Returns null when the slot is missing, holds an empty string, or fails to parse.
		DishType dt=null;
		if(preference.contains(order+position)){
			try {
				String jsStr=preference.getString(order+position, "");
				if(!jsStr.equals("")){
					dt=new DishType();
					JSONObject js=new JSONObject(jsStr);
					// getLong, getInt and getBoolean throw for missing or mistyped keys, which
					// sends control to the catch and yields null. optString turns missing text
					// into null.
					dt.id=js.getLong("1");
					dt.shopId=js.getLong("2");
					dt.typeId=js.getLong("3");
					dt.dishName=js.optString("4", null);
					dt.dishLogo=js.optString("5", null);
					dt.amount=js.getInt("6");
					// Numbers come back as double and pass through String.valueOf before
					// BigDecimal, so a stored 12.5 becomes BigDecimal "12.5" rather than the
					// binary expansion of the double.
					dt.price=new BigDecimal(String.valueOf(js.getDouble("7")));
					dt.unit=js.optString("8", null);
					dt.status=js.optString("9", null);
					dt.dishTag=js.optString("10", null);
					dt.dishDesc=js.optString("11", null);
					dt.praiseAmount=js.getInt("12");
					dt.discount=new BigDecimal(String.valueOf(js.getDouble("13")));
					dt.isCheck=js.getBoolean("14");
					dt.buycount=js.getInt("15");
					// Key "16" was written from lastPrice and is read into discountPrice. Keys
					// "18" and "19" go to vouchersPrice and priceType.
					dt.discountPrice=new BigDecimal(String.valueOf(js.getDouble("16")));
					dt.vouchers=new BigDecimal(String.valueOf(js.getDouble("17")));
					dt.vouchersPrice=new BigDecimal(String.valueOf(js.getDouble("18")));
					dt.priceType=js.getInt("19");
					dt.needTableware = js.getInt("20");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				dt=null;
			}

		}
		return dt;
	}
}
