/*
 * Keeps one shop-information string under the key "shopinfo" in the "shop" preferences file. write
 * replaces it, get returns it or an empty string when it is absent, and clear removes it.
 */
package com.zalrarex.juju.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class ShopInfoSp {
	private static final String shopinfo="shopinfo";
	private static final String shop="shop";
	private static SharedPreferences preference=null;
	public static void instance(Context context){
		if(preference==null){
			// The file name comes from shop and the value key comes from shopinfo.
			preference=context.getSharedPreferences(shop, Context.MODE_PRIVATE);
		}
	}
	
	public static void clear(Context context) {
		instance(context);
		Editor ed=preference.edit();
		ed.clear();
		ed.commit();
	}
	
	public static void write(Context context,String str) {
		instance(context);
		Editor ed = preference.edit();
		ed.putString(shopinfo, str);
		ed.commit();
	}
	public static String get(Context context){
		instance(context);
		String str="";
		if(preference.contains(shopinfo)){
			str=preference.getString(shopinfo, "");
		}
		return str;
	}
}
