/*
 * Turns epoch milliseconds into display strings, using a fixed month/day pattern or patterns read
 * from string resources. getListFormatTime chooses the pattern by comparing with the current time,
 * and formatDate does the formatting.
 */
package com.syvaria.message.center.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateFormat;

import com.syvaria.message.center.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    @SuppressLint("SimpleDateFormat")
    public static String convertDate(long date) {
        String ret;
        // A new formatter is built on each call in the default locale and time zone, so 2 p.m. on
        // March 7 gives "03/07 14:00".
        SimpleDateFormat sdf = new SimpleDateFormat(
                "MM/dd HH:mm");// 时间类--
                                                                // 格式转换
        Date d = new Date(date);
        ret = sdf.format(d);
        return ret;
    }

    /**
     * Compares against now. A different year uses the year format. The same day shows the time in
     * 12- or 24-hour form per the system setting. The previous day, also across a month, shows
     * "yesterday", and anything else uses the month format.
     */
    public static String getListFormatTime(Context con, long dateTime) {
        Calendar now = Calendar.getInstance();
        Calendar before = Calendar.getInstance();
        before.setTimeInMillis(dateTime);

        // The year test comes first, so later branches compare days within one year only. For that
        // reason Dec 31 seen on Jan 1 takes the year format, not "yesterday".
        if (now.get(Calendar.YEAR) != before.get(Calendar.YEAR)) {
            // different year
            return formatDate(dateTime, con.getString(R.string.time_list_year_format));
        } else if ((now.get(Calendar.MONTH) == before.get(Calendar.MONTH))
                && (now.get(Calendar.DATE) == before.get(Calendar.DATE))) {
            String format = isTimeWith24Hour(con) ? con.getString(R.string.time_list_24hour_format)
                    : con.getString(R.string.time_list_12hour_format);
            return formatDate(dateTime, format);
        } else if (now.get(Calendar.DAY_OF_YEAR) - 1 == before.get(Calendar.DAY_OF_YEAR)) {
            return con.getString(R.string.time_foramt_yesterday);
        } else {
            return formatDate(dateTime, con.getString(R.string.time_list_month_format));
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDate(long dateTime, String formatStr) {
        Date date = new Date(dateTime);
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        try {
            return sdf.format(date);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Any failure reading the system setting falls back to the 12-hour format.
     */
    private static boolean isTimeWith24Hour(Context con) {
        try {
            return DateFormat.is24HourFormat(con);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
