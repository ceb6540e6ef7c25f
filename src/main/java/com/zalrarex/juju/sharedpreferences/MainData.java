/*
 * Caches home-page data as strings in the "main_info" preferences file: a system tag, a hot-shop
 * string and a hot-dish string, each under its own key. Every read and write first calls instance,
 * which opens the file once and keeps it in a static field for all later calls. Writes use commit,
 * so the value is on disk before the method returns. Reads return an empty string when the key was
 * never written.
 */
package com.zalrarex.juju.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

public class MainData {
	private static final String MAIN_INFO = "main_info";
	private static SharedPreferences preference = null;
	public static final String SYS_TAG = "sys_tag";
	public static final String H0P_SHOP="hot_shop";
	public static final String H0P_DISH="hot_dish";
	/**
	 * Only the first call's context is used to open the file; later calls reuse the cached
	 * SharedPreferences.
	 */
	public static void instance(Context context) {
		if (preference == null)
			preference = context.getSharedPreferences(MAIN_INFO,
					Context.MODE_PRIVATE);
	}
	/**
	 * 判断是否有缓存数据
	 * @param context
	 * @return
	 */
	public static boolean isHasData(Context context){
		// True when at least one of the two cached home-page strings is non-empty; false only when
		// both are missing or empty.
		return !TextUtils.isEmpty(getHotShopData(context))||!TextUtils.isEmpty(getHotDishData(context));//有一项没请求到数据
	}
	/**
	 * 设置系统推广标签
	 *
	 * @param context
	 * @param sys_tag
	 */
	public static void writeSysTagData(Context context, String sys_tag) {
		instance(context);
		Editor ed = preference.edit();
		ed.putString(SYS_TAG, sys_tag);
		ed.commit();
	}

	public static String getSysTagData(Context context) {
		instance(context);
		String tag = "";
		// The contains check makes a never-written key yield "" rather than the null default
		// passed to getString.
		if (preference.contains(SYS_TAG)) {
			tag = preference.getString(SYS_TAG, null);
		}
		return tag;
	}
	/**
	 * 保存首页商店标签数据
	 * @param context
	 * @param sys_tag
	 */
	public static void writeHotShopData(Context context, String sys_tag) {
		instance(context);
		Editor ed = preference.edit();
		ed.putString(H0P_SHOP, sys_tag);
		ed.commit();
	}
	public static String getHotShopData(Context context) {
		instance(context);
		String tag = "";
		if (preference.contains(H0P_SHOP)) {
			tag = preference.getString(H0P_SHOP, null);
		}
		return tag;
	}
	/**
	 * 保存首页菜谱分类
	 * @param context
	 * @param hotDish
	 */
	public static void writeHotDishData(Context context, String hotDish) {
		instance(context);
		Editor ed = preference.edit();
		ed.putString(H0P_DISH, hotDish);
		ed.commit();
	}
	public static String getHotDishData(Context context) {
		instance(context);
		String data="";
		if(preference.contains(H0P_DISH)){
			data=preference.getString(H0P_DISH, null);
		}
		return data;
	}
}
