/*
 * Delivers a result code to a sink on the main thread by posting to a main-looper handler; a null
 * sink is skipped, and delivery is always queued, never synchronous.
 */
package com.syvaria.weather.util;

import android.os.Handler;
import android.os.Looper;

import com.syvaria.weather.biz.IResultSink;

public class ResultSinkUtil {
	private static final Handler msMainHandler = new Handler(Looper
			.getMainLooper());

	public static void fireOnResult(final IResultSink sink, final int errCode) {
		if (sink != null) {
			msMainHandler.post(new Runnable() {
				@Override
				public void run() {
					sink.onResult(errCode);
				}
			});
		}
	}
}
