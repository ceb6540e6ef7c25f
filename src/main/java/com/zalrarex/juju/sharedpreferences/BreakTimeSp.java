/*
 * Keeps two integers, a booking value and an order value, in a private preferences file. Each
 * write method commits both keys together and copies the current stored value for the one it does
 * not change.
 */
package com.zalrarex.juju.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class BreakTimeSp {

	private static final String BreakTimeInfo = "breaktime_info";
	private static final String BreakTimeBooking = "breaktime_booking";
	private static final String BreakTimeOrder = "breaktime_order";

	private static SharedPreferences preference = null;

	/**
	 * Lazily caches the preferences once; the first context supplied is the one used.
	 */
	public static void instance(Context context) {
		if (preference == null) {
			preference = context.getSharedPreferences(BreakTimeInfo, 0);
		}
	}

	public static void clear(Context context) {
		// Resets by writing zeros rather than removing keys, and the getters read a stored zero
		// the same as an absent key.
		writeBreakTime(context, 0, 0);
	}

	public static void writeBreakTime(Context context, int breaktimeBooking,
			int breaktimeOrder) {
		instance(context);
		SharedPreferences.Editor ed = preference.edit();
		ed.putInt(BreakTimeBooking, breaktimeBooking);
		ed.putInt(BreakTimeOrder, breaktimeOrder);
		ed.commit();
	}

	public static void writeBreakTimeBooking(Context context,
			int breaktimeBooking) {
		instance(context);
		SharedPreferences.Editor ed = preference.edit();
		ed.putInt(BreakTimeBooking, breaktimeBooking);
		// Reads the current order value before the commit so it is rewritten unchanged.
		ed.putInt(BreakTimeOrder, getBreakTimeOrder(context));
		ed.commit();
	
	}

	public static void writeBreakTimeOrder(Context context, int breaktimeOrder) {
		instance(context);
		SharedPreferences.Editor ed = preference.edit();
		ed.putInt(BreakTimeBooking, getBreakTimeBooking(context));
		ed.putInt(BreakTimeOrder, breaktimeOrder);
		ed.commit();
	}

	public static int getBreakTimeBooking(Context context) {
		instance(context);
		int b = 0;
		// An absent key yields 0, so callers cannot tell an unset value from a stored zero.
		if (preference.contains(BreakTimeBooking)) {
			b = preference.getInt(BreakTimeBooking, 0);
		}
		return b;
	}

	public static int getBreakTimeOrder(Context context) {
		instance(context);
		int b = 0;
		if (preference.contains(BreakTimeOrder)) {
			b = preference.getInt(BreakTimeOrder, 0);
		}
		return b;
	}

	
	
	
}
