/*
 * Holds app-wide singletons that init creates: the application context, a Handler and a
 * three-thread scheduled executor. Their getters return null until init has run. isTop asks
 * ActivityManager for the most recent running task and reports whether its top activity belongs to
 * this app's package.
 */
package com.syvaria.gallery.biz;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class AppHelper {

	private static Handler mMainHandler;

	/**
	 * Global Application Context, init in Application class
	 */
	private static Context mContext;

	/**
	 * Global UI Thread Handler
	 */
	public static Handler getMainHandler() {
		return mMainHandler;
	}

	public static void init(Context context) {
		// new Handler() binds to the Looper of the calling thread, so init must be called on the
		// main thread (MyApp.onCreate does this).
		mMainHandler = new Handler();
		mContext = context;
		mExecutor = new ScheduledThreadPoolExecutor(3, new ThreadFactory() {
			// incrementAndGet runs before each use, so the first pool thread is named
			// core-executor-1025.
			final AtomicInteger idMaker = new AtomicInteger(1024);

			@Override
			public Thread newThread(Runnable r) {
				return new Thread(r, "core-executor-" + idMaker.incrementAndGet());
			}
		});
	}

	public static Context getContext() {
		return mContext;
	}

	private static ScheduledThreadPoolExecutor mExecutor;

	public static ScheduledThreadPoolExecutor getExecutor() {
		return mExecutor;
	}

	public static boolean isTop() {
		ActivityManager activityManager = (ActivityManager) (getContext()
				.getSystemService(Context.ACTIVITY_SERVICE));
		// Only the single most recent task is fetched; an empty list means false.
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
		if (runningTaskInfo.size() > 0
				&& getContext().getPackageName().equals(runningTaskInfo.get(0).topActivity.getPackageName())) {
			return true;
		} else {
			return false;
		}
	}

}
