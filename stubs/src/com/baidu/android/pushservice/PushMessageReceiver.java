// Stand-in for the Baidu Push SDK's PushMessageReceiver: the push service hands its results to the app's
// subclass (declared in the manifest) as broadcasts: the bind result of startWork (ACTION_RECEIVE, extras
// "method" = "method_bind", "error_msg", "app_id", "user_id", "channel_id", "request_id") and a pushed
// message (ACTION_MESSAGE, extras "message_string", "custom_content"). Only these two callbacks.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (ACTION_MESSAGE.equals(intent.getAction()))
			onMessage(context, intent.getStringExtra("message_string"), intent.getStringExtra("custom_content"));
		else if (ACTION_RECEIVE.equals(intent.getAction()) && "method_bind".equals(intent.getStringExtra("method")))
			onBind(context, intent.getIntExtra("error_msg", 0), intent.getStringExtra("app_id"),
					intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"), intent.getStringExtra("request_id"));
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);
}
