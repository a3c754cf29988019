/*
 * Time helpers that read the current time, format timestamps with a pattern, map a timestamp to a
 * weekday index, and split a timestamp into hour and minute adjusted to the device's 12- or
 * 24-hour setting.
 */
package com.syvaria.home.launcher.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	public static long getCurTimeInMillis() {
		Calendar cal = Calendar.getInstance();
		return cal.getTimeInMillis();
	}

	public static String getTimeFormat(long timeStamp, String format, Locale locale) {
		Date date = new Date(timeStamp);
		SimpleDateFormat dateFormat = new SimpleDateFormat(format, locale);
		return dateFormat.format(date);
	}

	public static int getDateWeek(Context context, long timeStamp) {
		Date date = new Date(timeStamp);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int sysWeek = cal.get(Calendar.DAY_OF_WEEK);

		// Calendar numbers Sunday as 1 through Saturday as 7, so the result runs from 0 for Sunday
		// to 6 for Saturday.
		int week = sysWeek - 1;
		if(week < 0) {
			week = 0;
		}
		return week;
	}

	public static TimeFormat getTimeFormat(Context context, long timeStamp) {
		Date date = new Date(timeStamp);
		int hour = date.getHours();
		int minute = date.getMinutes();
		 boolean hour24 = isTimeWith24Hour(context);
		 int hourTransfered = hour;
		 // In 12-hour mode 0 becomes 12, 13 becomes 1, and 1 through 12 stay as they are;
		 // origineHour keeps the raw 0 to 23 value.
		 if (!hour24){
			 if(hour > 12){
				 hourTransfered = hour-12;
			 }else{
				 hourTransfered = hour==0?12:hour;
			 }
		 }
		 return new TimeFormat(hour, hourTransfered, minute, hour24);
	}

	public static class TimeFormat {
		public int origineHour;
		public int hour;
		public int minute;
		public boolean is24Hour;
		public TimeFormat(int origineHour, int hour, int minute, boolean is24Hour) {
			this.origineHour = origineHour;
			this.hour = hour;
			this.minute = minute;
			this.is24Hour = is24Hour;
		}
	}

	/**
	 * Any exception from the platform check is printed and treated as 12-hour format.
	 */
	public static boolean isTimeWith24Hour(Context context){
		try{
			return DateFormat.is24HourFormat(context);
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}

}
