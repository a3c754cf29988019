/*
 * Holds a single process-wide code for where the current user action started, such as a launcher
 * call or contact tile, the dialer or a message conversation; callers set it, and code that runs
 * later reads it back.
 */
package com.syvaria.home.foundation.report;

public class UserEventReporter {

	public static final int SOURCE_UNKNOWN = 0;
	public static final int SOURCE_LAUNCHER_CALL = 1;
	public static final int SOURCE_LAUNCHER_MMS = 2;
	public static final int SOURCE_LAUNCHER_CONTACT = 3;
	public static final int SOURCE_LAUNCHER_CONTACTLIST = 4;
	public static final int SOURCE_DIAL = 5;
	public static final int SOURCE_NEW_MMS = 6;
	public static final int SOURCE_MMS_CONV_CALL = 7;
	
	/**
	 * Starts as SOURCE_UNKNOWN until setEventSource is called.
	 */
	private static int sEventSource = SOURCE_UNKNOWN;
	
	public static int getEventSource() {
		return sEventSource;
	}
	
	public static void setEventSource(int source) {
		sEventSource = source;
	}
}
