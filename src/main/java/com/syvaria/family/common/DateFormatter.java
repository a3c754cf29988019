package com.syvaria.family.common;

import com.syvaria.family.biz.AccountBiz;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateFormatter {

	private DateFormatter() {
	}

	public static String format(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/** The signed-in account's id, 0 without one. */
	public static long currentUid() {
		return AccountBiz.getInstance().getUserId();
	}
}
