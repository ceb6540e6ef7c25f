/*
 * Keeps two int flags in the "navigate_info" preferences file: the main screen being shown, and
 * which screen was clicked (user center or voucher). Each getter opens the file through instance
 * and returns a fixed default when its key was never written.
 */
package com.zalrarex.juju.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class NavigateUtil {
	private static final String NAVIGATE_INFO = "navigate_info";
	private static SharedPreferences preference = null;
	public static final String NAVIGATE_TAG = "navigate_tag";// 当前显示的主界面
	public static final String VOUCHER_TAG = "voucher_tag";// 点击的是那个界面(用户 中心 或者是优惠券)
	public static void instance(Context context) {
		if (preference == null)
			preference = context.getSharedPreferences(NAVIGATE_INFO,
					Context.MODE_PRIVATE);

	}

	public static void writeNavigateInfo(Context context, int tag) {
		instance(context);
		Editor ed = preference.edit();
		ed.putInt(NAVIGATE_TAG, tag);
		ed.commit();
	}

	public static int getNavigateTag(Context context) {
		instance(context);
		// -1 means no main screen has been recorded yet.
		int tag = -1;
		if (preference.contains(NAVIGATE_TAG)) {
			tag = preference.getInt(NAVIGATE_TAG, -1);
		}
		return tag;
	}
	public static void writeClickUserStatus(Context context, int tag) {
		instance(context);
		Editor ed = preference.edit();
		ed.putInt(VOUCHER_TAG, tag);
		ed.commit();
	}

	public static int getClickUserStatus(Context context) {
		instance(context);
		// 0 is returned until writeClickUserStatus has stored a value.
		int tag = 0;
		if (preference.contains(VOUCHER_TAG)) {
			tag = preference.getInt(VOUCHER_TAG, 0);
		}
		return tag;
	}
}
