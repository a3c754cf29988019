/*
 * Reads typed values from the app's manifest meta-data. Each public getter fetches the package's
 * ApplicationInfo with the GET_META_DATA flag through one shared helper. When that lookup yields
 * nothing, the getter falls back to null or to the caller's default.
 */
package com.syvaria.knowledge.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataManager {
    public static final String KEY_SHOW_FIRST_ALERT = "show_first_alert";

    // Values of the integer meta-data key KEY_SHOW_FIRST_ALERT
    public static final class ShowFirstAlertFlag {
        public static final int YES = 1;
        public static final int NO = 0;
    }

    /**
     * 获取metaData数据
     */
    public static String getMetaDataString(Context context, String key) {
        ApplicationInfo appInfo = getAppInfo(context);
        if (appInfo == null) {
            return null;
        }
        return appInfo.metaData.getString(key);
    }

    /**
     * 获取metaData数据
     */
    public static int getMetaDataInt(Context context, String key, int defVal) {
        ApplicationInfo appInfo = getAppInfo(context);
        if (appInfo == null) {
            return defVal;
        }
        // The default is returned both when the lookup failed and when the key is absent from the
        // bundle.
        return appInfo.metaData.getInt(key, defVal);
    }
    
    /**
     * 获取metaData数据
     */
    public static boolean getMetaDataBoolean(Context context, String key, boolean defVal) {
        ApplicationInfo appInfo = getAppInfo(context);
        if (appInfo == null) {
            return defVal;
        }
        return appInfo.metaData.getBoolean(key, defVal);
    }

    /**
     * 获取ApplicationInfo
     */
    private static ApplicationInfo getAppInfo(Context context) {
        if (context == null) {
            return null;
        }

        ApplicationInfo appInfo = null;
        // Any exception from the package manager, such as a package name that is not found, is
        // printed and swallowed, so callers see null rather than an exception.
        try {
            PackageManager pm = context.getPackageManager();
            appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInfo;
    }

}
