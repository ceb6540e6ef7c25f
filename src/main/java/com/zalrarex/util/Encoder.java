/*
 * Hashes a string's UTF-8 bytes with MD5 into lowercase hex. UpYun signs its requests with it.
 */
package com.zalrarex.util;

import java.security.MessageDigest;

public class Encoder {

	/**
	 * MD5 摘要, 32 位小写十六进制
	 */
	public static String encryptByMd5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff makes the byte unsigned, so each byte prints as exactly two digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
