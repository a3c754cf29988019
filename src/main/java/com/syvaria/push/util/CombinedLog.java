/*
 * Wraps logging for a single tag; with USE_JLOGGER false, both methods write to Android's
 * error-level log.
 */
package com.syvaria.push.util;

import android.util.Log;

import com.syvaria.library.log.JLogger;

public class CombinedLog {
	private static final boolean USE_JLOGGER = false;

	private JLogger jjlog;
	private String mTag;

	public CombinedLog(String clsTag) {
		mTag = clsTag;
		jjlog = JLogger.getLogger(clsTag);
	}

	public void debug(String msg) {
		if (USE_JLOGGER) {
			jjlog.debug(msg);
		} else {
			Log.e(mTag, msg);
		}
	}

	public void error(String msg, Throwable e) {
		if (USE_JLOGGER) {
			jjlog.error(msg, e);
		} else {
			// The throwable's message is appended after an underscore, so e must be non-null.
			Log.e(mTag, msg + "_" + e.getMessage());
		}
	}
}
