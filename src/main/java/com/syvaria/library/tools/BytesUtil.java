/*
 * Converts between byte arrays and hexadecimal text, and compares whole byte arrays or byte
 * ranges.
 */
package com.syvaria.library.tools;

import java.util.Arrays;

public class BytesUtil {
	public static String bytesToHexString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		int nBtVal, nByteVal;
		for (byte b : bytes) {
			// Masking with 0xFF gives the unsigned value, so byte -1 becomes 255 and is written as
			// "FF"; digits above 9 are upper-case.
			nByteVal = b & 0xFF;
			nBtVal = nByteVal / 0x10;
			sb.append((char) (nBtVal < 0x0A ? '0' + nBtVal : 'A' + (nBtVal - 0x0A)));
			nBtVal = nByteVal % 0x10;
			sb.append((char) (nBtVal < 0x0A ? '0' + nBtVal : 'A' + (nBtVal - 0x0A)));
		}
		return sb.toString();
	}

	/**
	 * 十六进制字符串转为字节数组，奇数长度时首字节高位补0
	 * @param bytes
	 * @return 出错时返回null
	 */
	public static byte[] bytesFromHexString(String bytes) {
		if (bytes == null) {
			return null;
		}
		
		try {
			// An odd-length string is read as if it had a leading 0. For "ABC", i starts at -1, so
			// the first byte takes only 'A' and becomes 0x0A, and the next takes "BC" as 0xBC. Any
			// non-hex character throws, and the method then returns null.
			int nByteCount = (bytes.length() + 1) / 2;
			byte[] values = new byte[nByteCount];
			int nByteVal1, nByteVal2;
			for (int i = -(bytes.length() % 2), strCharIdx, lowCharIdx; i < bytes.length(); i += 2) {
				if (i >= 0) {
					strCharIdx = i;
					nByteVal1 = _doHexCharToInt(bytes.charAt(strCharIdx));
				} else {
					strCharIdx = 0;
					nByteVal1 = 0x00;
				}
				
				lowCharIdx = i + 1;
				nByteVal2 = _doHexCharToInt(bytes.charAt(lowCharIdx));
				
				values[(i + 1) / 2] = (byte) (nByteVal1 * 0x10 + nByteVal2);
			}
			return values;
		} catch (Exception ignored) {
			ignored.printStackTrace();
			return null;
		}
	}
	
	private static int _doHexCharToInt(char chs) throws IllegalArgumentException {
		if ('0' <= chs && chs <= '9') {
			return (chs - '0');
		} else if ('A' <= chs && chs <= 'F') {
			return (chs - 'A') + 0x0A;
		} else if ('a' <= chs && chs <= 'f') {
			return (chs - 'a') + 0x0A;
		} else {
			throw new IllegalArgumentException(String.format("invalid hex char: %c", chs));
		}
	}
	
	public static boolean bytesEquals(byte[] bytes1, byte[] bytes2) {
		return Arrays.equals(bytes1, bytes2);
	}
	
	public static boolean bytesEquals(byte[] bytes1, int offset1, byte[] bytes2, int offset2, int length) {
		// A range that runs past either array's end raises ArrayIndexOutOfBoundsException; a
		// length of 0 returns true.
		for (int i = 0; i < length; ++i) {
			if (bytes1[offset1 + i] != bytes2[offset2 + i]) {
				return false;
			}
		}
		return true;
	}
}
