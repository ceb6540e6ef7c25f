/*
 * Round-trips strings through UTF-8 bytes and Base64.
 */
package com.zalrarex.util;

import java.nio.charset.Charset;

/**
 * 字符串(UTF-8)与 Base64 互转
 */
public class Base64Coder {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String encodeString(String s) {
		// NO_WRAP keeps the output on one line. Decoding uses DEFAULT, which also accepts line
		// breaks.
		return android.util.Base64.encodeToString(s.getBytes(UTF8), android.util.Base64.NO_WRAP);
	}

	public static String decodeString(String s) {
		return new String(android.util.Base64.decode(s, android.util.Base64.DEFAULT), UTF8);
	}
}
