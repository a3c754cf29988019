package com.syvaria.familygallery.utils;

import java.util.List;

public class ListUtil {

	/**
	 * The items joined by commas, e.g. "1,2,3"; empty for a null or empty list.
	 */
	public static String toString(List<?> list) {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (Object o : list) {
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(o);
			}
		}
		return sb.toString();
	}
}
