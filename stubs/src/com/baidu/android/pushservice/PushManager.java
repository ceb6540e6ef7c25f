// Stand-in for the Baidu Push SDK's PushManager: startWork "binds" and hands the app's PushMessageReceiver a
// generated channel id (onBind); keeps the enabled flag and the tags. Nothing else is pushed.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class PushManager {
	private static boolean enabled;
	private static String channelId;
	private static final Set<String> tags = new LinkedHashSet<String>();

	public static void startWork(Context context, int loginType, String apiKey) {
		enabled = true;
		if (channelId == null) {
			// 百度的 channel id 是一串十九位的数字
			channelId = String.valueOf(1000000000000000000L + (new Random().nextLong() & Long.MAX_VALUE) % 8000000000000000000L);
		}
		Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra("method", "method_bind");
		intent.putExtra("channel_id", channelId);
		context.sendBroadcast(intent);
	}

	public static void stopWork(Context context) {
		enabled = false;
	}

	public static void resumeWork(Context context) {
		enabled = true;
	}

	public static boolean isPushEnabled(Context context) {
		return enabled;
	}

	public static void setTags(Context context, List<String> list) {
		tags.addAll(list);
	}

	public static void delTags(Context context, List<String> list) {
		tags.removeAll(list);
	}
}
