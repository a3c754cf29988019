/*
 * Static, stateless helpers for null-tolerant string checks, parsing with fallback defaults,
 * comparison, joining, trimming, truncation, charset re-decoding and an MD5 hex digest. Several
 * helpers build on isEmptyOrNull, and none depends on the order of calls.
 */
package com.syvaria.common.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.Locale;

public class StringUtil {
	public static boolean isEmptyOrNull(String s) {
		return (s == null || s.length() == 0);
	}

	public static String getSafeString(String string) {
		if(string == null) {
			return "";
		}
		return string;
	}

	/**
	 * Accepts only ASCII digits, so there is no sign, decimal point or space: "12" is true, while
	 * "-5", "1.0" and "" are false.
	 */
	public static boolean isNumber(String s) {
    	boolean result = false;
    	try {
    		if (isEmptyOrNull(s)) {
    			return result;
    		}
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) < '0' || s.charAt(i) > '9') {
					return result;
				}
			}
			result = true;
		} catch (Exception e) {

		}
    	return result;
    }

	/**
	 * True for a non-empty string of ASCII letters only, the text of a pinyin search.
	 */
	public static boolean isLetter(String s) {
		if (isEmptyOrNull(s)) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (!(c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z')) {
				return false;
			}
		}
		return true;
	}

	/**
	 * String.format in the Chinese locale, so numbers in SQL text keep ASCII digits whatever the
	 * device's locale.
	 */
	public static String formatWithChinese(String format, Object... args) {
		return String.format(Locale.CHINESE, format, args);
	}

	/**
	 * Integer.parseInt takes an optional sign, and any failure gives defaultValue, including null,
	 * blank text or overflow such as "2147483648".
	 */
	public static int parseInt(String str, int defaultValue) {
		int ret = defaultValue;

		try {
			ret = Integer.parseInt(str);
		} catch (Exception e) {
		}

		return ret;
	}

	public static long parseLong(String str, long defaultValue) {
		long ret = defaultValue;

		try {
			ret = Long.parseLong(str);
		} catch (Exception e) {
		}

		return ret;
	}

    public static double parseDouble(String str, double defaultValue) {
        double ret = defaultValue;

        try {
            ret = Double.parseDouble(str);
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * Only null or empty text keeps defaultValue. Boolean.parseBoolean is true only for "true" in
     * any case, so any other non-empty text, such as "yes", gives false, not the default.
     */
    public static boolean parseBoolean(String str, boolean defaultValue) {
		boolean ret = defaultValue;

		try {
			if (isEmptyOrNull(str) == false) {
				ret = Boolean.parseBoolean(str);
			}
		} catch (Exception e) {
		}

		return ret;
	}

	public static <T> String collectionToString(Collection<T> coll, String seperator) {
		String ret = "";
		if(coll != null && !coll.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for(T t : coll) {
				// The separator depends on builder length, so an element that prints as "" at the
				// start adds no separator: ["", "a"] joined with "," gives "a". A null element
				// appends "null".
				if(sb.length() != 0) {
					sb.append(seperator);
				}
				sb.append(t);
			}
			ret = sb.toString();
		}
		return ret;
	}

	public static boolean equalsIgnoreCase(String string1, String string2) {
		// Reference identity covers two nulls, which count as equal.
		if (string1 == string2) {
			return true;
		}
		if(string1 == null || string2 == null) {
			return false;
		}
		return string1.equalsIgnoreCase(string2);
	}

	public static boolean equals(String string1, String string2) {
		if (string1 == string2) {
			return true;
		}
		if(string1 == null || string2 == null) {
			return false;
		}
		return string1.equals(string2);
	}

	/**
	 * Encodes str in oldCharset, then decodes those bytes as newCharset. An unsupported charset
	 * name prints the trace and returns null.
	 */
	public static String changeCharset(String str, String oldCharset, String newCharset) {
	    if (str == null) return null;
	    if (oldCharset == null || oldCharset.length() == 0) return str;
	    try {
	    	byte[] bs = str.getBytes(oldCharset);
			return new String(bs, newCharset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();	
			return null;
		}
	}
	
	public static String getSubString(String s, int len, String liuluehao) {
		if (s == null) {
			return null;
		}
		if (s.length() <= len) {
			return s;
		}
		// Keeps len - 1 characters and then the marker: ("abcdef", 4, "…") gives "abc…". When s is
		// longer than len, len must be at least 1, or substring throws.
		return s.substring(0, len - 1) + liuluehao;
	}
	
	/**
	 * Returns the first non-blank character uppercased if it is an ASCII letter, otherwise "#": "
	 * b" gives "B" and "中" gives "#".
	 */
	public static String getLetter(String s) {
		if (s == null || s.trim().length() == 0) {
			return "#";
		}

		String first = s.trim().substring(0, 1);
		int val = first.charAt(0);

		if (val >= 'a' && val <= 'z' || val >= 'A' && val <= 'Z') {
			return first.toUpperCase();
		} else {
			return "#";
		}
	}
	
	public static int compare(String text1, String text2) {
		if (text1 == text2) return 0;
		// Null sorts before every non-null string.
		if (text1 == null) {
			return -1;
		}
		if (text2 == null) {
			return 1;
		}
		return text1.compareTo(text2);	
	}
	
	public static int compareIgnoreCase(String text1, String text2) {
		if (text1 == text2) return 0;
		if (text1 == null) {
			return -1;
		}
		if (text2 == null) {
			return 1;
		}
		return text1.compareToIgnoreCase(text2);	
	}
	
	public static String trim(String orgStr, String subStr) {
		String ret = null;
		if (orgStr == null || orgStr.length() == 0 || TextUtils.isEmpty(subStr)) {
			ret = orgStr;
		} else {
			ret = orgStr;
			// Removes at most one leading and one trailing copy: ("--a--", "-") gives "-a-".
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
	* MD5加密 
	*/ 
	public static final String MD5(String s) { 
		String ret = null; 
		try { 
			char hexDigits[] = { '0', '1', '2', '3', '4',  
					'5', '6', '7','8', '9', 'a', 'b', 'c', 'd', 'e', 'f'}; 
			// Uses the platform default charset, so the digest depends on it. A null s throws
			// inside the try, and the method returns null.
			byte[] strTemp = s.getBytes(); 
			MessageDigest mdTemp = MessageDigest.getInstance("MD5"); 
			mdTemp.update(strTemp); 
			byte[] md = mdTemp.digest(); 
			int j = md.length; 
			char str[] = new char[j * 2]; 
			int k = 0; 
			for (int i = 0; i < j; i++) { 
				byte byte0 = md[i]; 
				// The byte widens to int with its sign extended, and the mask keeps one nibble:
				// 0xAB becomes 0xFFFFFFAB, >>> 4 then & 0xf gives 0xa, so the pair is "ab". The 16
				// digest bytes give 32 lowercase hex characters.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf]; 
				str[k++] = hexDigits[byte0 & 0xf]; 
			} 
			ret = new String(str); 
		} catch (Exception e) { 

		}
		
		return ret;
    }
}
