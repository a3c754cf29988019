package com.syvaria.familygallery.utils;

public class StringUtil {

	/**
	 * Whether s holds part; false when either is null.
	 */
	public static boolean contains(String s, String part) {
		return s != null && part != null && s.contains(part);
	}
}
