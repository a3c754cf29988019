/*
 * Sets up the app's logging and reporting at startup: prepare first initializes SyvariaLibrary and
 * JLogger, then creates the crash and event reporters with URLs read from string resources. Both
 * reporters pull extra key/value pairs through callbacks that call buildRuntimeInfo, so those
 * values are gathered whenever a reporter asks for them, not once at startup.
 */
package com.syvaria.knowledge.biz;

import android.content.Context;
import android.util.Pair;

import com.syvaria.common.sdk.oem.OemManager;
import com.syvaria.knowledge.R;
import com.syvaria.library.SyvariaLibrary;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.statistics.CrashReporter;
import com.syvaria.library.statistics.EventReporter;

import java.util.ArrayList;
import java.util.List;

public class PrepareTool {
    /**
     * Version string passed to both reporters.
     */
    private static final String REPORT_VERSION = "1.2";

    public static void prepare(Context appContext){
        // Runs before the reporters are created, so the library and logger are initialized when
        // they start.
        prepareJlib(appContext);

        String url1 = appContext.getString(R.string.crash_report_url);
        String url2 = appContext.getString(R.string.event_report_url);
        CrashReporter.createInstance(appContext, null, url1, REPORT_VERSION,
                new CrashReporter.ICrashReporterCallback() {

                    @Override
                    public List<Pair<String, String>> getRuntimeInfo() {
                        return buildRuntimeInfo(ReportType.CRASH, ReportLevel.FULL);
                    }

                    @Override
                    public String getKnownCookie() {
                        return null;
                    }

                    @Override
                    public boolean onCrash(Thread thread, Throwable throwable) {
                        return false;
                    }
                }, CrashReporter.CrashReportPolicy.REPORT_ONLY_WIFI);

        // The final argument is true only when the running package name is exactly
        // "com.syvaria.knowledge".
        EventReporter.createInstance(appContext, null, url2, REPORT_VERSION,
                new EventReporter.IReportCallback() {
                    @Override
                    public List<Pair<String, String>> getRuntimeInfos() {
                        return buildRuntimeInfo(ReportType.EVENT, ReportLevel.FULL);
                    }
                }, EventReporter.EventReportPolicy.REPORT_HEADERS_WHEN_NON_WIFI,
                appContext.getPackageName().equals("com.syvaria.knowledge"));

    }

    private static enum ReportType {
        EVENT,
        CRASH
    }

    private static enum ReportLevel {
        FULL,
        LESS
    }

    private static List<Pair<String, String>> buildRuntimeInfo(ReportType reportType, ReportLevel reportLevel) {
        List<Pair<String, String>> runtimeInfo = new ArrayList<Pair<String, String>>();
        // Each call builds a new list with "debug" set to "false" and the OEM key from OemManager.
        runtimeInfo.add(Pair.create("debug", Boolean.toString(false)));
        runtimeInfo.add(Pair.create("oem_type", OemManager.getInstance().getOemKey()));
        return runtimeInfo;
    }

    private static void prepareJlib(Context appContext) {
        SyvariaLibrary.initialize(appContext);

        // Every log line from this app uses the tag "Syvaria_Knowledge".
        JLogger.initialize(appContext, "Syvaria_Knowledge");
        JLogger.debugAllowDumpAllToFile(false, true);
    }
}
