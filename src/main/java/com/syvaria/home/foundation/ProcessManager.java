/*
 * Picks, at startup, an Application subclass to run inside the current process and drives its
 * lifecycle by reflection. prepare builds the single instance once. Its constructor reads this
 * process's name, matches it against the suffix table, then loads and instantiates the matching
 * class. The host then forwards its own lifecycle through onPluginAppAttachBaseContext and
 * onPluginAppCreate, which call the plugin's methods on that instance with the stored host
 * Context. When no suffix matches, or loading fails, both forwarding methods return without doing
 * anything.
 */
package com.syvaria.home.foundation;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ProcessManager {
	private static final String WEATHER_APP_NAME = "com.syvaria.weather.WeatherApp";
	private static final String STORE_APP_NAME = "com.syvaria.store.StoreApplication";
	private static final String GALLERY_APP_NAME = "com.syvaria.gallery.MyApp";
	private static final String ACCOUNT_APP_NAME = "com.syvaria.account.MyApp";
	private static final String FAMILYGALLERY_APP_NAME = "com.syvaria.familygallery.ec.FamilyAlbumApplication";
	private static final String KNOWLEDGE_APP_NAME = "com.syvaria.knowledge.KnowledgeApp";
    private static final String PUSHCENTER_APP_NAME = "com.syvaria.pushcenter.PushCenterApplication";
    private static final String MSGCENTER_APP_NAME = "com.syvaria.message.center.MessageApp";
    private static final String LAM_APP_NAME = "com.syvaria.lam.LamApplication";
    private static final String FAMILY_APP_NAME = "com.syvaria.family.MyApplication";
    
    private static final String WEATHER_PROC_NAME = ":weather";
	private static final String STORE_PROC_NAME = ":store";
	private static final String GALLERY_PROC_NAME = ":gallery";
	private static final String ACCOUNT_PROC_NAME = ":account";
	private static final String FAMILYGALLERY_PROC_NAME = ":familygallery";
	private static final String KNOWLEDGE_PROC_NAME = ":knowledge";
    private static final String PUSHCENTER_PROC_NAME = ":pushcenter";
    private static final String MSGCENTER_PROC_NAME = ":msgcenter";
    private static final String LAM_PROP_NAME = ":lam";
    // not ":family", which ":familygallery" contains
    private static final String FAMILY_PROC_NAME = ":familyapp";
    
	/**
	 * Each key is a substring looked for in the process name, and its value is the fully qualified
	 * Application class to create for it; the map is filled once in the static block and only read
	 * afterwards.
	 */
	private static Map<String, String> PLUGINS_APPS = new HashMap<String, String>();
	static {
		PLUGINS_APPS.put(WEATHER_PROC_NAME,WEATHER_APP_NAME);
		PLUGINS_APPS.put(STORE_PROC_NAME,STORE_APP_NAME);
		PLUGINS_APPS.put(GALLERY_PROC_NAME,GALLERY_APP_NAME);
		PLUGINS_APPS.put(ACCOUNT_PROC_NAME,ACCOUNT_APP_NAME);
		PLUGINS_APPS.put(FAMILYGALLERY_PROC_NAME,FAMILYGALLERY_APP_NAME);
		PLUGINS_APPS.put(KNOWLEDGE_PROC_NAME,KNOWLEDGE_APP_NAME);
        PLUGINS_APPS.put(PUSHCENTER_PROC_NAME, PUSHCENTER_APP_NAME);
        PLUGINS_APPS.put(MSGCENTER_PROC_NAME,MSGCENTER_APP_NAME);
        PLUGINS_APPS.put(LAM_PROP_NAME, LAM_APP_NAME);
        PLUGINS_APPS.put(FAMILY_PROC_NAME, FAMILY_APP_NAME);
    }
	
	private static Object sInstanceLocker = new Object();
	/**
	 * Stays null until prepare runs; it is volatile so the double-checked locking in prepare
	 * publishes a fully built instance to other threads.
	 */
	private static volatile ProcessManager sInstance = null;
	private Class<?> mPluginClass;
	private Application mPluginApp;
	private String mCurrentProcessName;
	private Context mContext;
	
	/**
	 * Only the first call creates the instance; later calls, even with another Context, are
	 * ignored.
	 */
	public static void prepare(Context context) {
		if (sInstance == null) {
			synchronized (sInstanceLocker) {
				if (sInstance == null) {
					sInstance = new ProcessManager(context);
				}
			}
		}
	}
	
	/**
	 * Returns null if prepare has not run yet.
	 */
	public static ProcessManager getInstance() {
		return sInstance;
	}
	
	private ProcessManager(Context context){
		mContext = context;
		// The process name must be known before init, which matches it against the table.
		mCurrentProcessName = getCurProcessName();
		init();
	}
	
	private void init() {
		String pluginClassName = null;
		Set<String> procList = PLUGINS_APPS.keySet();
		for (String proc : procList) {
			// Uses contains rather than equality, so ":weather" matches
			// "com.syvaria.family:weather". If several keys match, the last one in HashMap
			// iteration order wins.
			if (mCurrentProcessName.contains(proc)) {
				pluginClassName = PLUGINS_APPS.get(proc); 
			}
		}
		Log.d("ProcessManager", "pluginClassName=" + pluginClassName);
		
		// With no match, mPluginClass and mPluginApp stay null, which turns both lifecycle methods
		// into no-ops.
		if (TextUtils.isEmpty(pluginClassName)) {
			return;
		}
		// The class is resolved by name twice, here and in newInstancePluginApp; if either step
		// fails, its field stays null and the failure is only logged.
		mPluginClass = getPluginAppClass(pluginClassName);
		mPluginApp = newInstancePluginApp(pluginClassName);
		Log.d("ProcessManager", "mPluginClass=" + mPluginClass + " mPluginApp=" + mPluginApp);
	}
	
	public void onPluginAppCreate() {
		try {
			if(mPluginApp == null || mPluginClass == null) {
				return;
			}

			// getDeclaredMethod finds only methods declared by the class itself. A plugin that
			// does not override onCreate therefore throws NoSuchMethodException here, which the
			// catch logs.
			final Method attach = mPluginClass.getDeclaredMethod("onCreate");
			attach.invoke(mPluginApp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Follows Application order: attach the host context first, then create. Each reflective call
	 * has its own try, so a missing initSyvariaHomeVersion does not undo the attach.
	 */
	public void onPluginAppAttachBaseContext() {
		Log.d("ProcessManager", "onPluginAppAttachBaseContext=" + mPluginClass + " mPluginApp=" + mPluginApp);
		if(mPluginApp == null || mPluginClass == null) {
			return;
		}
		
		try {
			final Method attach = mPluginClass.getDeclaredMethod("attachBaseContext", new Class[] { Context.class });
			// attachBaseContext is protected on ContextWrapper, so access must be opened before
			// invoke.
			attach.setAccessible(true);
			attach.invoke(mPluginApp, mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			final Method initSyvariaHomeVersion = mPluginClass.getDeclaredMethod("initSyvariaHomeVersion");
			initSyvariaHomeVersion.invoke(mPluginApp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private static Class<?> getPluginAppClass(String pluginPkgName) {
		Class<?> pcls = null;
		try {
			pcls = Class.forName(pluginPkgName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return pcls;
	}
	
	/**
	 * Requires a public no-argument constructor. Any failure, including a ClassCastException for a
	 * class that is not an Application, is caught and yields null.
	 */
	private static Application newInstancePluginApp(String pluginPkgName) {
		Application app = null;
		try {
			Class<?> cls = Class.forName(pluginPkgName);
			Constructor<?> pKom = cls.getConstructor();
			app = (Application)pKom.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return app;
	}
	
    /**
     * Falls back to the framework's name when this pid is not in the running list or the lookup throws.
     */
    private String getCurProcessName() {
		try {
			// Walks the running processes for the one whose pid matches ours; the first match wins
			// and ends the loop.
			int pid = android.os.Process.myPid();
			String processName = null;
			ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
			for (RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
				if (appProcess.pid == pid) {
					processName = appProcess.processName;
					break;
				}
			}
			if (processName != null) {
				return processName;
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		// the running-process list may leave this process out (or be refused): ask the framework
		return Application.getProcessName();
	}
	
}
