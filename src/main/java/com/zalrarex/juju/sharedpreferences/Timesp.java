/*
 * Persists one time record per shop in the "time" preferences file: writetime serializes the
 * record's fields to a JSON string under a per-shop key, gettime parses it back, and clearwhat or
 * clear remove one or all entries. Every public method calls instance first so the shared static
 * handle exists.
 */
package com.zalrarex.juju.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrarex.juju.model.Time;

import org.json.JSONException;
import org.json.JSONObject;

public class Timesp {
	/**
	 * Cached on first use and reused by every later call, whatever Context is passed then.
	 */
	private static SharedPreferences preference = null;
	private static final String time = "time";
	private static final String wtime = "wtime";
	public static void instance(Context c) {
		if (preference == null) {
			preference = c.getSharedPreferences(time, 0);
		}
	}
	/**清除指定店铺的时间信息*/
	public static void clearwhat(Context c,long shopId){
		instance(c);
		SharedPreferences.Editor ed = preference.edit();
		// The key is the prefix plus the shop id, so shop 42 maps to "wtime42"; writetime and
		// gettime build the same key.
		ed.remove(wtime+shopId);
		ed.commit();
	}
	/**清除全部*/
	public static void clear(Context c){
		instance(c);
		SharedPreferences.Editor ed = preference.edit();
		ed.clear();
		ed.commit();
	}
	/**存储时间信息*/
	public static void writetime(Context c, Time data,long shopId) {
		instance(c);
		SharedPreferences.Editor ed = preference.edit();
		JSONObject js = new JSONObject();
		try {
			// The numeric keys "1" to "5" must match the ones gettime reads.
			js.put("1", data.Id);
			js.put("2", data.shopId);
			js.put("3", data.time);
			js.put("4", data.ischerk);
			js.put("5", data.date);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ed.putString(wtime+shopId, js.toString());
		ed.commit();
	}

	/**读取时间信息*/
	public static Time gettime(Context c,long shopId) {
		instance(c);
		Time data = null;
		// Returns null when nothing is stored for the shop or the stored string is empty.
		if (preference.contains(wtime+shopId)) {
			String str = preference.getString(wtime+shopId, "");
			try {
				if (!str.equals("")) {
					data = new Time();
					JSONObject js = new JSONObject(str);
					data.Id = js.getLong("1");
					data.shopId = js.getLong("2");
					data.time = js.getString("3");
					data.ischerk = js.getBoolean("4");
					data.date = js.getString("5");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}
}
