// Stand-in for the Baidu Push SDK's PushSettings: there is no debug log to switch, so this does nothing.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {
	public static void enableDebugMode(Context context, boolean debug) {
	}
}
