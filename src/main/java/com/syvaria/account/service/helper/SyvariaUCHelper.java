/*
 * Holds process-wide static state for the account code: a context, a main-thread Handler and a
 * scheduled executor with three core threads. init must be called before any getter, since the
 * fields stay null until then. It must also run on a thread with a Looper, because the no-argument
 * Handler binds to the current thread's Looper. isTop reports whether the top activity of the
 * frontmost task belongs to this package.
 */
package com.syvaria.account.service.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class SyvariaUCHelper {
	private static Context mContext;
	private static Handler mMainHandler;
	private static ScheduledThreadPoolExecutor mExecutor;// 线程池

	public static void init(Context context) {
		mMainHandler = new Handler();
		mContext = context;
		mExecutor = new ScheduledThreadPoolExecutor(3, new ThreadFactory() {
			final AtomicInteger idMaker = new AtomicInteger(1024);

			@Override
			public Thread newThread(Runnable r) {
				// Thread names count up from 1025 because incrementAndGet runs before its first
				// use.
				return new Thread(r, "core-executor-" + idMaker.incrementAndGet());
			}
		});
	}

	public static Handler getMainHandler() {
		return mMainHandler;
	}

	public static Context getContext() {
		return mContext;
	}

	public static ScheduledThreadPoolExecutor getExecutor() {
		return mExecutor;
	}

	public static boolean isTop() {
		final List<ActivityManager.RunningTaskInfo> tasks =
				((ActivityManager) (getContext().getSystemService(Context.ACTIVITY_SERVICE)))
						.getRunningTasks(1);
		if ((tasks.size() > 0)
				&& getContext().getPackageName().equals(
						tasks.get(0).topActivity.getPackageName())) {
			return true;
		}
		return false;
	}
}
