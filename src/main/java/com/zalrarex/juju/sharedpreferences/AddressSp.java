/*
 * Stores each Address as a JSON string in a private preferences file, keyed by list position, and
 * reads it back. Fields go under keys 1 to 6, which getaddress reads back with matching types.
 */
package com.zalrarex.juju.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrarex.juju.model.Address;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressSp {
	
	 private final static String address = "address";
	 
	 private final static String addressVO = "addressVO";
	 
	 private static SharedPreferences preference = null;
	 
	 
	 
	 /**
	  * Caches the preferences statically on the first call; context arguments in later calls are
	  * ignored.
	  */
	 public static void instance(Context context){
		 if(preference == null){
			 preference = context.getSharedPreferences(address, 0);
		 }
	 }
	 
	  public static void clear(Context context){
		 instance(context);
		 SharedPreferences.Editor ed = preference.edit();
		 ed.clear();
		 ed.commit();
	  }
	  
	  
	  public static void writeaddress(Context context , Address data , int position){
		  instance(context);
		  SharedPreferences.Editor ed = preference.edit();
		  JSONObject js = new JSONObject();
		  try {
			js.put("1", data.linkman);
			js.put("2", data.address);
			js.put("3", data.isclick);
			js.put("4", data.telephone);
			js.put("5", data.id);
			js.put("6", data.isDefault);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		  // The key is addressVO plus the position, e.g. position 2 gives addressVO2; writing the
		  // same position again overwrites it.
		  ed.putString(addressVO+position, js.toString());
		  ed.commit();
	  }
	  
	  
	  public static Address getaddress(Context context , int position){
		  instance(context);
		  Address data = null;
		  if(preference.contains(addressVO+position)){
			  String str = preference.getString(addressVO+position, "");
			  try {
				  // Returns null when the key is missing or holds an empty string.
				  if(!str.equals("")){
					  data = new Address();
						JSONObject js = new JSONObject(str);
						// Keys 1 and 4 read back as null when absent; a missing required key
						// throws, and the partly filled Address is still returned.
						data.linkman = js.optString("1", null);
						data.address = js.getString("2");
						data.isclick = js.getBoolean("3");
						data.telephone = js.optString("4", null);
						data.id = js.getLong("5");
						data.isDefault = js.getString("6");
				  }
			  } catch (JSONException e) {
					e.printStackTrace();
			  }
		  }
		  
		 return data;
	  }

}
