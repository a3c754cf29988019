/*
 * Keeps process-wide shared objects in static fields: the application Context, a Handler and a
 * scheduled executor with three core threads. init sets all three, and the getters return null
 * until init has run.
 */
package com.syvaria.account.biz;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class AppHelper {

    private static Context context;
    private static ScheduledThreadPoolExecutor executor;
    private static Handler mainHandler;

    public static void init(Context ctx) {
        // The no-argument Handler binds to the Looper of the thread that calls init, so init must
        // run on the main thread for getMainHandler to post there.
        mainHandler = new Handler();
        context = ctx;
        executor = new ScheduledThreadPoolExecutor(3, new ThreadFactory() {
            final AtomicInteger idMaker = new AtomicInteger(1024);

            @Override
            public Thread newThread(Runnable r) {
                // The counter starts at 1024 and is incremented before use, so the first thread is
                // named core-executor-1025.
                return new Thread(r, "core-executor-" + idMaker.incrementAndGet());
            }
        });
    }

    public static Handler getMainHandler(){
        return mainHandler;
    }

    public static Context getContext() {
        return context;
    }

    public static  ScheduledThreadPoolExecutor getExecutor() {
        return executor;
    }
    public static boolean isTop() {
        ActivityManager am = (ActivityManager) AppHelper.getContext().
                getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list.size() > 0 && AppHelper.getContext().getPackageName().equals(list.get(0).topActivity.getPackageName()))
            return true;
        return false;
    }

}
