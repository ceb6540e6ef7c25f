/*
 * Static helpers for Android screens: network checks, input checks, inflated loading and
 * empty-state views, loading dialogs, dp/px conversion, image loading through Universal Image
 * Loader, date formatting, emoji detection and reading a package's signing certificate. Nothing
 * here keeps state. Every view, dialog and formatter is built fresh per call, and dialogs come
 * back already showing, so the caller owns dismissing them.
 */
package com.zalrarex.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrarex.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AndroidUtil {

	public static void myToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, which counts as not
		// connected.
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Checks only the Wi-Fi network, whether or not it is the active one.
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	/**
	 * 手机号: 11 位, 1 开头
	 */
	public static boolean isMobile(String mobile) {
		// Needs exactly 11 digits, a leading 1 and a second digit from 3 to 9. "13800138000"
		// passes, while "12800138000" and "1380013800" fail.
		return mobile.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 加载中视图 (view_request_data: iv_data 动画, tv_msg 文字)
	 */
	public static View showRequestDataView(Context context) {
		return showRequestDataView(context, context.getResources().getString(R.string.msg_request_data));
	}

	public static View showRequestDataView(Context context, String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_request_data, null);
		ImageView iv_data = (ImageView) view.findViewById(R.id.iv_data);
		// The background is set before it is cast and started, so each inflated view animates at
		// once. The cast needs request_data_view to load as an AnimationDrawable.
		iv_data.setBackgroundResource(R.drawable.request_data_view);
		((AnimationDrawable) iv_data.getBackground()).start();
		((TextView) view.findViewById(R.id.tv_msg)).setText(msg);
		return view;
	}

	/**
	 * 无数据视图 (view_no_data), 点击 layout_refresh 重试
	 */
	public static View showNoDataView(Context context, String msg, View.OnClickListener listener) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_no_data, null);
		((TextView) view.findViewById(R.id.tv_msg)).setText(msg);
		// The listener goes on layout_refresh only, so taps elsewhere in the view do nothing.
		view.findViewById(R.id.layout_refresh).setOnClickListener(listener);
		return view;
	}

	/**
	 * 列表底部的加载中视图 (view_add_load)
	 */
	public static View showBottomRequestDataView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_add_load, null);
		ImageView iv_data = (ImageView) view.findViewById(R.id.iv_data);
		iv_data.setBackgroundResource(R.drawable.request_data_view);
		((AnimationDrawable) iv_data.getBackground()).start();
		return view;
	}

	/**
	 * 加载对话框, 已显示
	 */
	public static AlertDialog showLoadingDialog(Context context, String msg) {
		// Padding is 16 dp in pixels. At density 3 that is 48 px on every side and between spinner
		// and text.
		int pad = (int) dp2px(16, context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(new ProgressBar(context));
		TextView tv = new TextView(context);
		tv.setText(msg);
		tv.setPadding(pad, 0, 0, 0);
		layout.addView(tv);
		// The Builder leaves this dialog cancelable, unlike showSystemLoadingDialog.
		AlertDialog dialog = new AlertDialog.Builder(context).setView(layout).create();
		dialog.show();
		return dialog;
	}

	/**
	 * 系统样式的加载对话框, 已显示
	 */
	public static AlertDialog showSystemLoadingDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		// The back key can't close it, so the caller must dismiss it when the work ends.
		// ProgressDialog is an AlertDialog, so it fits the return type.
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static float dp2px(float dp, Context context) {
		return dp * getDensity(context);
	}

	public static int px2dp(Context context, int px) {
		// Adding 0.5 before the cast rounds to the nearest value: 45 px at density 2 gives 22.5 +
		// 0.5, which is 23 dp.
		return (int) (px / getDensity(context) + 0.5f);
	}

	/**
	 * 屏幕宽度(px)
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 屏幕宽度(px)
	 */
	public static int getWidthpx(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 按 baseWidth:baseHeight 的比例求宽为 width 时的高
	 */
	public static int getViewHeight(int baseWidth, int baseHeight, int width) {
		// Uses integer arithmetic, which truncates. A 750x300 base at width 1080 gives
		// 1080*300/750 = 432, and a zero baseWidth throws ArithmeticException.
		return width * baseHeight / baseWidth;
	}

	public static DisplayImageOptions getDisplayImageOptions(int drawable) {
		// One drawable serves as the placeholder, empty-URI and failure image. RGB_565 uses two
		// bytes per pixel instead of four, and images are cached in memory and on disk.
		return new DisplayImageOptions.Builder().showImageOnLoading(drawable)
				.showImageForEmptyUri(drawable).showImageOnFail(drawable)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public static void loadImage(String url, ImageView imageView, int drawable) {
		ImageLoader.getInstance().displayImage(url, imageView, getDisplayImageOptions(drawable));
	}

	/** yyyy-MM-dd HH:mm **/
	public static String longTimeToString(long time) {
		// Each formatter uses the device's default time zone and locale. It is created per call,
		// so no formatter is shared between threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	/** yyyy-MM-dd HH:mm:ss **/
	public static String longTimeToDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	/** yyyy-MM-dd **/
	public static String longTime2DateString(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/** yyyy.MM.dd **/
	public static String longTime3DateString(long time) {
		return new SimpleDateFormat("yyyy.MM.dd").format(new Date(time));
	}

	/**
	 * "yyyy-MM-dd HH:mm" 转毫秒; 格式不对时为 0
	 */
	public static long StringTimeToLong(String time) {
		try {
			// Parses in the default time zone, the inverse of longTimeToString. Unparsable text
			// gives 0, which callers can't tell apart from the epoch.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * Calendar.DAY_OF_WEEK: 周日为 1, 周六为 7
	 */
	public static int getCurrentWeek() {
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * 含有表情符号时为 true
	 */
	public static boolean isEmoji(String str) {
		// Steps by code point, so a surrogate pair such as U+1F600 is tested as one value and i
		// advances by 2.
		for (int i = 0; i < str.length();) {
			int cp = str.codePointAt(i);
			// Any code point at U+1F000 or above, in the symbol blocks listed, or FE0F or 200D
			// counts. ASCII and common CJK text therefore returns false.
			if (cp >= 0x1F000 || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0x2300 && cp <= 0x23FF)
					|| (cp >= 0x2B00 && cp <= 0x2BFF) || cp == 0xFE0F || cp == 0x200D) {
				return true;
			}
			i += Character.charCount(cp);
		}
		return false;
	}

	/**
	 * 只含中文和英文字母时为 true
	 */
	public static boolean isChineseCharAndEnglish(String str) {
		// The + needs at least one character, so "" is false, and digits, spaces or punctuation
		// also make it false.
		return str.matches("^[\\u4e00-\\u9fa5a-zA-Z]+$");
	}

	public static Bitmap Bytes2Bimap(byte[] b) {
		// BitmapFactory returns null when the bytes don't decode to an image.
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}

	public static int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 签名证书信息: [0] 证书的十六进制哈希, [1] 证书字节数组的字符串形式. 取不到签名时两项均为 "".
	 */
	public static String[] getCertMsg(Context context, String packageName) {
		// Both slots start as "", so a missing package or one with no signatures still yields a
		// two-element array. Only the first signature is read.
		String[] msg = new String[] { "", "" };
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
			if (signatures != null && signatures.length > 0) {
				byte[] cert = signatures[0].toByteArray();
				msg[0] = Integer.toHexString(signatures[0].hashCode());
				msg[1] = cert.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return msg;
	}
}
