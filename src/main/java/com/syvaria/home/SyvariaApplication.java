/*
 * Application entry point that sets up each process and serves as the app-wide scheduler.
 * attachBaseContext records whether this is the main process (the process name equals the package
 * name) and prepares ProcessManager and OEM data. onCreate then creates the main-thread Handler
 * and a three-thread scheduled pool, publishes them with the context into both AppEnv classes,
 * loads the native library and sets the RTL flag. Core launcher setup runs only once the "inited"
 * preference is true, and business setup only runs in the main process. The runOn/removeFrom
 * methods, and the IApplication methods that delegate to them, post work to that handler or pool.
 */
package com.syvaria.home;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;

import com.syvaria.common.foundation.location.LocationManager;
import com.syvaria.common.foundation.tts.TTSManager;
import com.syvaria.common.platform.Plaforms;
import com.syvaria.home.biz.LauncherModel;
import com.syvaria.home.foundation.PrepareTool;
import com.syvaria.home.foundation.ProcessManager;
import com.syvaria.home.launcher.services.LauncherService;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.statistics.EventReporter;
import com.syvaria.library.tools.PrefOperater;
import com.syvaria.v3.AppEnv;
import com.syvaria.v3.IApplication;

import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SyvariaApplication extends Application implements IApplication {
    private static final JLogger logger = JLogger.getLogger("SyvariaApplication");

    private static SyvariaApplication sInstance = null;

    private long mMainThreadId;
    private Handler mMainHandler;
    private ScheduledThreadPoolExecutor mWorkThreads;
    /**
     * Maps each delayed worker Runnable to its future so removeFromWorkThread can cancel it; one
     * entry per Runnable, so scheduling the same Runnable again replaces the earlier future.
     */
    private final ConcurrentHashMap<Runnable, ScheduledFuture<?>> mDelayedWork = new ConcurrentHashMap<>();

    /**
     * Set in attachBaseContext, which runs before onCreate, so every later step can branch on it.
     */
    private boolean isMainProcess = false;

    public static SyvariaApplication getInstance() {
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // manifest components may be created before onCreate, and reach the instance
        sInstance = this;
        String processName = getCurProcessName();
        // Only the process named exactly after the package counts as main; a secondary process
        // such as "pkg:remote" gets false.
        isMainProcess = processName.equals(base.getPackageName()) ? true : false;
        Log.e("SyvariaApplication", "attachBaseContext processName=" + processName);
        // Runs before onCreate, so init() has not yet created mMainHandler or the worker pool at
        // this point.
        ProcessManager.prepare(base);

        ProcessManager.getInstance().onPluginAppAttachBaseContext();
        PrepareTool.initOem(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        PrefOperater sp = new PrefOperater(this, "init");
        boolean inited = sp.getBoolean("inited", false);

        Log.e("SyvariaApplication", "onCreate processName=" + isMainProcess + " inited=" + inited);

        // Runs first so the handler, the worker pool and the AppEnv fields exist before
        // PrepareTool.prepare and initCore use the app.
        init();

        PrepareTool.prepare(this, isMainProcess);

        // On a first launch the flag is false and initCore is skipped here; initCore stores true
        // itself, so every later onCreate runs it.
        if(inited) {
            initCore();
        }

        logger.warn("onCreate oemType=" + Plaforms.getCurPlatformType() + " process=" + getCurProcessName() + " pid=" + android.os.Process.myPid());
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-reads the default locale so the RTL flag follows a language change made while the app
        // is running.
        initLayoutDirection();
        PrepareTool.checkResources(this);
    }

    public void initCore() {
        PrefOperater sp = new PrefOperater(this, "init");
        // Written before any setup, so the flag stays set even if a later step here throws.
        sp.putBoolean("inited", true);

        // Launcher service, model and start event exist only in the main process;
        // onPluginAppCreate below runs in every process.
        if (isMainProcess) {
            PrepareTool.prepareBiz(this, isMainProcess);
            LauncherService.startLauncherMode(this);
            LauncherModel.prepare(this);
            EventReporter.getInstance().writeEvent("client_app_start", null, null);
        }

        ProcessManager.getInstance().onPluginAppCreate();
    }

    /**
     * Not called from within this class; it prepares TTS and location in the main process only.
     */
    public void initOther() {
        if (isMainProcess) {
            TTSManager.prepare();
            LocationManager.prepare(this);
        }
    }

    private void init() {
        sInstance = this;

        mMainThreadId = Thread.currentThread().getId();
        // Created on the thread running onCreate, so it is bound to the main looper.
        mMainHandler = new Handler();
        // Keeps three core threads; names come from incrementAndGet on 1024, so the first thread
        // is "worker-1025", the next "worker-1026".
        mWorkThreads = new ScheduledThreadPoolExecutor(3, new ThreadFactory() {
            final AtomicInteger idMaker = new AtomicInteger(1024);

            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, "worker-" + idMaker.incrementAndGet());
            }

        });

        AppEnv.application = this;
        com.syvaria.common.AppEnv.context = this;
        com.syvaria.common.AppEnv.mainHandler = mMainHandler;
        com.syvaria.common.AppEnv.coreExecutor = mWorkThreads;

        initAtOnce();
        initLayoutDirection();
    }
    
    private void initLayoutDirection() {
    	String language = (Locale.getDefault()).getLanguage();
        // True for Arabic, Persian or "iw", the code Locale.getLanguage reports for Hebrew; any
        // other language clears the flag.
        getInstance().setRtl("ar".equalsIgnoreCase(language) || "fa".equalsIgnoreCase(language) || "iw".equalsIgnoreCase(language));
    }

    private void initAtOnce() {
        // Loads the native library during onCreate, before anything in the app can call its native
        // methods.
        System.loadLibrary("family_jni");
    }

    private String getCurProcessName() {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Finds the entry whose pid matches this process; any exception during the scan, or no
            // match, falls through to Application.getProcessName().
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            // ignore
        }
        // the running-process list may leave this process out (or be refused): ask the framework
        return Application.getProcessName();
    }

    public String getVersionName() {
        String name = getPackageName();
        PackageManager pm = this.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(name, 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A missing package yields an empty version name rather than null.
            return "";
        }

    }

    public LauncherModel getLauncherModel() {
        return LauncherModel.getInstance();
    }

    public boolean isInMainThread() {
        // Compares against the thread id saved in init(), so it only gives a correct answer after
        // onCreate has run.
        return mMainThreadId == Thread.currentThread().getId();
    }

    public void runOnMainThread(Runnable r) {
        mMainHandler.post(r);
    }

    public void runOnMainThread(Runnable r, long delayMillis) {
        mMainHandler.postDelayed(r, delayMillis);
    }

    public void removeFromMainThread(Runnable r) {
        mMainHandler.removeCallbacks(r);
    }

    public void runOnWorkThread(Runnable r) {
        mWorkThreads.execute(r);
    }

    public void runOnWorkThread(Runnable r, long delayMillis) {
        // Drops finished futures before each new schedule so the map holds only pending or running
        // work; e.g. with two entries, one done, the map has two entries after the put.
        for (Iterator<ScheduledFuture<?>> it = mDelayedWork.values().iterator(); it.hasNext(); ) {
            if (it.next().isDone()) {
                it.remove();
            }
        }
        mDelayedWork.put(r, mWorkThreads.schedule(r, delayMillis, TimeUnit.MILLISECONDS));
    }

    public void removeFromWorkThread(Runnable r) {
        ScheduledFuture<?> f = mDelayedWork.remove(r);
        if (f != null) {
            // cancel(false) stops a task that has not started; one already running is left to
            // finish.
            f.cancel(false);
        }
        mWorkThreads.remove(r);
    }

    // layout adapter start

    private boolean isRtl = false;

    public boolean isRtl() {
        return isRtl;
    }

    public void setRtl(boolean isRtl) {
        this.isRtl = isRtl;
    }

    // layout adapter end

    @Override
    public void runOnThreadPool(Runnable runnable) {
        runOnWorkThread(runnable);
    }

    @Override
    public void runOnThreadPool(Runnable runnable, long delayMillis) {
        runOnWorkThread(runnable, delayMillis);
    }

    @Override
    public void removeFromThreadPool(Runnable runnable) {
        removeFromWorkThread(runnable);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
