/*
 * Provides AES encryption, decryption and key generation, plus MD5 and SHA digests, each returning
 * null on failure instead of throwing. AES wraps one _AlgorithmImpl set up for raw key bytes,
 * which runs the cipher in GCM mode. Each message gets a fresh random 12-byte IV placed ahead of
 * the ciphertext. decrypt expects that same layout, so the output of encrypt can be passed
 * straight back to it.
 */
package com.syvaria.library.tools;

import java.security.Key;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class CoderUtil {
	public static class AES {
		/**
		 * useKeyFactory is false, so key bytes go directly into SecretKeySpec and must be 16, 24
		 * or 32 bytes long for AES. Any other length fails at cipher init and yields null.
		 */
		private static final _AlgorithmImpl _impl = new _AlgorithmImpl("AES", false);
		
		/**
		 * 加密，出错时返回null
		 * @param data
		 * @param key
		 * @return
		 */
		public static byte[] encrypt(byte[] data, byte[] key) {
			try {
				return _impl.encrypt(data, key);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		
		/**
		 * 解密，出错时返回null
		 * @param data
		 * @param key
		 * @return
		 */
		public static byte[] decrypt(byte[] data, byte[] key) {
			try {
				return _impl.decrypt(data, key);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		
		/**
		 * 初始化密匙，出错时返回null
		 * @return
		 */
		public static byte[] initKey(byte[] seed) {
			try {
				return _impl.initKey(seed);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}
	
	/**
	 * 对称加密算法的封装
	 */
	private static class _AlgorithmImpl {
		/**
		 * 是否用种子修正生成的密钥
		 */
		private static final boolean _NEED_FIX_KEY = true;
		
		/**
		 * 修正密钥时的初始字节
		 */
		private static final byte _FIX_KEY_INIT_BYTE = (byte) (0xCA);
		
		/**
		 * 加密模式，每次加密用新的随机IV，IV放在密文前面
		 */
		private static final String _MODE = "/GCM/NoPadding";
		private static final int _IV_LENGTH = 12;
		
		/**
		 * 密钥算法
		 */
		private final String ALGORITHM;
		private final boolean USE_KEY_FAC;
		
		public _AlgorithmImpl(String algorithm, boolean useKeyFactory) {
			this.ALGORITHM = algorithm;
			this.USE_KEY_FAC = useKeyFactory;
		}
		
		private Key _toKey(byte[] key) throws Exception {
			if (USE_KEY_FAC) {
				DESKeySpec dks = new DESKeySpec(key);
				SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
				SecretKey secretKey = keyFactory.generateSecret(dks);
				return secretKey;
			} else {
				return new SecretKeySpec(key, ALGORITHM);
			}
		}
		
		/**
		 * 解密
		 * @param data 待解密数据，前12字节为IV
		 * @param key 密钥
		 * @return byte[] 解密数据
		 * @throws Exception
		 */
		public byte[] decrypt(byte[] data, byte[] key) throws Exception {
			// 还原密钥
			Key k = _toKey(key);
			Cipher cipher = Cipher.getInstance(ALGORITHM + _MODE);
			// The first 12 bytes are the IV, and the rest is ciphertext plus the 128-bit tag. A
			// wrong key or altered data fails tag verification and throws, and input shorter than
			// 12 bytes also throws.
			cipher.init(Cipher.DECRYPT_MODE, k, new GCMParameterSpec(128, data, 0, _IV_LENGTH));
			return cipher.doFinal(data, _IV_LENGTH, data.length - _IV_LENGTH);
		}
		
		/**
		 * 加密
		 * @param data 待加密数据
		 * @param key 密钥
		 * @return byte[] 加密数据，前12字节为IV，出错时返回null
		 */
		public byte[] encrypt(byte[] data, byte[] key) {
			try {
				Key k = _toKey(key);
				Cipher cipher = Cipher.getInstance(ALGORITHM + _MODE);
				byte[] iv = new byte[_IV_LENGTH];
				new SecureRandom().nextBytes(iv);
				cipher.init(Cipher.ENCRYPT_MODE, k, new GCMParameterSpec(128, iv));
				// The output holds the 12 IV bytes, then the ciphertext and the 16-byte tag: a
				// 5-byte input gives 12 + 21 = 33 bytes.
				byte[] result = new byte[_IV_LENGTH + cipher.getOutputSize(data.length)];
				System.arraycopy(iv, 0, result, 0, _IV_LENGTH);
				cipher.doFinal(data, 0, data.length, result, _IV_LENGTH);
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		
		/**
		 * 生成密钥
		 * @return byte[] 二进制密钥，出错时返回null
		 */
		public byte[] initKey(byte[] seed) {
			try {
				// 初始化随机产生生成器
				SecureRandom secureRandom = null;
				if (seed != null) {
					secureRandom = new SecureRandom(seed);
				} else {
					secureRandom = new SecureRandom();
				}
				KeyGenerator kg = KeyGenerator.getInstance(ALGORITHM);
				kg.init(128, secureRandom);
				// 生成秘密密钥
				SecretKey secretKey = kg.generateKey();
				// 得到密钥的二进制形式
				byte[] result = secretKey.getEncoded();
				
				// With a non-empty seed, every byte of the 16-byte key is replaced by a running
				// sum of the seed's MD5 bytes that starts from _FIX_KEY_INIT_BYTE. So result[0] =
				// 0xCA + md5[0], result[1] = result[0] + md5[1], and so on, wrapping modulo 256,
				// and the key then depends only on the seed. A null or empty seed keeps the
				// generated key.
				if (_NEED_FIX_KEY) {
					if (seed != null && seed.length != 0) {
						int fixKeyIdx = 0;
						final byte[] seedMd5 = CoderUtil.encryptMD5(seed);
						byte prevResultResId	= _FIX_KEY_INIT_BYTE;
						for (int i = 0; i < seedMd5.length && fixKeyIdx < result.length; ++i, ++fixKeyIdx) {
							fixKeyIdx = (fixKeyIdx) % result.length;
							prevResultResId	= (byte) (seedMd5[i % seedMd5.length] + prevResultResId);
							result[fixKeyIdx] =  prevResultResId;
						}
					}
				}
				
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}
	
	/**
	 * MD5 摘要
	 * @param data 待摘要数据
	 * @return byte[] 消息摘要，出错时返回null
	 */
	public static byte[] encryptMD5(byte[] data) {
	    
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(data);
			return md5.digest();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * SHA 摘要
	 * @param data 待摘要数据
	 * @return byte[] 消息摘要，出错时返回null
	 */
	public static byte[] encryptSHA(byte[] data) {
		try {
			// "SHA" is the standard provider alias for SHA-1, so this digest is 20 bytes, where
			// MD5 gives 16.
			MessageDigest sha = MessageDigest.getInstance("SHA");
			sha.update(data);
			return sha.digest();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
