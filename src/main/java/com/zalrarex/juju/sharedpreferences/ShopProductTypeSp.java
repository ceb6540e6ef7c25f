/*
 * Stores ProductType objects as Gson JSON in the "producttype" preferences file under keys
 * typelist0, typelist1 and so on. write serializes each list element to the key for its index and
 * commits once. get deserializes consecutive keys from typelist0 and stops at the first index with
 * no key.
 */
package com.zalrarex.juju.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.zalrarex.juju.model.ProductType;

import java.util.ArrayList;
import java.util.List;

public class ShopProductTypeSp {
	private static final String typelist="typelist";
	private static final String producttype="producttype";
	private static SharedPreferences preference=null;
	public static void instance(Context context){
		if(preference==null){
			preference=context.getSharedPreferences(producttype, Context.MODE_PRIVATE);
		}
	}
	
	public static void clear(Context context) {
		instance(context);
		Editor ed=preference.edit();
		ed.clear();
		ed.commit();
	}
	
	public static void write(Context context, List<ProductType> list) {
		instance(context);
		Editor ed = preference.edit();
		for(int i=0;i<list.size();i++){
			Gson g=new Gson();
			String s=g.toJson(list.get(i));
			// Element i goes to "typelist"+i. A shorter list leaves higher-index keys from an
			// earlier write in place, and get would still return them unless clear runs first.
			ed.putString(typelist+i, s);
		}
		ed.commit();
	}
	public static List<ProductType> get(Context context){
		instance(context);
		List<ProductType> list=new ArrayList<ProductType>();
		Gson g=new Gson();
		int i=0;
		while(true){
			// Example: typelist0 and typelist1 present and typelist2 absent gives two items.
			if(preference.contains(typelist+i)){
				String s=preference.getString(typelist+i, "");
				ProductType st=g.fromJson(s, ProductType.class);
				list.add(st);
			}else {
				break;
			}
			i++;
		}
		return list;
	}
	
	
}
