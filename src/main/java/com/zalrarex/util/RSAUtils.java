/*
 * Decrypts RSA data with a PKCS#8 private key given as Base64 text.
 */
package com.zalrarex.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {

	/**
	 * 用私钥(PKCS8, Base64)解密
	 */
	public static byte[] decryptByPrivateKey(byte[] data, String privateKey) throws Exception {
		byte[] keyBytes = Base64.decode(privateKey);
		PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(keyBytes);
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
		// Uses PKCS#1 padding. doFinal takes a single block, so data longer than the key's modulus
		// makes it throw.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(data);
	}
}
