/*
 * Provides millisecond constants, a timeout check and a day-level date string.
 */
package com.syvaria.weather.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
	/** 1分钟的毫秒数 */
	public static final long MS_PER_MINUTE = 60 * 1000;

	/** 1小时的毫秒数 */
	public static final long MS_PER_HOUR = 60 * MS_PER_MINUTE;

	/** 1天的毫秒数 */
	public static final long MS_PER_DAY = 24 * MS_PER_HOUR;

	public static boolean isNowTimeout(long lastTimeMs, long timeoutMs) {
		return isNowTimeout(lastTimeMs, timeoutMs, System.currentTimeMillis());
	}

	public static boolean isNowTimeout(long lastTimeMs, long timeoutMs,
			long nowMs) {
		// A time of 0 means never recorded, so it always counts as timed out.
		if (lastTimeMs == 0) {
			return true;
		}

		if (timeoutMs == Long.MAX_VALUE) {
			// 永不过期
			return false;
		}

		// abs makes the check two-sided, so a clock set back also counts. With last 4,000, now
		// 10,000 and timeout 5,000, the gap 6,000 exceeds 5,000, so it is timed out; a gap equal
		// to the timeout is not.
		return Math.abs(nowMs - lastTimeMs) <= timeoutMs ? false : true;
	}

	/**
	 * 将时间转换成字符串
	 */
	public static String getDateTag(long date) {
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
		String time = dateformat.format(new Date(date));
		return time;
	}
}
