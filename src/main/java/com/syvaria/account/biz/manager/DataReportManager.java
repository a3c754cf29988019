/*
 * Forwards app start, UI start and stop, and login and logout events to the statistics library's
 * EventReporter, and measures how long the UI stays shown. init creates the EventReporter instance
 * that each on* method then reaches through EventReporter.getInstance, so init has to run first.
 * The manager itself is a lazily created singleton behind a synchronized getInstance.
 */
package com.syvaria.account.biz.manager;

import android.util.Pair;

import com.syvaria.account.biz.AppHelper;
import com.syvaria.account.biz.utils.AppInfoUtil;
import com.syvaria.library.statistics.EventReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class DataReportManager {
    public static class OemType {
        public static final String GENERAL = "GENERAL";
        public static final String REDMIXXX = "REDMIXXX";
        public static final String J1 = "J1";
    }

    public static final String KEY_APP_START = "app_start";
    public static final String KEY_UI_START = "ui_start";
    public static final String KEY_UI_STOP = "ui_stop";
    public static final String KEY_USED_TIME = "used_time";
    public static final String KEY_USER_LOGIN = "user_login";
    public static final String KEY_USER_LOGOUT = "user_logout";

    private static DataReportManager mInstance;

    /**
     * Start of the current UI session in epoch milliseconds, or 0 after a stop; an AtomicLong, so
     * a stop on another thread reads the latest start.
     */
    private final AtomicLong mUIStartTime = new AtomicLong(0);

    private DataReportManager() {

    }

    public static synchronized DataReportManager getInstance() {
        if (mInstance == null) {
            mInstance = new DataReportManager();
        }
        return mInstance;
    }

    /**
     * Every report carries oem_type. The last argument is true only when the running package is
     * com.syvaria.account.
     */
    public void init(String pid, String url, final String oemType) {
        // The app version comes from AppInfoUtil, and REPORT_HEADERS_WHEN_NON_WIFI is passed as
        // the reporting policy.
        EventReporter.createInstance(AppHelper.getContext(), pid, url,
                AppInfoUtil.getVersionName(), new EventReporter.IReportCallback() {
                    @Override
                    public List<Pair<String, String>> getRuntimeInfos() {
                        List<Pair<String, String>> list = new ArrayList<Pair<String, String>>();
                        list.add(Pair.create("oem_type", oemType));
                        return list;
                    }
                }, EventReporter.EventReportPolicy.REPORT_HEADERS_WHEN_NON_WIFI
                , "com.syvaria.account".equals(AppHelper.getContext().getPackageName()));
    }

    public void onAppStart() {
        EventReporter.getInstance().writeEvent(KEY_APP_START, null, null);
    }

    public void onUIStart() {
        mUIStartTime.set(System.currentTimeMillis());
        EventReporter.getInstance().writeEvent(KEY_UI_START, null, null);
    }

    /**
     * used_time is the stop time minus the start time in milliseconds; for example, a start of
     * 1000 and a stop of 6000 give "5000". Without a prior onUIStart the start is 0, so the value
     * equals the current epoch time. The reset to 0 makes a repeated stop behave the same way.
     */
    public void onUIStop() {
        Map<String, String> extraInfo = new HashMap<String, String>();
        extraInfo.put(KEY_USED_TIME, String.valueOf(System.currentTimeMillis() - mUIStartTime.get()));

        EventReporter.getInstance().writeEvent(KEY_UI_STOP, null, extraInfo);
        mUIStartTime.set(0);
    }

    public void onUserLogin() {
        EventReporter.getInstance().writeEvent(KEY_USER_LOGIN, null, null);
    }

    public void onUserLogout() {
        EventReporter.getInstance().writeEvent(KEY_USER_LOGOUT, null, null);
    }
}
