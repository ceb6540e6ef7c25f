/*
 * Builds a LianLian order as JSON from the caller's fields plus fixed partner settings, signs it
 * with sign, and hands the JSON text to MobileSecurePayer together with the handler and RQF_PAY.
 * Any exception while building or starting the payment is only printed, and the handler then
 * receives nothing.
 */
package com.zalrarex.util;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.yintong.pay.utils.MobileSecurePayer;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 连连支付
 */
public class LianlianPayUtil {
	private static final String OID_PARTNER = "YOUR_LIANLIAN_OID_PARTNER";
	private static final String MD5_KEY = "YOUR_LIANLIAN_MD5_KEY";
	/** 虚拟商品 */
	private static final String BUSI_PARTNER = "101001";
	private static final int RQF_PAY = 1;

	/**
	 * 调起连连支付，结果(JSON串 ret_code, ret_msg, result_pay)以 what=1 发给handler
	 */
	public static void payOrder(Activity activity, String noOrder, String dtOrder, String nameGoods, String userId,
			String infoOrder, String moneyOrder, Handler handler) {
		try {
			JSONObject order = new JSONObject();
			order.put("oid_partner", OID_PARTNER);
			order.put("sign_type", "MD5");
			order.put("busi_partner", BUSI_PARTNER);
			order.put("no_order", noOrder);
			order.put("dt_order", dtOrder);
			order.put("name_goods", nameGoods);
			order.put("info_order", infoOrder);
			order.put("money_order", moneyOrder);
			order.put("user_id", userId);
			// sign runs before the sign field exists, so the signed set is every other non-empty
			// field.
			order.put("sign", sign(order));
			new MobileSecurePayer().pay(order.toString(), handler, RQF_PAY, activity, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * MD5签名：除sign外的非空字段按名称排序，k=v以&连接，再接&key=MD5密钥
	 */
	private static String sign(JSONObject order) throws Exception {
		List<String> keys = new ArrayList<String>();
		Iterator<String> it = order.keys();
		while (it.hasNext())
			keys.add(it.next());
		// Keys sort in String order: busi_partner, dt_order, info_order, money_order, name_goods,
		// no_order, oid_partner, sign_type, user_id. The signed string therefore begins
		// busi_partner=101001&.
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String k : keys) {
			String v = order.optString(k);
			// Empty values are left out, so an empty infoOrder drops info_order from the string.
			if (k.equals("sign") || TextUtils.isEmpty(v))
				continue;
			sb.append(k).append('=').append(v).append('&');
		}
		sb.append("key=").append(MD5_KEY);
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8")))
			hex.append(String.format("%02x", b));
		return hex.toString();
	}
}
