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

	public void addActivity(Activity paramActivity) {
		if (paramActivity == null)
			return;
		Iterator localIterator = this.activities.iterator();
		while (localIterator.hasNext())
		{
			if ((Activity) localIterator.next() != paramActivity)
				continue;
			return;
		}
		this.activities.add(paramActivity);
	}

	// moves an already tracked activity to the top of the stack
	public void pushActivity(Activity paramActivity) {
		if (paramActivity == null)
			return;
		if (getTopActivity() == paramActivity)
			return;
		int i = removeActivityMatching(paramActivity, true);
		if (i == 0)
			return;
		this.activities.add(paramActivity);
	}

	public void removeActivity(Activity paramActivity) {
		removeActivityMatching(paramActivity, true);
	}

	// matches either the activity instance itself or its class
	private int removeActivityMatching(Object paramObject,
			boolean paramBoolean) {
		int i = 0;
		if (paramObject == null)
			return 0;
		Iterator localIterator = this.activities.iterator();
		while (true) {
			if (!localIterator.hasNext())
				return i;
			Activity localActivity = (Activity) localIterator.next();
			if ((localActivity != paramObject)
					&& (localActivity.getClass() != paramObject)) {
				continue;
			}
			localIterator.remove();
			i += 1;
			if (!paramBoolean) {
				continue;
			}
			return i;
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

	public void finishActivitiesExcept(Activity paramActivity) {
		Filter localObject;
		if (paramActivity == null)
			localObject = null;
		else
			localObject = new SameActivityFilter(this, paramActivity);
		finishActivities(localObject);
	}

	public void finishActivitiesOf(Class paramClass) {
		Filter localObject;
		if (paramClass == null)
			localObject = null;
		else
			localObject = new ActivityClassFilter(this, paramClass);
		finishActivities(localObject);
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
