package com.syvaria.family.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvaria.family.MyApplication;

/**
 * What the family app tells its servers about itself: the client type, and the mark that its
 * statistics reports carry (a test build marks its reports so that they can be told apart).
 */
public final class ClientInfo {
    static final String CLIENT_TYPE = "family-android";

    public static String getClientType() {
        return CLIENT_TYPE;
    }

    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences("family_client", Context.MODE_PRIVATE);
    }

    public static String getTjReportMark() {
        return prefs().getString("tj_report_mark", "release");
    }

    public static void switchTjReportMark() {
        prefs().edit().putString("tj_report_mark", "test".equals(getTjReportMark()) ? "release" : "test").commit();
    }
}
