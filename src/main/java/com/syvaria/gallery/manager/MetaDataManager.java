/*
 * Reads typed values from the application's manifest meta-data through the package manager. Each
 * getter first fetches the ApplicationInfo with meta-data included, and when the context is null
 * or that lookup throws it returns null or the caller's default instead of reading the bundle.
 */
package com.syvaria.gallery.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataManager {


    /**
     * Meta-data key for the first-alert setting; ShowFirstAlertFlag names its int values.
     */
    public static final String KEY_SHOW_FIRST_ALERT = "show_first_alert";

    public static final class ShowFirstAlertFlag {
        public static final int YES = 1;
        public static final int NO = 0;

    }

    public static String getMetaDataString(Context context, String key) {
        ApplicationInfo appInfo = getAppInfo(context);
        if (appInfo == null) {
            return null;
        }
        return appInfo.metaData.getString(key);
    }

    public static int getMetaDataInt(Context context, String key, int defValue) {
        ApplicationInfo appInfo = getAppInfo(context);
        if (appInfo == null) {
            return defValue;
        }
        // getInt returns defValue when the key is absent or holds another type, so only a stored
        // int overrides it.
        return appInfo.metaData.getInt(key, defValue);

    }

    public static boolean getMetaDataBoolean(Context context, String key, boolean defValue) {
        ApplicationInfo appInfo = getAppInfo(context);
        if (appInfo == null) {
            return defValue;
        }
        return appInfo.metaData.getBoolean(key, defValue);

    }


    /**
     * Any lookup failure is printed and turned into null, which the getters above map to null or
     * to the caller's default.
     */
    private static ApplicationInfo getAppInfo(Context context) {
        if (context == null) {
            return null;
        }
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInfo;
    }
}
