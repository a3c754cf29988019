/*
 * Null-tolerant string helpers: emptiness via TextUtils, number parsing that returns a fallback
 * instead of throwing, null-safe equality, and removal of a prefix and suffix.
 */
package com.syvaria.home.launcher.util;

import android.text.TextUtils;

public class StringUtil {
	
	public static boolean isEmpty(String value) {
		return TextUtils.isEmpty(value);
	}
	
	/**
	 * Null, blank or malformed input such as "12 " returns defVal, since Integer.parseInt does not
	 * trim.
	 */
	public static int safeToInt(String value, int defVal) {
		try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defVal;
        }
	}

	public static double saftToDouble(String value, double defVal) {
		try {
			return Double.parseDouble(value);
		} catch (Exception e) {
			return defVal;
		}
	}

	public static boolean equals(String str, String otherStr) {
		if (str == otherStr) {
			return true;
		}
		if (str == null) {
			return false;
		}
		if (otherStr == null) {
			return false;
		}
		return str.equals(otherStr);
	}

	public static boolean equalsIgnoreCase(String str, String otherStr) {
		if (str == otherStr) {
			return true;
		}
		if (str == null) {
			return false;
		}
		if (otherStr == null) {
			return false;
		}
		return str.equalsIgnoreCase(otherStr);
	}

	/**
	 * Removes at most one copy at each end: trim("--a--", "-") gives "-a-", and trim("ab", "ab")
	 * gives "".
	 */
	public static String trim(String src, String trimStr) {
		if (src == null) {
			return null;
		}

		if (src.length() == 0) {
			return src;
		}

		if (StringUtil.isEmpty(trimStr)) {
			return src;
		}

		String dst = src;
		if (dst.startsWith(trimStr)) {
			dst = dst.substring(trimStr.length());
		}
		if (dst.endsWith(trimStr)) {
			dst = dst.substring(0, dst.length() - trimStr.length());
		}
		return dst;
	}

}
