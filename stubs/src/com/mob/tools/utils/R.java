// Stand-in for the MobTools R helper: getCachePath gives a cache directory (created if absent) inside the
// app's cache dir, ending in a separator.
package com.mob.tools.utils;

import android.content.Context;

import java.io.File;

public class R {
	public static String getCachePath(Context context, String category) {
		File dir = new File(context.getCacheDir(), category == null ? "mob" : "mob/" + category);
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}
}
