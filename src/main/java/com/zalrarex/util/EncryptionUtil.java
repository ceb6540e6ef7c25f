/*
 * Turns a stored password into reversible text and back, using a repeating-key XOR plus Base64.
 */
package com.zalrarex.util;

import java.nio.charset.Charset;

/**
 * 本地保存密码用的可逆编码: UTF-8 字节与固定密钥异或后再 Base64. UPEncryption 是 Encryption 的逆运算.
 */
public class EncryptionUtil {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final byte[] KEY = "zalrarex-juju".getBytes(UTF8);

	public static String Encryption(String str) {
		return android.util.Base64.encodeToString(xor(str.getBytes(UTF8)), android.util.Base64.NO_WRAP);
	}

	public static String UPEncryption(String str) {
		return new String(xor(android.util.Base64.decode(str, android.util.Base64.DEFAULT)), UTF8);
	}

	private static byte[] xor(byte[] data) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			// The key repeats through i % KEY.length, and XOR undoes itself, so one routine serves
			// both directions. Output length always equals input length.
			out[i] = (byte) (data[i] ^ KEY[i % KEY.length]);
		}
		return out;
	}
}
