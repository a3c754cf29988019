/*
 * Holds process-wide shared objects that init sets once: a Handler, an application Context and a
 * three-thread scheduled executor, each read back through a static getter. init must run before
 * any getter or isTop is used, or they return null and isTop fails. new Handler() binds to the
 * looper of the thread that calls init, so mainHandler posts to the main thread only if init runs
 * there.
 */
package com.syvaria.account.service.app;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class AppHelper {

    private static Handler mainHandler;
    private static Context context;
    private static ScheduledThreadPoolExecutor executor;


    public static void init(Context context) {
        AppHelper.mainHandler = new Handler();
        AppHelper.context = context;
        // Thread names count up from 1024 via incrementAndGet, so the first thread is
        // "core-executor-1025", the next "core-executor-1026".
        executor = new ScheduledThreadPoolExecutor(3, new ThreadFactory() {
            final AtomicInteger idMaker = new AtomicInteger(1024);
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "core-executor-" + idMaker.incrementAndGet());
            }
        });
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Context getContext() {
        return context;
    }

    public static ScheduledThreadPoolExecutor getExecutor() {
        return executor;
    }

    public static boolean isTop()
    {
        ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Asking for one task returns at most the frontmost one; the result is true only when that
        // task's top activity belongs to this package.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks.size() > 0 && getContext().getPackageName().equals(tasks.get(0).topActivity.getPackageName()))
        {
            return true;
        }
        return false;
    }
}
