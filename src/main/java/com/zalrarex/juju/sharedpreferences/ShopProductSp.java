/*
 * Caches a shop's product list in the "product" preferences file, one JSON string per item under
 * keys db0, db1 and so on, plus an optional count under "len". Items can be written one at a time
 * with writeProduct or all at once with writeProductes. getProduct reads one slot, and
 * getProductList walks the slots from db0 until the first missing one. Both writers and both
 * readers use the same numbered JSON keys "1" to "13", so any field change must be made in all
 * four.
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

public class ShopProductSp {
	/**
	 * Slot key prefix, so slots are named "db"+index.
	 */
	private static final String productbook="db";
	private static final String product="product";
	private static final String Len="len";
	private static SharedPreferences preference=null;
	public static void instance(Context context){
		if(preference==null){
			preference=context.getSharedPreferences(product, Context.MODE_PRIVATE);
		}
	}
	/**
	 * 清空缓存
	 * @param context
	 */
	public static void clear(Context context) {
		instance(context);
		Editor ed=preference.edit();
		ed.clear();
		ed.commit();
	}
	/**
	 * Stores a count separately; no other method in this class reads or updates it.
	 */
	public static void writelen(Context context,int len) {
		instance(context);
		Editor ed = preference.edit();
		ed.putInt(Len, len);
		ed.commit();
	}
	public static int getlen(Context context){
		instance(context);
		int len=0;
		if(preference.contains(Len)){
			len=preference.getInt(Len, 0);
		}
		return len;
	}
	/**
	 * 写商店商品到本地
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
			// Unlike writeProductes, this stores the BigDecimal object itself rather than its
			// string form. The readers turn either one back into a BigDecimal through getString.
			js.put("6", data.price==null?PriceMaths.build("0.0"):data.price);
			js.put("7",data.unit );
			js.put("8", data.ruleName);
			js.put("9", data.nowPrice==null?PriceMaths.build("0.0"):data.nowPrice);
			js.put("10", data.isCheck);
			js.put("11", data.buycount);
			// Key "12" is the slot index, so getProduct(position) returns an item whose position
			// equals position.
			js.put("12", position);
			js.put("13", data.dishPriceTag!=null?data.dishPriceTag:"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ed.putString(productbook+position, js.toString());
		ed.commit();
	}
	/**
	 * 写商店商品到本地
	 * @param context
	 * @param list
	 */
	public static void writeProductes(Context context, List<Product> list) {
		// All items go into a single editor with one commit, so the slots are saved together.
		instance(context);
		Editor ed = preference.edit();
		for(int i=0;i<list.size();i++){
				Product data=list.get(i);
				JSONObject js=new JSONObject();
				try {
					js.put("1", data.id);
					js.put("2", data.shopId);
					js.put("3", data.typeId);
					js.put("4", data.dishName);
					js.put("5", data.dishLogo);
					js.put("6", data.price==null?PriceMaths.build("0.0")+"":data.price+"");
					js.put("7",data.unit );
					js.put("8", data.ruleName);
					js.put("9", data.nowPrice==null?PriceMaths.build("0.0")+"":data.nowPrice+"");
					js.put("10", data.isCheck);
					js.put("11", data.buycount);
					// Index i is both the slot key and the stored position, so item 0 goes to
					// "db0" with position 0.
					js.put("12", i);
					js.put("13", data.dishPriceTag!=null?data.dishPriceTag:"");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Only slots 0 to list.size()-1 are written. Slots with higher indices left from
				// an earlier call stay in the file and would be read by getProductList.
				ed.putString(productbook+i, js.toString());
		}
		ed.commit();
	}
	/**
	 * 从本地获取商店商品
	 * @param context
	 * @param position
	 * @return
	 */
	public static Product getProduct(Context context,int position){
		instance(context);
		// Returns null if the slot is absent or empty. If parsing fails midway, the partly filled
		// Product is returned.
		Product dt=null;
		if(preference.contains(productbook+position)){
			try {
				String jsStr=preference.getString(productbook+position, "");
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
					dt.dishPriceTag=js.getString("13");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return dt;
	}
	/**
	 * 从本地获取商店商品集合
	 * @param context
	 * @return
	 */
	public static List<Product> getProductList(Context context){
		instance(context);
		Product dt=null;
		List<Product> Products=new ArrayList<Product>();
		// Returns an empty list when db0 is absent.
		if(preference.contains(productbook+0)){
			try {
				int i=0;
				while(true){
					// A missing key yields "" and ends the loop. Example: db0 to db4 stored and
					// db5 absent gives five products.
					String jsStr=preference.getString(productbook+i, "");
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
							// Both writers always store key "13", using "" when dishPriceTag is
							// null, so this read finds a value.
							dt.dishPriceTag=(js.getString("13")!=null?js.getString("13"):"");
							i++;
							Products.add(dt);
						}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return Products;
	}
	
}
