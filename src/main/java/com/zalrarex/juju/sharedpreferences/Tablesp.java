/*
 * Remembers one selected ShopTable in the "table" preferences file as a JSON string under the key
 * "tbno". writetable maps chosen fields to numbered JSON keys, and gettable maps the same numbers
 * back, so both must change together. clear drops the saved table.
 */
package com.zalrarex.juju.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zalrarex.juju.model.ShopTable;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class Tablesp {
	private static final String tableNO="tbno";
	private static final String table="table";
	private static SharedPreferences preference=null;
	public static void instance(Context context){
		if(preference==null){
			preference=context.getSharedPreferences(table, Context.MODE_PRIVATE);
		}
	}
	/**
	 * 清空数据
	 * @param context
	 */
	public static void clear(Context context) {
		instance(context);
		Editor ed=preference.edit();
		ed.clear();
		ed.commit();
	}
	/**
	 * 写本地
	 * @param context
	 * @param table
	 */
	public static void writetable(Context context,ShopTable table) {
		instance(context);
		Editor ed = preference.edit();
		JSONObject js=new JSONObject();
		try {
			js.put("1", table.tableId);
			js.put("2", table.shopId);
			js.put("3", table.typeId);
			js.put("4", table.tableName);
			js.put("5", table.tableSpace);
			// Keys "6", "8" and "9" are not used; the reader expects exactly "1" to "5", "7", "10"
			// and "11".
			js.put("7", table.lowestCharge);
			js.put("10", table.isclick);
			js.put("11", table.tableLogo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Each call replaces the single stored table.
		ed.putString(tableNO, js.toString());
		ed.commit();
	}
	public static ShopTable gettable(Context context){
		instance(context);
		// Returns null only when nothing was saved.
		ShopTable table=null;
		if(preference.contains(tableNO)){
			String str=preference.getString(tableNO, "");
			table=new ShopTable();
			// On a parse error the table is still returned. It keeps the fields set before the
			// failing key and leaves later fields as the new ShopTable had them.
			try {
				JSONObject js=new JSONObject(str);
				table.tableId=js.getLong("1");
				table.shopId=js.getLong("2");
				table.typeId=js.getLong("3");
				table.tableName=js.getString("4");
				table.tableSpace=js.getInt("5");
				table.lowestCharge=new BigDecimal(js.getString("7"));
				table.isclick=js.getBoolean("10");
				table.tableLogo=js.getString("11");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return table;
	}
	
}
