package com.syvaria.familygallery.ec;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.syvaria.familygallery.AppEnv;
import com.syvaria.familygallery.IApplication;
import com.syvaria.familygallery.ec.manager.OutEventManager;
import com.syvaria.familygallery.ec.manager.PushMsgManager;
import com.syvaria.familygallery.protocol.ProtocolManager;
import com.syvaria.library.SyvariaLibrary;
import com.syvaria.library.log.JLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Application of the :familygallery process (created by ProcessManager), and AppEnv.app of the
 * family album: main handler, worker pool and the open activities. It prepares the protocol, the
 * push of new photos and the broadcasts to other apps.
 */
public class FamilyAlbumApplication extends Application implements IApplication {

	/** Built into the phone. */
	public static final int VERSION_PHONE = 1;
	/** Built into the launcher (the desktop product). */
	public static final int VERSION_HOME = 2;

	private static FamilyAlbumApplication sInstance;

	private int mVersion = VERSION_PHONE;

	private final List<Activity> mActivities = new ArrayList<Activity>();
	private ScheduledThreadPoolExecutor mWorkThreads;
	private final Map<Runnable, ScheduledFuture<?>> mScheduledTasks = new ConcurrentHashMap<Runnable, ScheduledFuture<?>>();
	private Handler mMainHandler;
	private long mMainThreadId;

	public FamilyAlbumApplication() {
	}

	public static FamilyAlbumApplication getInstance() {
		return sInstance;
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		mMainThreadId = Looper.getMainLooper().getThread().getId();
		mMainHandler = new Handler(Looper.getMainLooper());
		mWorkThreads = new ScheduledThreadPoolExecutor(3, new ThreadFactory() {
			final AtomicInteger idMaker = new AtomicInteger(1024);

			public Thread newThread(Runnable r) {
				return new Thread(r, "album-worker-" + idMaker.incrementAndGet());
			}
		});
		// Must be set before the prepare calls below, which read the context through AppEnv.app.
		AppEnv.app = this;

		SyvariaLibrary.initialize(this);
		JLogger.initialize(this, "syvaria_familygallery");

		ProtocolManager.prepare(this);
		PushMsgManager.getInstance().init(this);
		OutEventManager.getInstance().init();
	}

	/**
	 * Called by the launcher's ProcessManager when the album runs inside it.
	 */
	public void initSyvariaHomeVersion() {
		mVersion = VERSION_HOME;
	}

	public int getVersion() {
		return mVersion;
	}

	public void add(Activity activity) {
		synchronized (mActivities) {
			mActivities.add(activity);
		}
	}

	public void remove(Activity activity) {
		synchronized (mActivities) {
			mActivities.remove(activity);
		}
	}

	/**
	 * Finishes every open activity of the family album.
	 */
	public void finishAll() {
		List<Activity> activities;
		synchronized (mActivities) {
			activities = new ArrayList<Activity>(mActivities);
			mActivities.clear();
		}
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	@Override
	public void runOnMainThread(Runnable r) {
		mMainHandler.post(r);
	}

	@Override
	public void runOnMainThread(Runnable r, long delayMS) {
		mMainHandler.postDelayed(r, delayMS);
	}

	@Override
	public void removeFromMainThread(Runnable r) {
		mMainHandler.removeCallbacks(r);
	}

	@Override
	public void runOnThreadPool(Runnable r) {
		mWorkThreads.execute(r);
	}

	@Override
	public void runOnThreadPool(Runnable r, long delayMS) {
		Iterator<ScheduledFuture<?>> it = mScheduledTasks.values().iterator();
		while (it.hasNext()) {
			if (it.next().isDone()) {
				it.remove();
			}
		}
		mScheduledTasks.put(r, mWorkThreads.schedule(r, delayMS, TimeUnit.MILLISECONDS));
	}

	@Override
	public void removeFromThreadPool(Runnable r) {
		mWorkThreads.remove(r);
		ScheduledFuture<?> future = mScheduledTasks.remove(r);
		if (future != null) {
			future.cancel(false);
		}
	}

	@Override
	public boolean isInMainThread() {
		return mMainThreadId == Thread.currentThread().getId();
	}

	@Override
	public void addActivity(Activity activity) {
		add(activity);
	}

	@Override
	public void removeActivity(Activity activity) {
		remove(activity);
	}

	@Override
	public void finishAllActivity() {
		finishAll();
	}

	@Override
	public Context getContext() {
		return this;
	}
}
