/*
 * Receives download-complete broadcasts and opens the installer for the downloaded package. The
 * package name comes from Updata's static APK_NAME, which holds whatever the last constructed
 * Updata set and is empty before then.
 */
package com.zalrarex.util.updata;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

public class CompleteReceiver extends BroadcastReceiver {
	private String path;
	public static final String EXTERNAL_DIR = "/DownLoad/";
	public String APK_NAME;
	
	@TargetApi(9)
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		APK_NAME=Updata.APK_NAME;
		if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
			// Build.VERSION.SDK is a string and is parsed here. Above API 14 the path is asked of
			// DownloadManager; on older versions it is rebuilt from external storage plus
			// /DownLoad/ plus the package name.
			if (Integer.valueOf(Build.VERSION.SDK) > 14) {
				path=Updata.getFilePath(context, intent);
			} else {
				path=Environment.getExternalStorageDirectory().getPath() + EXTERNAL_DIR + APK_NAME;
			}
			// A null path means no successful download matched the broadcast's id, so nothing is
			// installed.
			if (path == null)
				return;
			try {
				Updata.install(context, path);
			} catch (Exception e) {
				Log.e("CompleteReceiver", "install failed: " + path, e);
			}
		}
	}

}
