/*
 * Holds a single one-way flag in the "QuarterBell" preferences file. write sets it to true, get
 * reports it, and clear removes it so that get returns false again.
 */
package com.zalrarex.juju.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class RemindQuarterBell {
	private static final String QuarterBell="QuarterBell";
	private static final String Boolean="Boolean";
	private static SharedPreferences preference=null;
	public static void instance(Context context){
		if(preference==null){
			preference=context.getSharedPreferences(QuarterBell, Context.MODE_PRIVATE);
		}
	}
	
	public static void clear(Context context) {
		instance(context);
		Editor ed=preference.edit();
		ed.clear();
		ed.commit();
	}
	
	public static void write(Context context) {
		instance(context);
		Editor ed = preference.edit();
		ed.putBoolean(Boolean, true);
		ed.commit();
	}
	public static boolean get(Context context){
		instance(context);
		// false until write has been called since the last clear.
		boolean b=false;
		if(preference.contains(Boolean)){
			b=preference.getBoolean(Boolean, false);
		}
		return b;
	}
}
