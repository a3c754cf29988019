/*
 * Computes MD5 hashes of strings as hex text in three forms: 32 lowercase digits, the middle 16 of
 * those, or 32 uppercase digits computed from UTF-8 bytes.
 */
package com.miui.voicerecognizer.common.util;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	/**
	 * Converts the signed byte to its unsigned value and pads it to two digits: -1 becomes 255,
	 * giving "ff", and 10 gives "0a".
	 */
	private static String byte2Hex(byte b) {
		int i = (b & 0x7f) + (b < 0 ? 128 : 0);
		return (i < 16 ? "0" : "") + Integer.toHexString(i).toLowerCase();
	}
	
	public static String MD5_32(String s) {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
		
		StringBuffer md5 = new StringBuffer();
		// Hashes the bytes in the platform default charset, so non-ASCII input may hash
		// differently from getMd5Digest, which uses UTF-8.
		byte[] b = s.getBytes();
		digest.update(b, 0, b.length);
		byte[] md5Base = digest.digest();
		for (int i = 0; i < md5Base.length; i++) {
			md5.append(byte2Hex(md5Base[i]));
		}
		
		return md5.toString();
	}
	
	public static String MD5_16(String s) {
		// Characters 8 to 23 of the 32-digit hex are bytes 4 through 11 of the hash.
		return MD5_32(s).subSequence(8, 24).toString();
	}
	
	public static String getMd5Digest(String alt) {
	   try
       {
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(getBytes(alt));

            // %032X left-pads the result with zeros to 32 uppercase digits, because the positive
            // BigInteger drops leading zero bytes.
            return String.format("%1$032X", new BigInteger(1, digest.digest()));
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new RuntimeException(e);
        }
    }
	
	
	public static byte[] getBytes(String url) {
        try
        {
            return url.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // Falls back to the platform default charset if UTF-8 is unavailable.
            return url.getBytes();
        }
    }
}
