/*
 * Converts between date strings and Date objects with SimpleDateFormat in the default locale, and
 * reduces millisecond timestamps to whole days or to local midnight.
 */
package com.syvaria.familygallery.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * 
	 * 将特定格式的时间字符串转换为日期型
	 * @param dateStr
	 * @param inputPattern
	 */
	public static Date getFormatDate(String dateStr, String inputPattern) {
		Date date = null;
		try {
			DateFormat format = new SimpleDateFormat(inputPattern, Locale.getDefault());
			// Any parse failure, including a null string or a bad pattern, is swallowed and yields
			// null.
			date = format.parse(dateStr);
		} catch (Exception e) {
		}
		return date;
	}
	
	/**
	 * 将特定时间格式输出指定格式日期
	 */
	public static String getFormatDateStr(Date date, String outputPattern) {
		String dateStr = null;
		try {
			DateFormat format = new SimpleDateFormat(outputPattern, Locale.getDefault());
			dateStr = format.format(date);
		} catch (Exception e) {
			// 格式化失败，采用默认的字符串进行返回
			try {
				dateStr = date.toString();
			} catch (Exception e2) {
				dateStr = null;
			}
		}
		return dateStr;
	}

	/**
	 * 将特定时间格式输出指定格式日期
	 */
	public static String getFormatDateStr(String dateStr, String inputPattern, String outputPattern) {
		Date date = getFormatDate(dateStr, inputPattern);
		if (date != null) {
			return getFormatDateStr(date, outputPattern);
		} else {
			// If parsing fails, the input string comes back unchanged, so a non-null input never
			// gives null.
			return dateStr;
		}
	}

	/*
	 * 根据毫秒数得到天数
	 */
	public static long getDay(long lTime) {
		// Integer division truncates: 90,000,000 ms is about 1.04 days and returns 1.
		long lDay = lTime / 1000 / 3600 / 24;
		return lDay;
	}

	/*
	 * 根据时间毫秒数，得到当天零点的Calendar
	 */
	public static Calendar getCalendarByDay(long lTime) {
		// Midnight is taken in the default time zone, so the same millis can land on different
		// days on different devices.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(lTime);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

}
