package com.syvaria.family;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.syvaria.family.biz.AppBizManager;
import com.syvaria.family.common.NotificationHelper;
import com.syvaria.family.model.RunMode;
import com.syvaria.family.plugin.MyApp;
import com.syvaria.family.service.SyvariaService;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.util.Filter;
import com.syvaria.family.util.ImageSize;
import com.syvaria.family.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class MyApplication extends Application {

	private boolean exiting = false;
	private static MyApplication instance;

	public boolean isMainThread() {
		return Thread.currentThread() == mainThread;
	}

	private static final Logger log = Logger.getLogger("MyApplication");
	public static final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(3,
			new ExecutorThreadFactory());

	private static Thread mainThread = null;
	public static Handler mainHandler;
	private static final long startTime = System.currentTimeMillis() ;

	// the launcher's ProcessManager hosts this Application in the :familyapp process
	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		mainThread = Thread.currentThread();
		mainHandler = new Handler();
		initAppRunMode();
		loadNativeLibrary();
		initPlugins();
		SyvariaService.startProcessKeeper();
		log.info("MyApplication onCreate Version="+ImageSize.getVersionCode()+" VersionName="+ImageSize.getVersionName());
	}
	
	private void initPlugins(){
		MyApp.init();
	}
	
	private void initAppRunMode() {
		AppConfig.initRunMode(null, RunMode.UNKNOWN);
	}

	@Override
	public void onTerminate() {
		log.info("Application onTerminate");
		super.onTerminate();
	}

	public static MyApplication getInstance() {
		return instance;
	}

	private List activities = new ArrayList();
	private Boolean cachedFlag = null;

	public MyApplication() {
		instance = this;
	}

	private void loadNativeLibrary() {
		System.loadLibrary("family_jni");
	}

	public void addActivity(Activity activity) {
		if (activity == null)
			return;
		Iterator it = this.activities.iterator();
		while (it.hasNext())
		{
			if ((Activity) it.next() != activity)
				continue;
			return;
		}
		this.activities.add(activity);
	}

	// moves an already tracked activity to the top of the stack
	public void pushActivity(Activity activity) {
		if (activity == null)
			return;
		if (getTopActivity() == activity)
			return;
		int removed = removeActivityMatching(activity, true);
		if (removed == 0)
			return;
		this.activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		removeActivityMatching(activity, true);
	}

	// matches either the activity instance itself or its class
	private int removeActivityMatching(Object activityOrClass,
			boolean firstOnly) {
		int removed = 0;
		if (activityOrClass == null)
			return 0;
		Iterator it = this.activities.iterator();
		while (true) {
			if (!it.hasNext())
				return removed;
			Activity activity = (Activity) it.next();
			if ((activity != activityOrClass)
					&& (activity.getClass() != activityOrClass)) {
				continue;
			}
			it.remove();
			removed += 1;
			if (!firstOnly) {
				continue;
			}
			return removed;
		}
	}

	public Activity getTopActivity() {
		if (!activities.isEmpty()) {
			return (Activity) activities.get(activities.size() - 1);
		}

		return null;
	}

	public void finishAllActivities() {
		finishActivities(null);
	}

	public void finishActivitiesExcept(Activity activity) {
		Filter keepFilter;
		if (activity == null)
			keepFilter = null;
		else
			keepFilter = new SameActivityFilter(this, activity);
		finishActivities(keepFilter);
	}

	public void finishActivitiesOf(Class activityClass) {
		Filter keepFilter;
		if (activityClass == null)
			keepFilter = null;
		else
			keepFilter = new ActivityClassFilter(this, activityClass);
		finishActivities(keepFilter);
	}

	private void finishActivities(Filter keepFilter) {
		if (activities.isEmpty()) {
			return;
		}
		// 浅拷贝
		List list = new ArrayList(activities);
		activities.clear();

		Collections.reverse(list);
		for (Iterator it = list.iterator(); it.hasNext();) {
			Activity activity = (Activity) it.next();
			if (activity == null || activity.isFinishing()) {
				continue;
			}
			boolean isKeep = false;
			if (keepFilter != null) {
				isKeep = ((Boolean) keepFilter.apply(activity)).booleanValue();
			}
			if (activity.isFinishing()) {
				continue;
			}
			if (isKeep) {
				activities.add(0, activity);
			} else {
				activity.finish();
			}
		}
	}
	
	public void exitApp(){
		SyvariaService.stopProcessKeeper();
		finishAllActivities();
		MyApp.release();
		AppBizManager.getInstance().release();
		NotificationHelper.clearAll();
		System.exit(0);
	}

	public boolean isTestMode() {
		return false;
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		BaseActivity.onStartActivity(getTopActivity());
	}
}
