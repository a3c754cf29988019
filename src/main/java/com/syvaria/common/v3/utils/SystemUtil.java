/*
 * Static helpers that read display metrics, convert between dp and pixels, query package and
 * device details, and look up the status bar height and whether an activity exists. Screen density
 * and density dpi are cached in static fields after the first read, so the first Context passed
 * decides them for the life of the process. Width and height are re-read on every call. Most
 * Context-based helpers catch exceptions and fall back to a fixed value: "unknown", 0 or false.
 */
package com.syvaria.common.v3.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Vibrator;

import java.lang.reflect.Field;

public class SystemUtil {

    /**
     * Display values; any non-positive value means "not read yet". The width and height are read
     * from the given Context on each call; the density getters keep the first value they read.
     */
    private static int screenWidth = -1;
    private static int screenHeight = -1;
    private static float screenDensity = -1;
    private static int screenDensityDpi = -1;

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getScreenWidth(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        return screenHeight;
    }

    /**
     * Once a positive density is cached, later Contexts are ignored; both dp conversions below use
     * this cached value.
     */
    public static float getScreenDensity(Context context) {
        if (screenDensity > 0) {
            return screenDensity;
        }
        screenDensity = context.getResources().getDisplayMetrics().density;
        return screenDensity;
    }

    public static int getScreenDensityDpi(Context context) {
        if (screenDensityDpi > 0) {
            return screenDensityDpi;
        }
        screenDensityDpi = context.getResources().getDisplayMetrics().densityDpi;
        return screenDensityDpi;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input: 10dp at
     * density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = getScreenDensity(context);
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Nothing is rounded on the way back: 28px at density 2.75 gives about 10.18 dp, not 10.
     */
    public static float px2dip(Context context, int pxValue) {
        final float scale = getScreenDensity(context);
        return pxValue / scale;
    }

    /**
     * Any failure, such as a null service, is swallowed, so a vibration that does not happen goes
     * unreported.
     */
    public static void vibrator(Context context, long[] pattern) {
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // -1: play the pattern once, no repeat
            vibrator.vibrate(pattern, -1);
        } catch (Exception e) {
        }
    }

    public static String getPackageName(Context context) {
        try {
            return context.getPackageName();
        } catch (Exception e) {
            return "unknown";
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "unknown";
        }
    }


    public static String getSDK() {
        return android.os.Build.VERSION.SDK;
    }

    public static String getProduct() {
        return android.os.Build.MODEL;
    }

    /**
     * Looks up the platform's internal status_bar_height dimension id by reflection and converts
     * it to a pixel offset for this Context; any failure is printed and 0 is returned.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = context.getResources().getDimensionPixelOffset(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * getActivityInfo throws when the component is not installed, which lands in the catch and
     * yields false.
     */
    public static boolean isExistActivity(Context context, String packageName, String activityClassName) {
        ActivityInfo activityInfo = null;
        try {
            ComponentName cn = new ComponentName(packageName, activityClassName);
            activityInfo = context.getPackageManager().getActivityInfo(cn, 0);
            return activityInfo != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int getInputHeight() {
        return 400;
    }

}
