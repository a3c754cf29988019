/*
 * Holds one alert and decides whether it is kept. checkAndFix rejects alerts with empty text or an
 * expired window, and fills in a missing date, uid and id. isExpired checks the window around the
 * date, which runs from the date plus lifetime back to a limited lead time.
 */
package com.syvaria.alertcenter;

import android.content.Context;
import android.text.format.DateUtils;

public class AlertBean {
	private final static long DEF_LIFETIME = 72 * DateUtils.HOUR_IN_MILLIS;
	private final static long MAX_LEADTIME = 24 * DateUtils.HOUR_IN_MILLIS;

	public String uid = null;
	public long id = 0;
	public String cat = null;
	public String text = null;
	public int level = 0;
	public long date = 0;
	// - for in validation: date + lifetime
	// - Long.MAX_VALUE for never-dead validation
	public long lifetime = 0;
	public String token = null;

	public boolean checkAndFix(Context context) {
		boolean result = true;
		do {
			if (null == text || 0 == text.length()) {
				result = false;
				break;
			}
			if (0 == date) {
				date = System.currentTimeMillis();
			}
			if (isExpired()) {
				result = false;
				break;
			}
			if (null == uid) {
				uid = "";
			}
			if (0 == id) {
				// auto alloc a local ID.
				id = AlertStorage.getInstance(context).queryAndUpdateNextLocalAlertId();
			}
		} while (false);

		return result;
	}

	public boolean isLocal() {
		return (id <= 0);
	}

	public boolean isExpired() {
		boolean result = false;
		if (Long.MAX_VALUE != lifetime) {
			long now = System.currentTimeMillis();
			// Example: with lifetime 0 the 72-hour default applies, so an alert dated now expires
			// after 72 hours. One dated more than 24 hours ahead of the clock also counts as
			// expired.
			long liveSpan = lifetime > 0 ? lifetime : DEF_LIFETIME;
			if (now + MAX_LEADTIME < date || now > date + liveSpan) {
				result = true;
			}
		}
		return result;
	}
}
