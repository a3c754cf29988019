/*
 * Null-tolerant static string helpers for emptiness checks, equality and ordering that accept
 * null, and number and boolean parsing that falls back to a default instead of throwing. Others
 * handle joining, charset conversion, truncation, trimming and index-letter extraction. The
 * methods are independent except that parseBoolean and isNumber rely on isEmptyOrNull.
 */
package com.syvaria.account.biz.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

public class StringUtil {
	public static boolean isEmptyOrNull(String str) {
		return (str == null) || (str.length() == 0);
	}

	public static String getSafeString(String s) {
		if (null == s) {
			return "";
		}
		return s;
	}

	public static boolean equals(String s1, String s2) {
		if (s1 == s2) {
			return true;

		} else if (s1 == null || s2 == null) {
			return false;

		} else {
			return s1.equals(s2);
		}
	}

	public static boolean equalsIgnoreCase(String s1, String s2) {
		if (s1 == s2) {
			return true;

		} else if (s1 == null || s2 == null) {
			return false;

		} else {
			return s1.equalsIgnoreCase(s2);
		}
	}

	/**
	 * Any parse failure returns defaultInt, including null, "12a" and "2147483648", which
	 * overflows int.
	 */
	public static int parseInt(String str, int defaultInt) {
		int ret = defaultInt;
		try {
			ret = Integer.parseInt(str);
		} catch (Exception e) {
			ret = defaultInt;
		}
		return ret;
	}

	public static float parseFloat(String str, float defaultInt) {
		float ret = defaultInt;
		try {
			ret = Float.parseFloat(str);
		} catch (Exception e) {
			ret = defaultInt;
		}
		return ret;
	}

	public static long parseLong(String str, long defaultInt) {
		long ret = defaultInt;
		try {
			ret = Long.parseLong(str);
		} catch (Exception e) {
			ret = defaultInt;
		}
		return ret;
	}

	public static double parseDouble(String str, double defaultValue) {
		double ret = defaultValue;
		try {
			ret = Double.parseDouble(str);
		} catch (Exception e) {
			ret = defaultValue;
		}
		return ret;
	}

	/**
	 * Null or empty keeps the default; other text is parsed, and only "true" in any case gives
	 * true, so "yes" returns false rather than the default.
	 */
	public static boolean parseBoolean(String value, boolean defaultValue) {
		boolean ret = defaultValue;
		try {
			if (!isEmptyOrNull(value)) {
				ret = Boolean.parseBoolean(value);
			}
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * True only for a non-empty run of ASCII digits; "-1", "1.5" and "" all return false.
	 */
	public static boolean isNumber(String str) {
		boolean ret = false;
		try {
			if (!isEmptyOrNull(str)) {
				for (int i = 0; i < str.length(); i++) {
					if (str.charAt(i) < '0' || str.charAt(i) > '9') {
						return ret;
					}
				}
				return true;
			}
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Puts splitter between elements in iteration order; a null or empty collection gives "", and
	 * a null element is appended as "null".
	 */
	public static <T> String collectionToString(Collection<T> coll,
			String splitter) {
		if ((coll != null) && !coll.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			Iterator<T> iterator = coll.iterator();
			while (iterator.hasNext()) {
				if (sb.length() != 0) {
					sb.append(splitter);
				}
				sb.append(iterator.next());
			}
			return sb.toString();
		} else {
			return "";
		}

	}

	/**
	 * Encodes str with oldCharset and decodes those bytes as newCharset; a null or empty
	 * oldCharset returns str unchanged, and an unsupported charset name returns null.
	 */
	public static String changeCharset(String str, String oldCharset,
			String newCharset) {
		if (str == null) {
			return null;
		}
		if (oldCharset == null || oldCharset.length() == 0) {
			return str;
		}
		try {
			byte[] bs = str.getBytes(oldCharset);
			return new String(bs, newCharset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * When source is longer than length, keeps length-1 characters and appends moreStr: "abcdef",
	 * 4, "..." gives "abc..."; input of length or shorter is returned as is.
	 */
	public static String getSubString(String source, int length, String moreStr) {
		if (null == source) {
			return null;
		}
		if (source.length() > length) {
			return source.substring(0, length - 1) + moreStr;
		}
		return source;
	}

	/**
	 * Uppercases the first non-blank character if it is an ASCII letter, else gives "#": " bob"
	 * gives "B", while "3d" and null give "#".
	 */
	public static String getLetter(final String name) {
		String pinyin = "#";
		if (name == null || name.trim().length() == 0) {
			return pinyin;
		}
		pinyin = name.trim().substring(0, 1);
		char c = pinyin.charAt(0);
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
			pinyin = pinyin.toUpperCase(Locale.getDefault());
		} else {
			pinyin = "#";
		}
		return pinyin;
	}

	/**
	 * Null sorts before any string and two nulls compare equal; otherwise natural String order.
	 */
	public static int compare(final String text1, final String text2) {
		if (text1 == text2) {
			return 0;
		} else if (text1 == null) {
			return -1;
		} else if (text2 == null) {
			return 1;
		} else {
			return text1.compareTo(text2);
		}
	}
	
	public static int compareIgnoreCase(final String text1, final String text2) {
		if (text1 == text2) {
			return 0;
		} else if (text1 == null) {
			return -1;
		} else if (text2 == null) {
			return 1;
		} else {
			return text1.compareToIgnoreCase(text2);
		}
	}

	/**
	 * Removes at most one leading and one trailing copy of subStr: "xxabcxx" with "x" gives
	 * "xabcx"; a null or empty subStr leaves the input unchanged.
	 */
	public static String trim(String orgStr, String subStr) {
		String ret = orgStr;
		if (orgStr == null) {
			return null;
		}
		if (ret == null || ret.length() == 0) {
			return ret;
		}
		if (!TextUtils.isEmpty(subStr)) {
			if (ret.startsWith(subStr)) {
				ret = ret.substring(subStr.length());
			}
			if (ret.endsWith(subStr)) {
				ret = ret.substring(0, ret.length() - subStr.length());
			}
		}
		return ret;
	}
	
	/**
	 * Null or empty input returns null, but whitespace-only input trims to "" rather than null.
	 */
	public static String trim(String orgStr) {
		String ret = orgStr;
		if (TextUtils.isEmpty(ret)) {
			return null;
		}
		return ret.trim();
	}
	
	/**
	 * Decodes with the platform default charset.
	 */
	public static String getFromByte(byte[] b){
		if(b==null){
			return null;
		}
		return new String(b);
	}
}
