/*
 * Receives the share SDK's completion, error and cancel callbacks and only writes each to the
 * Android log under one tag, with the platform name and action code; errors also log the
 * throwable.
 */
package com.zalrarex.share;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * 一键分享的结果回调，只记录日志
 */
public class OneKeyShareCallback implements PlatformActionListener {

	private static final String TAG = "OneKeyShareCallback";

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Log.d(TAG, "onComplete " + platform.getName() + " action=" + action);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Log.e(TAG, "onError " + platform.getName() + " action=" + action, t);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Log.d(TAG, "onCancel " + platform.getName() + " action=" + action);
	}
}
