/*
 * Runs the store app's one-time startup in a fixed order. It publishes the application in AppEnv
 * and prepares OEM info, then initializes the shared library, logger, and crash and event
 * reporters, then the business layer, the store filter, the upgrader and the message emitter.
 */
package com.syvaria.store;

import android.content.Context;
import android.util.Pair;

import com.syvaria.common.sdk.oem.OemManager;
import com.syvaria.library.SyvariaLibrary;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.statistics.CrashReporter;
import com.syvaria.library.statistics.EventReporter;
import com.syvaria.store.biz.StoreBiz;
import com.syvaria.store.foundation.AppStoreFilter;
import com.syvaria.store.foundation.AppUpgrader;
import com.syvaria.store.foundation.util.AppMessageEmitter;
import com.syvaria.v3.AppEnv;
import com.syvaria.v3.IApplication;

import java.util.Arrays;
import java.util.List;

/**
 * @描述 应用准备工具类
 */
public class PrepareTool {

    /**
     * 崩溃和事件上报使用的版本号
     */
    private static final String REPORT_VERSION = "1.5";

    /**
     * 准备APP运行时的环境
     *
     */
    public static void prepare(IApplication application) {
        // Must run first, because every later step gets its context through AppEnv.application.
        AppEnv.application = application;
        // jlib
        OemManager.prepare(application.getContext());
        // OemManager is prepared before the reporters because the event reporter's runtime info
        // reads the OEM key from it.
        initJlib(AppEnv.application.getContext());
        //biz
        initBiz(AppEnv.application.getContext());

        // object
        //分类处理AppStore展示时过滤策略
        AppStoreFilter.prepare(AppEnv.application.getContext());

        //手动升级工具相关处理策略
        AppUpgrader.prepare(AppEnv.application.getContext(), true);

        AppMessageEmitter.prepare(AppEnv.application.getContext());
    }

    private static void initBiz(Context context) {
        StoreBiz.prepare(context);
    }

    /**
     * The JLogger check leaves an earlier initialization in place; the reporters are created only
     * after the library and logger are ready.
     */
    private static void initJlib(Context context) {

        // SyvariaLibrary
        SyvariaLibrary.initialize(context);

        // JLogger
        if (!JLogger.isInitialized()) {
            JLogger.initialize(context, "store");
        }

        // CrashReporter
        initCrashRepoter(AppEnv.application.getContext());

        // EventReporter
        initEventReporter(AppEnv.application.getContext());
    }

    private static void initCrashRepoter(final Context context) {
        // Crash reports use the URL from string resources, REPORT_VERSION and the REPORT_ONLY_WIFI
        // policy; the callback supplies no runtime info or cookie and returns false from onCrash.
        CrashReporter.createInstance(context, null, context.getString(R.string.crash_report_url), REPORT_VERSION,
                new CrashReporter.ICrashReporterCallback() {

                    @Override
                    public List<Pair<String, String>> getRuntimeInfo() {
                        return null;
                    }

                    @Override
                    public String getKnownCookie() {
                        return null;
                    }

                    @Override
                    public boolean onCrash(Thread thread, Throwable exception) {
                        return false;
                    }
                }, CrashReporter.CrashReportPolicy.REPORT_ONLY_WIFI);
    }

    private static void initEventReporter(final Context context) {
        // The last argument is true only when running under the package com.syvaria.store. The
        // runtime info supplies oem_type from OemManager.
        EventReporter.createInstance(context, null, context.getString(R.string.event_report_url), REPORT_VERSION, new EventReporter.IReportCallback() {
            @Override
            public List<Pair<String, String>> getRuntimeInfos() {
                // The OEM key is read on each call rather than captured once, so each report
                // carries the current value.
                return Arrays.asList(Pair.create("oem_type", getOemType(context)));
            }
        }, EventReporter.EventReportPolicy.REPORT_HEADERS_WHEN_NON_WIFI, context.getPackageName().equals("com.syvaria.store"));
    }

    /**
     * The context argument is not used; the key comes from the OemManager singleton.
     */
    private static String getOemType(Context context)
    {
        return OemManager.getInstance().getOemKey();
    }



}
