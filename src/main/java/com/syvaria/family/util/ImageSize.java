package com.syvaria.family.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Vibrator;
import android.util.DisplayMetrics;

import com.syvaria.family.MyApplication;

/**
 * Sizes and versions of this device and app, and its vibrator.
 */
public final class ImageSize {
    // the layouts are drawn for a 480 pixels wide screen
    private static final float BASE_WIDTH = 480f;

    private static PackageInfo packageInfo() {
        Context context = MyApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    public static int getLocalVersionCode() {
        return getVersionCode();
    }

    public static String getLocalVersionName() {
        return getVersionName();
    }

    private static DisplayMetrics metrics() {
        return MyApplication.getInstance().getResources().getDisplayMetrics();
    }

    public static int getWidth() {
        return metrics().widthPixels;
    }

    public static int getHeight() {
        return metrics().heightPixels;
    }

    public static float getScreenWidthRatio() {
        return getWidth() / BASE_WIDTH;
    }

    public static int getScreenDensity() {
        return metrics().densityDpi;
    }

    private static Vibrator vibrator() {
        return (Vibrator) MyApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static void vibrate(long[] pattern, boolean repeat) {
        Vibrator v = vibrator();
        if (v != null) {
            v.vibrate(pattern, repeat ? 0 : -1);
        }
    }

    public static void cancel() {
        Vibrator v = vibrator();
        if (v != null) {
            v.cancel();
        }
    }
}
