/*
 * Builds every server URL as the base from the juju.server property plus a fixed path. The base
 * must end with "/", because each path is appended directly.
 */
package com.zalrarex.util;

/**
 * 服务器地址. 基址取自系统属性 juju.server (默认 http://127.0.0.1:8080/), 类加载时读一次.
 */
public class Const {
	/**
	 * Read once when Const loads. Set the property before anything uses Const, since later changes
	 * are not seen.
	 */
	private static final String SERVER = System.getProperty("juju.server", "http://127.0.0.1:8080/");

	public static final String JUYIJU_URL = SERVER + "juju/";
	public static final String JUYIJU_OTHER_URL = SERVER + "other/";
	public static final String URL_PREFIX = SERVER;
	public static final String unionpay_notify_url = SERVER;
	/** 版本更新列表与安装包 **/
	public static final String DOWNLOAD_URL = SERVER + "download/";
	/** 意见反馈 **/
	public static final String SUGGESTION_URL = SERVER + "api/Suggestion/AddSuggestion";
	/** 图片存储(上传与读取) **/
	public static final String FILE_URL = SERVER + "files/";
	/** 店铺分享, 后接店铺id **/
	public static final String shop_share_url = SERVER + "share/shop/";
	/** 菜品分享, DISHID 与 SHOPID 由调用处替换 **/
	public static final String dish_share_url = SERVER + "share/dish?dishId=DISHID&shopId=SHOPID";

	public static boolean bStartup = true;
}
