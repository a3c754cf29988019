/*
 * Sends messages to the Android log at a level chosen by the static currentState. In the BATE
 * state it also appends timestamped lines to a shared stream when external storage is mounted. All
 * overloads lead to info(String, String), with the caller's class simple name or this class's name
 * as the tag.
 */
package com.syvaria.weather.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;

public final class LogUtil {
	public static final byte DEVELOP = 0;
	public static final byte DEBUG = 1;
	public static final byte BATE = 2;
	public static final byte RELEASE = 3;
	/**
	 * Changing this field at runtime changes what every later call does; it starts at RELEASE,
	 * which logs at info level.
	 */
	public static byte currentState = RELEASE;

	private static FileOutputStream outputStream = null;
	private static File file;
	private static String path;
	private static final String TAG = "LogUtil";

	public static void info(String msg) {
		info(LogUtil.class, msg);
	}

	public static void info(String TAG, String msg) {
		switch (currentState) {
		case DEVELOP:
			Log.i(TAG, msg);
			break;
		case DEBUG:
			Log.d(TAG, msg);
			break;
		case BATE:
			Log.d(TAG, msg);
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm:ss");
			long timeInMillis = System.currentTimeMillis();
			String time = sdf.format(timeInMillis);
			String sdStatus = Environment.getExternalStorageState();
			if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
				break;
			} else {
				if (outputStream != null) {
					PrintStream print = null;
					try {
						// Autoflush is on, so each println reaches the underlying stream at once,
						// and a new PrintStream wraps the shared stream on every call.
						print = new PrintStream(outputStream, true, "UTF-8");
						print.println(time + " - " + TAG + " : " + msg);
					} catch (IOException e) {
					}
				} else {
					Log.e(LogUtil.TAG, "SDCard not found");
				}
			}
			break;
		case RELEASE:
			Log.i(TAG, msg);
			break;
		}

	}

	public static void info(Class<?> clazz, String msg) {
		info(clazz.getSimpleName(), msg);
	}

}
