/*
 * Application that sets up app-wide runtime services when the process starts. attachBaseContext,
 * which Android calls before onCreate, records whether this is the main process and sets the
 * WebView data directory suffix. onCreate then records the main thread, creates the handler and a
 * three-thread scheduled pool, and prepares other app modules. The runOn and removeFrom methods
 * put work on, or take it off, that handler or pool.
 */
package com.syvaria.knowledge;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebView;

import com.syvaria.common.sdk.oem.OemManager;
import com.syvaria.global.tts.TTSManager;
import com.syvaria.knowledge.biz.PrepareTool;
import com.syvaria.knowledge.utils.LauncherConfig;
import com.syvaria.v3.AppEnv;
import com.syvaria.v3.IApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Application that also serves as AppEnv.application. It provides the main handler and a worker pool to the
 * rest of the app.
 */
public class KnowledgeApp extends Application implements IApplication{
	/**
	 * Created in onCreate, so it is null before that.
	 */
	public static List<Activity> mActList;
	private static KnowledgeApp mInstance;
	private ScheduledThreadPoolExecutor mWorkThreads;
	private Handler mMainHandler;
	private long mMainThreadId;
	private boolean mIsMainProcess;

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// The main process has the same name as the package; if the name lookup fails it yields
		// null, and equals then gives false.
		mIsMainProcess = base.getPackageName().equals(getCurProcessName());
		webViewSetPath(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		mActList = new ArrayList<Activity>();
		// onCreate runs on the main thread, so this id is what isInMainThread compares against,
		// and new Handler() binds to this thread's looper.
		mMainThreadId = Thread.currentThread().getId();
		mMainHandler = new Handler();
		mWorkThreads = new ScheduledThreadPoolExecutor(3, new ThreadFactory() {
			// incrementAndGet returns the value after adding one, so the first thread is named
			// worker-1025.
			final AtomicInteger idMaker = new AtomicInteger(1024);

			public Thread newThread(Runnable r) {
				return new Thread(r, "worker-" + idMaker.incrementAndGet());
			}
		});

		LauncherConfig.prepare(mInstance);
		PrepareTool.prepare(mInstance);

		// Must be assigned before the prepare calls below, which read the context through
		// AppEnv.application.
		AppEnv.application = this;

		OemManager.prepare(AppEnv.application.getContext());
		TTSManager.prepare(AppEnv.application.getContext());
	}

	public void webViewSetPath(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			// From Android P a WebView data directory cannot be shared by several processes of one
			// app, so the suffix separates this app's data. It must be set before any WebView is
			// created in the process, which is why attachBaseContext calls it.
			WebView.setDataDirectorySuffix("__Knowledge");
		}
	}

	public static KnowledgeApp getInstance() {
		return mInstance;
	}

	public boolean isMainProcess() {
		return mIsMainProcess;
	}

	@Override
	public boolean isInMainThread() {
		return mMainThreadId == Thread.currentThread().getId();
	}

	@Override
	public void removeFromMainThread(Runnable r) {
		mMainHandler.removeCallbacks(r);
	}

	@Override
	public void removeFromThreadPool(Runnable r) {
		mWorkThreads.remove(r);
	}

	@Override
	public void runOnMainThread(Runnable r) {
		mMainHandler.post(r);
	}

	@Override
	public void runOnMainThread(Runnable r, long delay) {
		// delay is in milliseconds, counted by the main handler.
		mMainHandler.postDelayed(r, delay);
	}

	@Override
	public void runOnThreadPool(Runnable r) {
		mWorkThreads.execute(r);
	}

	@Override
	public void runOnThreadPool(Runnable r, long delay) {
		// delay is in milliseconds; the task runs once on the pool.
		mWorkThreads.schedule(r, delay, TimeUnit.MILLISECONDS);
	}

	private String getCurProcessName() {
		String curProcessName = null;
		try {
			int pid = android.os.Process.myPid();
			ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			// Returns null if no running process matches this pid, or if the lookup throws.
			for (ActivityManager.RunningAppProcessInfo info : mActivityManager.getRunningAppProcesses()) {
				if (info.pid == pid) {
					curProcessName = info.processName;
					break;
				}
			}
		} catch (Exception e) {
		}
		return curProcessName;
	}

	@Override
	public Context getContext() {
		return this;
	}
}
