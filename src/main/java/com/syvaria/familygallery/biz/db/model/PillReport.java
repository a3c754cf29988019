/*
 * Pill-taking report for one day, holding reminder times and recorded intake times parsed from the
 * generic report's data JSON. isUnusnal compares the two and flags a reminder already due today
 * that has no intake near it.
 */
package com.syvaria.familygallery.biz.db.model;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class PillReport extends HealthReportInfo {
	public boolean isUnusnal() {
		if (null == reminds || reminds.isEmpty()) {
			return false;
		}
		
		long now = Calendar.getInstance().getTimeInMillis();
		
		// Compares local day numbers from epoch millis, so only a report dated the current day is
		// checked.
		TimeZone tz = TimeZone.getDefault();
		if ((date + tz.getOffset(date)) / 86400000 != (now + tz.getOffset(now)) / 86400000) {
			return false;
		}

		// Seconds since local midnight; reminder and intake times are compared on this same scale.
		int time = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60 * 60 +
				Calendar.getInstance().get(Calendar.MINUTE) * 60 + 
				Calendar.getInstance().get(Calendar.SECOND);
		
		for (Remind r : reminds) {
			// Reminders later than the current time are skipped because they are not yet due.
			if (time < r.time) {
				continue;
			}

			boolean isUnusual = true;
			long min = r.time - 1800; // 30min
			long max = r.time + 1800; // 30min
			if (eatTimes != null) {
				for (Long nt : eatTimes) {
					// Both bounds are exclusive: for a reminder at 28800 the window runs from
					// 27001 to 30599, so an intake at 29000 clears it while one at 27000 does not.
					if (nt > min && nt < max) {
						isUnusual = false;
						break;
					}
				}
			}
			
			// The first due reminder with no intake inside its window decides the result, and
			// later reminders are not checked.
			if (isUnusual) {
				return true;
			}
		}
		
		return false;
	}
	
	public List<Remind> reminds;
	public List<Long> eatTimes;
	public long date;

	@SuppressLint("SimpleDateFormat")
	public static PillReport build(HealthReportInfo reportInfo) {
		if (null == reportInfo) {
			return null;
		}
		
		PillReport ret = new PillReport();
		ret.reportId = reportInfo.reportId;
		ret.reportType = HealthReportType.PILL.ordinal();
		ret.time = reportInfo.time;
		ret.userId = reportInfo.userId;
		ret.data = reportInfo.data;
		
		try {
			JSONObject jObj = new JSONObject(reportInfo.data);
			
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
			// Parsed in the default time zone, so date holds local midnight of that day, which
			// matches the day check in isUnusnal.
			Date d = sf.parse(jObj.getString("date"));
			ret.date = d.getTime();
			
			ret.eatTimes = new ArrayList<Long>();
			// times is optional and leaves an empty list; reminds is required below, and a missing
			// or malformed one makes build return null.
			JSONArray times = jObj.optJSONArray("times");
			if (null != times) {
				for (int i = 0 ; i < times.length(); i++) {
					ret.eatTimes.add(times.getLong(i));
				}
			}
			
			ret.reminds = new ArrayList<Remind>();
			JSONArray reminds = jObj.getJSONArray("reminds");
			for (int i = 0 ; i < reminds.length(); i++) {
				JSONObject reminJson = reminds.getJSONObject(i);
				Remind rm = new Remind();
				rm.time = reminJson.getLong("remind_time");
				rm.desc = reminJson.getString("remind_info");
				ret.reminds.add(rm);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			ret = null;
		}
		
		return ret;
	}
	
	public static class Remind {
		public long time;
		public String desc;
	}
}
