/*
 * Keeps one delivery time, a DistributionTime's time and date strings, as a JSON string under
 * "wgivetime" in the private "givetime" preferences file. writetime replaces it, gettime rebuilds
 * it or returns null, clearwhat removes just that key, and clear empties the whole file.
 */
package com.zalrarex.juju.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrarex.juju.model.DistributionTime;

import org.json.JSONException;
import org.json.JSONObject;

public class GiveTimeSp {
    /**
     * Cached on first use; each method calls instance before touching it.
     */
    private static SharedPreferences preference = null;
    private static final String time = "givetime";
    private static final String wtime = "wgivetime";   

    public static void instance(Context context) {
        if (null == preference) {
            preference = context.getSharedPreferences(time, Context.MODE_PRIVATE);
        }
    }
    
    /**
     * Removes only the "wgivetime" key and leaves any other keys in the file.
     */
    public static void clearwhat(Context context)
    {
    	instance(context);
    	SharedPreferences.Editor ed = preference.edit();
    	ed.remove(wtime);
    	ed.commit();
    }
    
    public static void clear(Context context)
    {
    	instance(context);
    	SharedPreferences.Editor ed = preference.edit();
    	ed.clear();
    	ed.commit();
    }
    
    public static void writetime(Context context,DistributionTime data) {
        instance(context);
        SharedPreferences.Editor ed = preference.edit();
        JSONObject js = new JSONObject();
        
        try {
            // Key "1" holds the time and "2" the date; gettime reads the same keys.
            js.put("1", data.time);
            js.put("2", data.date);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ed.putString(wtime, js.toString());
        ed.commit();

    }	

    /**
     * Returns null when nothing is stored or the stored string is empty.
     */
    public static DistributionTime gettime(Context context) {
        instance(context);
        DistributionTime dt = null;
		if (preference.contains(wtime)) {
		    JSONObject js = null;
		    try {
		        String jsStr = preference.getString(wtime,
		                "");
		        if (!jsStr.equals("")) {
		            dt = new DistributionTime();
		            js = new JSONObject(jsStr);
		            dt.time = js.getString("1");
		            dt.date = js.getString("2");
		        }
		    } catch (JSONException e) {
		        // No reset happens here, so if parsing fails after the object is created, that
		        // object is returned with its unread fields left at their defaults.
		        e.printStackTrace();
		    }
		}
        return dt;
    }    
    
    
}
