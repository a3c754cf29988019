/*
 * Turns timestamps into display text. The two list formatters pick a format by comparing the
 * item's calendar fields with now: other year, same day, yesterday, otherwise. getListFormatTime
 * takes pattern strings from resources and passes them to formatDate, while simpleFormat uses
 * DateUtils flags. formatSmallDate renders a millisecond duration as a clock-style counter.
 */
package com.syvaria.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.syvaria.family.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    
    public static long getCurTimeInMillis(){
        return Calendar.getInstance().getTimeInMillis();
    }
    /**
     * <p>method : getListFormatTime</p>
     * <p>description : time text for list items
     *  1.different year: year format
     *  2.same day: 24-hour or 12-hour time format, following the system setting
     *  3.yesterday: "yesterday" text
     *  4.other: month format</p>
     * @param ctx
     * @param date
     * @return String
     */
    public static String getListFormatTime(Context ctx, long date){
        Calendar nowCal = Calendar.getInstance();
        Calendar itemCal = Calendar.getInstance();
        itemCal.setTimeInMillis(date);

        if(nowCal.get(Calendar.YEAR) != itemCal.get(Calendar.YEAR)){
            return formatDate(date, ctx.getString(R.string.time_list_year_format));
        }else if((nowCal.get(Calendar.MONTH) == itemCal.get(Calendar.MONTH))
                &&(nowCal.get(Calendar.DAY_OF_MONTH) == itemCal.get(Calendar.DAY_OF_MONTH))){
            // Picks the 24-hour or 12-hour pattern from the system setting; isTimeWith24Hour falls
            // back to 12-hour if that check throws.
            return formatDate(date,isTimeWith24Hour(ctx)?ctx.getString(R.string.time_list_24hour_format):ctx.getString(R.string.time_list_12hour_format));
        }else if(nowCal.get(Calendar.DAY_OF_YEAR) == itemCal.get(Calendar.DAY_OF_YEAR)+1){
            return UiUtil.getString(ctx,R.string.time_foramt_yesterday);
        }else{
            return formatDate(date,ctx.getString(R.string.time_list_month_format));
        }
    }
    
	/**
	 * <p>method : simpleFormat</p>
	 * @param ctx
	 * @param date
	 * @return String
	 */
	public static String simpleFormat(Context ctx, long date){
		Calendar nowCal = Calendar.getInstance();
		Calendar itemCal = Calendar.getInstance();
		itemCal.setTimeInMillis(date);
		String result = "";
		if(nowCal.get(Calendar.YEAR) != itemCal.get(Calendar.YEAR)){
			result = DateUtils.formatDateTime(ctx, date,
					DateUtils.FORMAT_SHOW_YEAR
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
		} else if ((nowCal.get(Calendar.MONTH) == itemCal.get(Calendar.MONTH))
				&& (nowCal.get(Calendar.DAY_OF_MONTH) == itemCal
						.get(Calendar.DAY_OF_MONTH))) {
			result = DateUtils.formatDateTime(ctx, date,
					DateUtils.FORMAT_SHOW_TIME);
		} else if (nowCal.get(Calendar.DAY_OF_YEAR) == itemCal
						.get(Calendar.DAY_OF_YEAR) + 1) {
			// Yesterday entries get the localized word, a space, then the time of day.
			result = UiUtil.getString(ctx, R.string.time_foramt_yesterday)+" ";
			result += DateUtils.formatDateTime(ctx, date, DateUtils.FORMAT_SHOW_TIME);
		} else {
			result += DateUtils.formatDateTime(ctx, date,
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

		}
		return result;
	}

	
	@SuppressLint("SimpleDateFormat")
	public static String formatDate(long inputDate, String pattern){
		try{
		    Date date = new Date(inputDate);
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			String result = format.format(date);
			return result;
		}catch (Exception e) {
			// An invalid pattern makes SimpleDateFormat throw, so callers can receive null instead
			// of an exception.
			return null;
		}
	}

	private static boolean isTimeWith24Hour(Context ctx){
		try {
			return DateFormat.is24HourFormat(ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Hours appear only when nonzero and are padded to two digits; minutes and seconds are always
	 * padded. 3,725,000 ms is 3725 s, so 1 h, 2 min and 5 s give "01:02:05", while 65,000 ms gives
	 * "01:05".
	 */
	public static String formatSmallDate(long inputDate){
		long seconds = inputDate/1000;
		long hours = seconds/3600;
		long minutes = (seconds%3600)/60;
		long hoursSeconds = seconds%60;
		StringBuilder sb = new StringBuilder();
		if(hours>0){
			if(hours<10){
				sb.append("0");	
			}
			sb.append(hours);
			sb.append(":");
		}
		if(minutes<10){
			sb.append("0");
		}
		sb.append(minutes);
		sb.append(":");
		if(hoursSeconds<10){
			sb.append("0");
		}
		sb.append(hoursSeconds);
		return sb.toString();
	}
}
