/*
 * Saves takeaway Product items in the "orderproduct" preferences file, one JSON string per slot
 * under keys order0, order1 and so on. writeProduct fills numbered JSON keys "1" to "12",
 * getProduct reads one slot back, and getProductes walks the slots from order0 upward. Slots must
 * be contiguous from 0, because the list read stops at the first missing or empty slot. clear
 * removes all slots.
 */
package com.zalrarex.juju.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zalrarex.juju.model.Product;
import com.zalrarex.util.PriceMaths;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderProductSp {
	private static final String orderproduct="orderproduct";
	private static final String order="order";
	private static SharedPreferences preference=null;
	public static void instance(Context context){
		if(preference==null){
			preference=context.getSharedPreferences(orderproduct, Context.MODE_PRIVATE);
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
	public static void writeProduct(Context context, Product data,int position) {
		instance(context);
		Editor ed = preference.edit();
		JSONObject js=new JSONObject();
		try {
			js.put("1", data.id);
			js.put("2", data.shopId);
			js.put("3", data.typeId);
			js.put("4", data.dishName);
			js.put("5", data.dishLogo);
			// Prices are stored as strings. A null price is replaced by the value
			// PriceMaths.build("0.0") gives, so the reader's BigDecimal constructor always finds
			// text.
			js.put("6", data.price==null?PriceMaths.build("0.0")+"":data.price+"");
			js.put("7",data.unit );
			js.put("8", data.ruleName);
			js.put("9", data.nowPrice==null?PriceMaths.build("0.0")+"":data.nowPrice+"");
			js.put("10", data.isCheck);
			js.put("11", data.buycount);
			// Key "12" holds the product's own position field, which need not equal the slot index
			// passed in.
			js.put("12", data.position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Writes "order"+position, so position 0 becomes "order0". This file is separate from the
		// one OrderDishSp uses, so the shared prefix does not collide.
		ed.putString(order+position, js.toString());
		ed.commit();
	}
	/**
	 * 从本地获取外卖商品
	 * @param context
	 * @param position
	 * @return
	 */
	public static Product getProduct(Context context,int position){
		instance(context);
		// Returns null when the slot is absent, empty or unparsable.
		Product dt=null;
		if(preference.contains(order+position)){
			try {
				String jsStr=preference.getString(order+position, "");
				if(!jsStr.equals("")){
					dt=new Product();
					JSONObject js=new JSONObject(jsStr);
					dt.id=js.getLong("1");
					dt.shopId=js.getLong("2");
					dt.typeId=js.getLong("3");
					dt.dishName=js.optString("4", null);
					dt.dishLogo=js.optString("5", null);
					dt.price=new BigDecimal(js.getString("6"));
					dt.unit=js.optString("7", null);
					dt.ruleName=js.optString("8", null);
					dt.nowPrice=new BigDecimal(js.getString("9"));
					dt.isCheck=js.getBoolean("10");
					dt.buycount=js.getInt("11");
					dt.position=js.getInt("12");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				dt=null;
			}

		}
		return dt;
	}
	/**
	 * 从本地获取外卖商品列表集合
	 * @param context
	 * @return
	 */
	public static List<Product> getProductes(Context context){
		// Returns an empty list when order0 is absent.
		instance(context);
		Product dt=null;
		List<Product> priducts=new ArrayList<Product>();
		if(preference.contains(order+0)){
			try {
				int i=0;
				// Reads order0, order1 and so on until getString falls back to "" for the first
				// missing key. Example: slots 0 and 1 stored and slot 2 absent gives two products.
				while(true){
					String jsStr=preference.getString(order+i, "");
					if(jsStr.equals("")){
						break;
					}else{
						dt=new Product();
						JSONObject js=new JSONObject(jsStr);
						dt.id=js.getLong("1");
						dt.shopId=js.getLong("2");
						dt.typeId=js.getLong("3");
						dt.dishName=js.optString("4", null);
						dt.dishLogo=js.optString("5", null);
						dt.price=new BigDecimal(js.getString("6"));
						dt.unit=js.optString("7", null);
						dt.ruleName=js.optString("8", null);
						dt.nowPrice=new BigDecimal(js.getString("9"));
						dt.isCheck=js.getBoolean("10");
						dt.buycount=js.getInt("11");
						dt.position=js.getInt("12");
						priducts.add(dt);
					}
					i++;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return priducts;
	}
	
}
