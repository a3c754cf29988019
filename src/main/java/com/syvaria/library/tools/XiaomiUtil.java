/*
 * Brand checks and a brand-specific window setting, built on Build fields and reflective calls
 * through ReflectUtil.
 */
package com.syvaria.library.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

public final class XiaomiUtil {

    public static boolean isXiaomi(Context context) {
        boolean result = false;

        // Case-insensitive match on Build.BRAND only; the context does not affect the result.
        if (android.os.Build.BRAND.equalsIgnoreCase("xiaomi")) {
            result = true;
        }
        else {
            ;
        }

        return result;
    }

    public static boolean isXiaomiOldmanMode(Context context) {
        boolean result = false;

        try {
            Class<?> spcls = Class.forName("android.os.SystemProperties");
            // Reads USER_MODE through SystemProperties.getInt with a default of 0. The result is
            // true only when the value is 1 and the brand matches.
            result = ReflectUtil.invokeMethodEasy(spcls, "getInt", new Class<?>[] { String.class, int.class, }, USER_MODE, 0).equals(1);
            result = isXiaomi(context) && result;
        }
        catch (ClassNotFoundException e) {
            ;
        }

        return result;
    }

    /**
     * 用户模式的系统属性名
     */
    public static final String USER_MODE = "persist.sys.user_mode";

    public static void setupTransparentSystemBarsForXiaomiMarshmallow(Activity activity) {
        try {
            if (!isXiaomi(activity)) {
                return;
            }

            // On API 23 and later, sets the navigation bar color to 0, which is fully transparent
            // in ARGB. Any Throwable is swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ReflectUtil.invokeMethodEasy(activity.getWindow(), "setNavigationBarColor", new Class<?>[] { int.class, }, 0);
            }
        }
        catch (Throwable e) {
            ;
        }
    }

}
