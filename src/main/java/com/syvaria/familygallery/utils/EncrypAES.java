/*
 * Encrypts and decrypts byte arrays with AES-GCM under a 128-bit key that the constructor derives
 * once from a passphrase. encrytor prefixes each result with a fresh 12-byte IV, which decryptor
 * reads back. Both methods reinitialize the one shared Cipher.
 */
package com.syvaria.familygallery.utils;

import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncrypAES {
	// 生成密钥（KEY）的生成器
	private final KeyGenerator keygen;
	// 记录实际的密钥
	private SecretKey deskey;
	// 加解密用的Cipher
	private final Cipher cipher;
	// 记录加密或解密后的结果
	private byte[] cipherByte;

	public EncrypAES(String key) throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException, UnsupportedEncodingException {
		keygen = KeyGenerator.getInstance("AES");
		SecureRandom sr = null;
		
		// On API 17 and up, SHA1PRNG is requested from the Crypto provider. If that provider is
		// absent, sr stays null and the SHA-256 branch below derives the key instead.
		if (android.os.Build.VERSION.SDK_INT >= 17) {
			// 4.2及以上版本专用的解决方法
			try {
				sr = SecureRandom.getInstance("SHA1PRNG", "Crypto"); 
			} catch (NoSuchProviderException e) {
				sr = null;
			}
		} else {
			// 4.2以下版本仍然使用原来的方法
			sr = SecureRandom.getInstance("SHA1PRNG"); 
		}
		
		if (sr != null) {
			sr.setSeed(key.getBytes("UTF-8"));
	
			// 利用用户密码作为随机数初始化出
			// 128位的key生产者
			keygen.init(128, sr);
			deskey = keygen.generateKey();
		} else {
			// Fallback key: the first 16 bytes of the SHA-256 digest of the UTF-8 passphrase,
			// giving AES-128.
			deskey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8")), 16), "AES");
		}
		cipher = Cipher.getInstance("AES/GCM/NoPadding");
	}
	

	// 加密方法, 结果以随机的12字节IV开头
	public byte[] encrytor(byte[] str) throws Exception {
		byte[] iv = new byte[12];
		new SecureRandom().nextBytes(iv);
		cipher.init(Cipher.ENCRYPT_MODE, deskey, new GCMParameterSpec(128, iv));
		// Output is IV plus ciphertext plus the 128-bit tag: a 5-byte input gives 12 + 5 + 16 = 33
		// bytes.
		cipherByte = new byte[iv.length + cipher.getOutputSize(str.length)];
		System.arraycopy(iv, 0, cipherByte, 0, iv.length);
		cipher.doFinal(str, 0, str.length, cipherByte, iv.length);
		return cipherByte;
	}

	// 解密方法
	public byte[] decryptor(byte[] str) throws Exception {
		// 根据密钥，对Cipher对象进行初始化，DECRYPT_MODE表示解密模式
		cipher.init(Cipher.DECRYPT_MODE, deskey, new GCMParameterSpec(128, str, 0, 12));
		// Bytes from 12 onward hold ciphertext and tag. A wrong key or altered data makes doFinal
		// throw, and input under 12 bytes fails before that.
		cipherByte = cipher.doFinal(str, 12, str.length - 12);
		return cipherByte;
	}

}
