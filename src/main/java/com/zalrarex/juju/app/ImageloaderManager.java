/*
 * Initializes the shared ImageLoader with the default configuration; it must run before any
 * displayImage or cache-clearing call.
 */
package com.zalrarex.juju.app;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageloaderManager {

	public static void init(Context context) {
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
	}
}
