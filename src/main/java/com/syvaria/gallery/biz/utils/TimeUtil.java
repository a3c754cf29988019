/*
 * Turns timestamps and durations into display strings and reads calendar values, using the default
 * locale and time zone except where a locale is passed. Duration helpers differ in units:
 * formatSmallDate, getTimeString and getTimeShortStringWithColon take milliseconds, while
 * getTimeShortString and getTimeShortStringWithColonFromSecond take seconds, and getDoubleNumber
 * pads fields below 10 with a leading zero.
 */
package com.syvaria.gallery.biz.utils;

import android.content.Context;
import android.text.format.DateUtils;

import com.syvaria.gallery.biz.AppHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	public static String formatDate(long timeStamp, String format) {
		Date date = new Date(timeStamp);

		SimpleDateFormat olderSimpleFormat = new SimpleDateFormat(format, Locale
				.getDefault());
		// Stays null if format throws, so callers get null instead of an exception.
		String dateStr = null;
		try {
			dateStr = olderSimpleFormat.format(date);
		} catch (Exception e) {
			// formatting failed; null is returned
		}

		return dateStr;
	}

	public static String formatLongDate(long milis, boolean withTime) {
		// Both flag sets show an abbreviated date with the year; withTime adds the time of day.
		int formatFlag = (withTime ? DateUtils.FORMAT_SHOW_YEAR
				| DateUtils.FORMAT_SHOW_DATE
				| DateUtils.FORMAT_ABBREV_ALL
				| DateUtils.FORMAT_SHOW_TIME : DateUtils.FORMAT_SHOW_YEAR
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		Context context = AppHelper.getContext();
		return DateUtils.formatDateTime(context, milis, formatFlag);
	}

	public static String formatSmallDate(long time) {
		long second = time / 1000;
		long hour = second / 3600;
		long minute = second % 3600 / 60;
		second = second % 60;
		StringBuilder sb = new StringBuilder();
		// Hours appear only when non-zero: 3,725,000 ms is 3725 s, giving "01:02:05", while 65,000
		// ms gives "01:05".
		if (hour > 0) {
			if (hour < 10)
				sb.append("0");
			sb.append(hour).append(":");
		}
		if (minute < 10) {
			sb.append("0");
		}
		sb.append(minute).append(":");
		if (second < 10) {
			sb.append("0");
		}
		sb.append(second);
		return sb.toString();
	}

	public static String getTimeShortString(long time) {
		StringBuilder sb = new StringBuilder();
		// Hours are discarded by the modulo, so 3725 s gives "2'5''", and a zero part is left out,
		// so 0 gives an empty string.
		long minute = time % 3600 / 60;
		long second = time % 60;
		if (minute > 0) {
			sb.append(minute + "'");
		}
		if (second > 0) {
			sb.append(second + "''");
		}
		return sb.toString();
	}

	public static String getTimeShortStringWithColon(long time) {
		return getTimeShortStringWithColonFromSecond(time / 1000);
	}
	
	public static String getTimeShortStringWithColonFromSecond(long second) {
		StringBuilder sb1 = new StringBuilder();
		// Always mm:ss with hours dropped: 3725 s becomes "02:05".
		long minute = second % 3600 / 60;
		second = second % 60;
		sb1.append(getDoubleNumber(minute) + ":");
		sb1.append(getDoubleNumber(second));
		return sb1.toString();
	}

	public static long getCurTimeInMillis() {
		Calendar ca = Calendar.getInstance();
		return ca.getTimeInMillis();
	}

	public static String getTimeFormat(long timeMillis, String format,
			Locale locale) {
		Date date = new Date(timeMillis);

		SimpleDateFormat simpleFormat = new SimpleDateFormat(format, locale);
		return simpleFormat.format(date);
	}

	public static int getDay(long timeMillis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMillis);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public static String getTimeString(long time) {
		StringBuilder sb = new StringBuilder();

		time = time / 1000;
		long hour = time / 3600;
		long min = (time % 3600 / 60);
		long second = time % 60;

		// Each part, with its colon, is left out when zero; 3,725,000 ms gives "01:02:05" and
		// 65,000 ms gives "01:05".
		if (hour > 0) {
			sb.append(getDoubleNumber(hour) + ":");
		}

		if (min > 0) {
			sb.append(getDoubleNumber(min) + ":");
		}

		if (second > 0) {
			sb.append(getDoubleNumber(second));
		}

		return sb.toString();
	}

	public static String getDoubleNumber(long num) {
		if (num < 10) {
			return "0" + num;
		} else {
			return num + "";
		}
	}
}
