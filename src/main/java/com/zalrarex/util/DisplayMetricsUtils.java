/*
 * Converts dp to pixels and screen width to dp using the display density.
 */
package com.zalrarex.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayMetricsUtils {

	public static float dp2px(int dp, Context context) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 屏幕宽度(dp)
	 */
	public static float getScreenWidthDpi(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// A screen 1080 px wide at density 3 is 360 dp.
		return dm.widthPixels / dm.density;
	}
}
