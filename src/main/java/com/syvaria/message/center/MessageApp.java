/*
 * Sets up the message center's shared services when the app process starts, and gives callers a
 * three-thread scheduled pool and a task cache. attachBaseContext runs first. It prepares the
 * database, TTS, utilities, MessageCenterUtil and the OEM manager, starts the daemon service and
 * builds the pool. onCreate then sets up the library, the logger and the event reporter, which
 * read OEM values prepared earlier. Task methods delegate to TaskCacheMgr, and addTask passes the
 * cache's top task to the one registered MessageCallback.
 */
package com.syvaria.message.center;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.syvaria.common.sdk.oem.OemManager;
import com.syvaria.global.tts.TTSManager;
import com.syvaria.library.SyvariaLibrary;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.statistics.EventReporter;
import com.syvaria.library.tools.PlatformProxy;
import com.syvaria.library.tools.UrlUtil;
import com.syvaria.message.cache.TaskCacheMgr;
import com.syvaria.message.center.db.MsgDbBiz;
import com.syvaria.message.center.util.AppUtil;
import com.syvaria.message.model.MessageCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MessageApp extends Application implements IApplication {
    private static final String REPORT_VERSION = "1.5";

    private MessageCallback mCallback;

    private ScheduledThreadPoolExecutor mExecutorPool;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        BuildInfo.APP_PACKAGE_NAME = base.getPackageName();
        // Set before the prepare calls below, so any of them that read AppEnv.app already see this
        // instance.
        AppEnv.app = this;
        MsgDbBiz.prepare();
        TTSManager.prepare(this);
        AppUtil.prepare(this);
        MessageCenterUtil.prepare(this);
        startDaemonService(this);
        OemManager.prepare(this);
        // The pool is built in attachBaseContext, which runs before onCreate, so runOnWorkThread
        // can be used from onCreate onward.
        mExecutorPool = new ScheduledThreadPoolExecutor(3,
                new ThreadFactory() {
                    // incrementAndGet runs before the name is built, so the first thread is
                    // workThread_1025, then workThread_1026, and so on.
                    final AtomicInteger atomicInteger = new AtomicInteger(1024);

                    @Override
                    public Thread newThread(Runnable r) {

                        return new Thread(r, "workThread_"
                                + atomicInteger.incrementAndGet());
                    }
                });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prepareSyvariaLib(this);
    }

    private void prepareSyvariaLib(Context context) {
        SyvariaLibrary.initialize(context);
        // prepare logger
        JLogger.initialize(context, "Example_MessageCenter");
        JLogger.debugAllowDumpAllToFile(true, true);
        // prepare statistics
        final String reportUrl = UrlUtil.jointUrlParams(context
                        .getString(R.string.event_report_url),
                new String[]{"oemtype=" + OemManager.getInstance().getOemType()});
        // The last argument is true only when the running package name equals MESSAGE_CENTER_PKG.
        EventReporter.createInstance(context, null, reportUrl,
                REPORT_VERSION, new EventReporter.IReportCallback() {
                    @Override
                    public List<Pair<String, String>> getRuntimeInfos() {
                        return buildRuntimeInfo();
                    }
                }, EventReporter.EventReportPolicy.REPORT_HEADERS_WHEN_NON_WIFI,
                context.getPackageName().equals(
                        MessageCenterUtil.MESSAGE_CENTER_PKG));
    }

    private static List<Pair<String, String>> buildRuntimeInfo() {
        List<Pair<String, String>> list = new ArrayList<Pair<String, String>>();
        list.add(Pair.create("oem_type", OemManager.getInstance().getOemKey()));
        return list;
    }

    private void startDaemonService(Context context) {
        Intent intent = new Intent("com.syvaria.message.center.ACTION_START_DAEMONSERVICE");
        PlatformProxy.startService(context, intent);
    }

    @Override
    public void runOnWorkThread(Runnable runnable) {
        mExecutorPool.execute(runnable);
    }

    @Override
    public void runOnWorkThread(Runnable runnable, long delay) {
        // delay is in milliseconds, so 500 runs the task on a pool thread about half a second
        // later.
        mExecutorPool.schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }

    @Override
    public void registerCallback(MessageCallback callback) {
        // Only one callback is held: a new registration replaces the old one, and null stops
        // notifications.
        mCallback = callback;
    }

    @Override
    public synchronized void addTask(String ppkg, String pkgName, Uri uri) {
        // Joins both names with an underscore; for example, ppkg "a" and pkgName "b" give "a_b".
        String key = ppkg + "_" + pkgName;
        if(TextUtils.isEmpty(key)) {
            return;
        }
        TaskCacheMgr.addTask(ppkg, key, uri);
        if(mCallback != null) {
            // Called inside this synchronized method, so the callback runs on the caller's thread
            // while the app's lock is held.
            mCallback.onChanged(TaskCacheMgr.getTopTask());
        }
    }

    @Override
    public void removeTaskBy(String ppkg, String pkgName) {
        TaskCacheMgr.removeTaskBy(ppkg, pkgName);
    }

    @Override
    public synchronized Uri getNewTask(String pkgName) {
        return TaskCacheMgr.getNewTask(pkgName);
    }

    @Override
    public synchronized Uri removeTaskBy(String pkgName) {
        return TaskCacheMgr.removeTaskBy(pkgName);
    }
}
