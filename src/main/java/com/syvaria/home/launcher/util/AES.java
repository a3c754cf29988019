package com.syvaria.home.launcher.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of text, given back as Base64.
 */
public class AES {

	/**
	 * The key's UTF-8 bytes, cut or zero-padded to 16, are the 128-bit key. Null on failure.
	 */
	public static String encryptToString(String content, String key) {
		try {
			byte[] keyBytes = Arrays.copyOf(key.getBytes(Charset.forName("UTF-8")), 16);
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
			byte[] encrypted = cipher.doFinal(content.getBytes(Charset.forName("UTF-8")));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}
}
