/*
 * Appends timestamped lines to a shared static output stream. Writing happens only while external
 * storage is mounted and the stream is set; otherwise the line is dropped silently.
 */
package com.syvaria.push.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;

public class FileUtil {

	private static String path;

	private static File file;

	private static FileOutputStream outputStream;

	public static void wirteLog(String logText) {
		String dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss")
				.format(System.currentTimeMillis());
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				if (outputStream != null) {
					// A new autoflushing UTF-8 PrintStream wraps the shared stream on each call,
					// so every line is flushed at once; any IOException, including an unsupported
					// encoding, is swallowed.
					PrintStream printStream = new PrintStream(outputStream,
							true, "UTF-8");
					printStream.println(dateFormat + " - " + logText);
				}
			}
		} catch (IOException e) {
		}
	}

}
