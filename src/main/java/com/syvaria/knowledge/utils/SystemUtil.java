/*
 * Static device and app helpers: screen metrics, dp/px conversion, vibration, status bar height,
 * package and version info, and a cached check for a MIUI class. Density values are read once and
 * cached in static fields, while width and height are read fresh on each call. Lookups that can
 * fail swallow the error and return a fallback such as "unknown", 0 or false.
 */
package com.syvaria.knowledge.utils;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("deprecation")
public class SystemUtil {

    /**
     * Android API level numbers for comparing against getSdkVersion.
     */
    public static final int SDK_2_1 = 7;
    public static final int SDK_2_2 = 8;
    public static final int SDK_2_3 = 9;
    public static final int SDK_2_3_3 = 10;
    public static final int SDK_3_0 = 11;
    public static final int SDK_3_1 = 12;
    public static final int SDK_3_2 = 13;
    public static final int SDK_4_0 = 14;
    public static final int SDK_4_0_3 = 15;

    /**
     * -1 marks "not read yet". Once a positive density is cached it is never refreshed; width and
     * height are read again on each call, so rotation is seen.
     */
    private static float screenDensity = -1;

    /**
     * Same caching rule as screenDensity: -1 until first read, then kept.
     */
    private static int screenDensityDpi = -1;

    private static int screenWidth = -1;

    private static int screenHeight = -1;

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getScreenWidth(Context context) {
        // Stored in the field but never used as a cache, so each call reflects the current
        // orientation.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        return screenHeight;
    }

    /**
     * Only the first Context passed decides the cached value; a density of 0 or less is re-read on
     * the next call.
     */
    public static float getScreenDensity(Context context) {
        if (screenDensity > 0)
            return screenDensity;

        screenDensity = context.getResources().getDisplayMetrics().density;
        return screenDensity;
    }

    public static int getScreenDensityDpi(Context context) {
        if (screenDensityDpi > 0)
            return screenDensityDpi;

        screenDensityDpi = context.getResources().getDisplayMetrics().densityDpi;
        return screenDensityDpi;
    }

    /**
     * dp to px
     * 
     * @param context
     * @param dpValue
     * @return
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = getScreenDensity(context);
        // Adds 0.5 before the int cast to round: 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5px.
        // The cast truncates toward zero, so -3dp gives -4.5 + 0.5 = -4.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px to dp
     * 
     * @param context
     * @param pxValue
     * @return
     */
    public static float px2dip(Context context, int pxValue) {
        final float scale = getScreenDensity(context);
        // No rounding here: 5px at density 1.5 returns about 3.33dp.
        float dpValue = pxValue / scale;
        return dpValue;
    }

    public static void vibrator(Context context, long[] pattern) {
        try {
            Vibrator vibrator = (Vibrator) context
                    .getSystemService(Context.VIBRATOR_SERVICE);
            // A repeat index of -1 plays the pattern once; any failure, including a null service,
            // is swallowed and no vibration happens.
            vibrator.vibrate(pattern, -1);
        } catch (Exception e) {

        }
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // Reads the platform's internal status_bar_height resource id by reflection, then
            // converts it to pixels; any failure is printed and the method returns 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelOffset(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    public static String getPackageName(Context context) {
        try {
            return context.getPackageName();
        } catch (Exception e) {

        }
        // Reached only when getPackageName throws.
        return "unknown";
    }

    public static String getVersionName(Context context) {

        try {
            return context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (Exception e) {

        }
        return "unknown";
    }

    public static int getVersionCode(Context context, String pkgName) {
        try {
            return context.getPackageManager().getPackageInfo(pkgName, 0).versionCode;
        } catch (Exception e) {
            // 0 also covers a package that is not installed.
            return 0;
        }
    }

    public static String getSDK() {
        // Build.VERSION.SDK is the API level as a string, e.g. "19".
        return Build.VERSION.SDK;
    }

    public static String getProduct() {
        return Build.MODEL;
    }

    public static boolean isMiuiPlatform() {
        // The result is cached in an AtomicInteger; two threads racing on the first call may both
        // probe, but both store the same answer.
        if (platform.get() == Platform.UNKNOWN) {
            try {
                Class.forName("miui.R");
                platform.set(Platform.XIAOMI);
                return true;
            } catch (Exception e) {
                platform.set(Platform.OTHER);
                return false;
            }
        }

        return platform.get() == Platform.XIAOMI;
    }

    private static class Platform {
        private static final int UNKNOWN = 0;
        private static final int XIAOMI = 1;
        private static final int OTHER = 2;
    }

    private static final AtomicInteger platform = new AtomicInteger(
            Platform.UNKNOWN);

    public static int getInputHeight() {
        // A fixed pixel value, not measured from any input method.
        return 400;
    }
}
