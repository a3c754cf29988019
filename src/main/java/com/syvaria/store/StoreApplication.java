/*
 * Application class that keeps itself as a static instance and records whether it runs in the main
 * process. It provides the IApplication services: a main-thread Handler and a scheduled worker
 * pool with three core threads for posting, delaying or removing tasks. onCreate builds both
 * before calling PrepareTool.prepare and then starts WakeService, so tasks can already be posted
 * during preparation.
 */
package com.syvaria.store;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebView;

import com.syvaria.store.foundation.wake.WakeService;
import com.syvaria.v3.IApplication;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class StoreApplication extends Application implements IApplication {

    private static StoreApplication _instance;
    public static StoreApplication getInstance() {
        return _instance;
    }

    public StoreApplication() {
        // Set in the constructor, before attachBaseContext and onCreate, so getInstance returns
        // null only before the framework creates the application.
        _instance = this;
    }

    private boolean mIsMainProcess;

    @Override
    public void attachBaseContext(Context newContext){
        super.attachBaseContext(newContext);
        // Compares the package name with the current process name; when the lookup yields null,
        // equals returns false and the process counts as non-main.
        mIsMainProcess = newContext.getPackageName().equals(getCurProcessName());
        // Called here, before onCreate, because on API 28+ the WebView data directory suffix must
        // be set before any WebView is created in the process.
        webViewSetPath(newContext);
    }

    private Handler mMainHandler;
    private ScheduledThreadPoolExecutor mWorkThreads;
    private long mMainThreadId;

    @Override
    public void onCreate() {
        super.onCreate();
        // Remembered so isInMainThread can later compare thread ids.
        mMainThreadId = Thread.currentThread().getId();
        // Created on the thread running onCreate, so tasks posted through it run on the main
        // looper.
        mMainHandler = new Handler();
        // Three core threads; names start at worker-1025 because incrementAndGet runs before the
        // first value is used.
        mWorkThreads = new ScheduledThreadPoolExecutor(3, new ThreadFactory() {
            final AtomicInteger idMaker = new AtomicInteger(1024);
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "worker-" + idMaker.incrementAndGet());
            }
        });
        PrepareTool.prepare(StoreApplication.this);

        Intent service = new Intent(this, WakeService.class);
        startService(service);

    }


    public void webViewSetPath(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            WebView.setDataDirectorySuffix("__Store");
        }
    }


    public boolean isMainProcess(){
        return mIsMainProcess;
    }
    @Override
    public boolean isInMainThread() {
        return this.mMainThreadId == Thread.currentThread().getId();
    }

    @Override
    public Context getContext() {
        return StoreApplication.this;
    }

    @Override
    public void removeFromMainThread(Runnable task) {
        mMainHandler.removeCallbacks(task);
    }

    @Override
    public void removeFromThreadPool(Runnable task) {
        // Only tasks still waiting in the queue are affected; a task already running is not
        // stopped.
        mWorkThreads.remove(task);
    }

    @Override
    public void runOnMainThread(Runnable task) {
        mMainHandler.post(task);
    }

    @Override
    public void runOnMainThread(Runnable task, long delay) {
        mMainHandler.postDelayed(task, delay);
    }

    @Override
    public void runOnThreadPool(Runnable task) {
        mWorkThreads.execute(task);
    }

    @Override
    public void runOnThreadPool(Runnable task, long delay) {
        // The delay is interpreted in milliseconds.
        mWorkThreads.schedule(task, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Finds this process's name by matching its pid in the running process list; returns null when
     * no entry matches or the lookup throws.
     */
    private String getCurProcessName() {
        String procName = null;
        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo info : activityManager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    procName = info.processName;
                    break;
                }
            }
        } catch (Exception ignore) {

        }
        return procName;
    }


}
