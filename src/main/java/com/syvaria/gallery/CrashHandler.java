/*
 * Installs itself as the default handler for uncaught exceptions in every thread and sets up a
 * crash reporter that sends reports only over Wi-Fi. When a thread dies, it logs the error with
 * the thread name. It then shows a long toast from a new looper thread and keeps the crashing
 * thread asleep for three seconds so the toast can appear. init runs its setup once; later calls
 * return at once.
 */
package com.syvaria.gallery;

import android.os.Looper;
import android.util.Pair;

import com.syvaria.gallery.biz.AppHelper;
import com.syvaria.gallery.biz.utils.AppInfoUtil;
import com.syvaria.gallery.utils.ToastUtil;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.statistics.CrashReporter;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private final JLogger mLogger = JLogger.getLogger(getClass().getSimpleName());
	private static CrashHandler msInstance;
	/**
	 * Set only after both the handler and the reporter are in place; init is synchronized, so two
	 * callers cannot both pass the check.
	 */
	private final AtomicBoolean mHasInit = new AtomicBoolean(false);

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (msInstance == null) {
			msInstance = new CrashHandler();
		}
		return msInstance;
	}

	public synchronized void init() {
		if(mHasInit.get()){
			return;
		}

		// Replaces the process-wide default handler, so any thread's uncaught exception ends up in
		// uncaughtException.
		Thread.setDefaultUncaughtExceptionHandler(this);

		CrashReporter.createInstance(AppHelper.getContext(), null
				, "http://reports.example/crash"
				, AppInfoUtil.getVersionName(), new CrashReporter.ICrashReporterCallback() {
					@Override
					public boolean onCrash(Thread thread, Throwable ex) {
						return false;
					}

					@Override
					public List<Pair<String, String>> getRuntimeInfo() {
						return null;
					}

					@Override
					public String getKnownCookie() {
						return null;
					}
				}, CrashReporter.CrashReportPolicy.REPORT_ONLY_WIFI);

		mHasInit.set(true);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		handleException(thread, ex);
	}

	private void handleException(Thread thread, Throwable ex) {
		mLogger.error(String.format("handleException app crashed, thread name=%s", thread.getName()), ex);
		showCrashAlert();
	}

	private void showCrashAlert() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A toast needs a Looper on the calling thread, and the crashing thread may have
				// none; loop() keeps this new thread alive so the toast can be shown.
				Looper.prepare();
				ToastUtil.showTimeLong(R.string.crash_alert);
				Looper.loop();
			}
		}).start();
		try {
			// Holds the crashing thread for about three seconds so the toast thread has time to
			// display; an interrupt only prints its trace and ends the wait early.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
