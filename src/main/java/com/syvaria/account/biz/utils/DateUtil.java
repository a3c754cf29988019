package com.syvaria.account.biz.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期处理公用类.
 * 
 */
public class DateUtil {
	/**
	 * 将日期字符串按照指定格式化为Date
	 * @param dateStr 待转换的日期字符串
	 * @param inputPattern 待转换日期字符串的格式
	 * @return Date
	 */
	public static Date getFormatDate(String dateStr, String inputPattern) {
		// Any parse failure, including a null string or an invalid pattern, yields null rather
		// than an exception.
		Date date = null;
		try {
			DateFormat sdf = new SimpleDateFormat(inputPattern, Locale.getDefault());
			date = sdf.parse(dateStr);
		} catch (Exception e) {
		}

		return date;
	}

	/**
	 * 将日期格式化为指定格式的字符串

	 * @param date 待转换的日期
	 * @param outputPattern 日期格式
	 * @return 指定格式的日期字符串
	 */
	public static String getFormatDateStr(Date date, String outputPattern) {
		String dateStr;
		try {
			DateFormat sdf = new SimpleDateFormat(outputPattern, Locale.getDefault());
			dateStr = sdf.format(date);
		} catch (Exception e) {
			// Falls back to Date.toString(); a null date ends up as null.
			try {
				dateStr = date.toString();
			} catch (Exception e2) {
				dateStr = null;
			}
		}
		return dateStr;
	}

	/**
	 * 将日期字符串按照指定格式化转换为另外指定格式的的日期字符串
	 * @param dateStr 待转换的日期字符串
	 * @param inputPattern 待转换的日期字符串的格式
	 * @param outputPattern 转换之后新的日期格式
	 * @return 新格式的日期字符串
	 */
	public static String getFormatDateStr(String dateStr, String inputPattern,
			String outputPattern) {
		Date d = getFormatDate(dateStr, inputPattern);

		if (d != null) {
			return getFormatDateStr(d, outputPattern);
		}
		// Input that cannot be parsed is returned unchanged.
		return dateStr;
	}
	
	public static long getDay(long millisecond){
		// Whole days, truncated: 90000000 ms gives 1.
		return millisecond/1000/3600/24;
	}
	
	/**
	 * 
	 * 返回时分秒及毫秒清零后的当天
	 * 
	 * @param c
	 * @return
	 */
	public static Calendar getByDay(Calendar c) {
		// Mutates the given Calendar and returns that same instance.
		c.set(Calendar.HOUR_OF_DAY, 0);  
		c.set(Calendar.MINUTE, 0);	
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}
}
