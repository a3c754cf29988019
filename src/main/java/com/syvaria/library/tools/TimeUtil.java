/*
 * Millisecond constants for common time units, plus a check of whether more than an interval lies
 * between two timestamps.
 */
package com.syvaria.library.tools;

import java.util.Calendar;

public class TimeUtil {

    public static final long MS_PER_SECOND = 1000L;

    public static final long MS_PER_MINUTE = 60 * MS_PER_SECOND;

    public static final long MS_PER_HOUR = 60 * MS_PER_MINUTE;

    public static final long MS_PER_DAY = 24 * MS_PER_HOUR;

    public static final long MS_PER_WEEK = 7 * MS_PER_DAY;

    public static long getCurTimeInMillis() {
        // Current wall-clock time in milliseconds since the epoch.
        return Calendar.getInstance().getTimeInMillis();
    }

    //判断lastTime和curTime的时间差是否大于interval
    public static boolean isNowExpired(long lastTime, long interval, long curTime) {
        boolean result = false;
        // A negative or Long.MAX_VALUE interval never expires. A lastTime of 0 always expires.
        if (interval < 0 || interval == Long.MAX_VALUE) {
            result = false;
        } else if (lastTime == 0) {
            result = true;
        } else {
            long diff = curTime - lastTime;
            // Compares the absolute difference strictly, so a clock set backwards also counts.
            // With last 1000 and interval 3000, cur 5000 (diff 4000) expires but cur 4000 (diff
            // 3000) does not.
            result = diff < 0 ? (-diff > interval) : (diff > interval);
        }
        return result;
    }
}
