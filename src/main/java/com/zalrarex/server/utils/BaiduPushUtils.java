/*
 * Static helpers and state for push setup. cid holds the channel id set in the push receiver's
 * onBind. The methods read a manifest meta-data string or saved log text, or split entered tags.
 */
package com.zalrarex.server.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度推送工具
 */
public class BaiduPushUtils {

	// 推送服务分配的 channelId
	public static String cid;
	// 推送日志缓存
	public static String logStringCache = "";

	/**
	 * 读取保存在默认 SharedPreferences 中的推送日志
	 */
	public static String getLogText(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("log_text", "");
	}

	/**
	 * 读取 AndroidManifest 中 application 的 meta-data，没有时返回 null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		String apiKey = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData != null) {
				apiKey = metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package is logged, and the method goes on to return null.
			e.printStackTrace();
		}
		return apiKey;
	}

	/**
	 * 把以逗号或空白分隔的标签串拆成列表，空项忽略
	 */
	public static List<String> getTagsList(String originalText) {
		List<String> tags = new ArrayList<String>();
		// Splits on runs of ASCII commas, full-width commas or whitespace. Only a leading
		// delimiter can produce an empty piece, and it is skipped, so " a,,b c" gives [a, b, c].
		// The text must not be null.
		for (String tag : originalText.split("[,，\\s]+")) {
			if (tag.length() > 0) {
				tags.add(tag);
			}
		}
		return tags;
	}
}
