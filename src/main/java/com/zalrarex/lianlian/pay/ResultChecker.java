/*
 * Verifies the signature on a payment result given as JSON text. checkSign rebuilds the signed
 * string from the JSON itself. It then either checks an RSA signature against a Base64 public key
 * or compares a hex MD5 digest, and returns one of the two RET_ constants. Every error path yields
 * RET_CHECK_SIGN_FAILED.
 */
package com.zalrarex.lianlian.pay;

import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 连连支付结果验签
 */
public class ResultChecker {
	public static final int RET_CHECK_SIGN_FAILED = 1;
	public static final int RET_CHECK_SIGN_OK = 2;

	private String content;

	public ResultChecker(String content) {
		this.content = content;
	}

	/**
	 * 待签名串：除sign外的非空字段按名称排序，k=v以&连接；
	 * sign_type为RSA时用公钥验签，否则为MD5(待签名串&key=MD5密钥)
	 */
	public int checkSign(String rsaPublic, String md5Key) {
		JSONObject obj = BaseHelper.string2JSON(content);
		String sign = obj.optString("sign");
		// A missing or empty sign fails at once. Unparsable content also ends here, because
		// BaseHelper returns an empty object.
		if (TextUtils.isEmpty(sign))
			return RET_CHECK_SIGN_FAILED;
		List<String> keys = new ArrayList<String>();
		Iterator<String> it = obj.keys();
		while (it.hasNext())
			keys.add(it.next());
		// Sorting the keys makes the string independent of the JSON's key order. For example,
		// {b:2,a:1,c:"",sign:x} gives a=1&b=2.
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String k : keys) {
			String v = obj.optString(k);
			if (k.equals("sign") || TextUtils.isEmpty(v))
				continue;
			if (sb.length() > 0)
				sb.append('&');
			sb.append(k).append('=').append(v);
		}
		try {
			// The sign_type comparison ignores case; any other value, or no sign_type at all,
			// falls through to the MD5 branch.
			if ("RSA".equalsIgnoreCase(obj.optString("sign_type"))) {
				PublicKey key = KeyFactory.getInstance("RSA")
						.generatePublic(new X509EncodedKeySpec(Base64.decode(rsaPublic, Base64.DEFAULT)));
				Signature signature = Signature.getInstance("MD5withRSA");
				signature.initVerify(key);
				signature.update(sb.toString().getBytes("UTF-8"));
				return signature.verify(Base64.decode(sign, Base64.DEFAULT)) ? RET_CHECK_SIGN_OK : RET_CHECK_SIGN_FAILED;
			}
			sb.append("&key=").append(md5Key);
			StringBuilder hex = new StringBuilder();
			// Each digest byte becomes two lowercase hex digits, and the comparison with sign
			// ignores case.
			for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8")))
				hex.append(String.format("%02x", b));
			return hex.toString().equalsIgnoreCase(sign) ? RET_CHECK_SIGN_OK : RET_CHECK_SIGN_FAILED;
		} catch (Exception e) {
			return RET_CHECK_SIGN_FAILED;
		}
	}
}
