package com.zalrarex.util;

/**
 * 当前定位结果, 由定位监听写入; 初值与 BaiduLocManager 的备用位置相同.
 */
public class LocalData {
	public static double latitude = 24.327128;
	public static double longitude = 109.415889;
	public static String city = "柳州";
	public static String address = "柳州市";
}
