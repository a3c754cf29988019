/*
 * Static helpers for the Android SDK level, screen metrics, dp-to-pixel conversion and vibration.
 * Density and density dpi are read from the display metrics once and kept in static fields, with
 * -1 meaning not yet read; width and height are read again on every call and only stored.
 */
package com.syvaria.common.util;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

public class AndroidSystemUtil
{
    public static final int SDK_2_1 = Build.VERSION_CODES.ECLAIR_MR1;
    public static final int SDK_2_2 = Build.VERSION_CODES.FROYO;
    public static final int SDK_2_3 = Build.VERSION_CODES.GINGERBREAD;
    public static final int SDK_2_3_3 = Build.VERSION_CODES.GINGERBREAD_MR1;
    public static final int SDK_3_0 = Build.VERSION_CODES.HONEYCOMB;
    public static final int SDK_3_1 = Build.VERSION_CODES.HONEYCOMB_MR1;
    public static final int SDK_3_2 = Build.VERSION_CODES.HONEYCOMB_MR2;
    public static final int SDK_4_0 = Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    public static final int SDK_4_0_3 = Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;

    private static float screenDensity = -1f;

    private static int screenDensityDpi = -1;

    private static int screenHeight = -1;

    private static int screenWidth = -1;

    /**
     * sdk 版本
     *
     * @return
     */
    public static int getSdkVersion()
    {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context)
    {
        // Each call reads the current width, so a rotation is reflected; the second read runs only
        // when the first is not positive and its value is returned as is.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        if (screenWidth > 0)
        {
            return screenWidth;
        }
        else
        {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            return screenWidth;
        }
    }

    /**
     * 获取屏幕高度
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context)
    {
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        if (screenHeight > 0)
        {
            return screenHeight;
        }
        else
        {
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            return screenHeight;
        }
    }

    /**
     * 获取屏幕密度
     *
     * @param context
     * @return
     */
    public static float getScreenDensity(Context context)
    {
        // The first positive density is kept for the life of the process and later calls skip the
        // display metrics, ignoring the context they pass.
        if (screenDensity > 0)
        {
            return screenDensity;
        }
        else
        {
            screenDensity = context.getResources().getDisplayMetrics().density;
            return screenDensity;
        }
    }

    /**
     * 获取屏幕密度dpi
     *
     * @param context
     * @return
     */
    public static int getScreenDensityDpi(Context context)
    {
        if (screenDensityDpi > 0)
        {
            return screenDensityDpi;
        }
        else
        {
            screenDensityDpi = context.getResources().getDisplayMetrics().densityDpi;
        }
        return screenDensityDpi;
    }

    /**
     * @param dip
     * @return int
     */
    public static int dip2px(Context context, float dip)
    {
        // Adding 0.5 before the cast rounds positive input to nearest: 10 dip at density 2.0 gives
        // 20.5, cast to 20, while 10.3 dip gives 21.1, so 21.
        return (int) (dip * getScreenDensity(context) + 0.5f);
    }

    /**
     * @param px
     * @return float
     */
    public static float px2dip(Context context, int px)
    {
        // Returns a float without rounding: 30 px at density 1.5 gives 20.0.
        return px / getScreenDensity(context);
    }

    /**
     * 震动
     *
     * @param context
     * @param pattern
     */
    public static void vibrator(Context context, long[] pattern)
    {
        try
        {
            Vibrator vibrator = (Vibrator) context
                    .getSystemService(Context.VIBRATOR_SERVICE);
            // Repeat index -1 plays the pattern once; any exception, such as a missing vibrator
            // service, is swallowed.
            vibrator.vibrate(pattern, -1);
        }
        catch (Exception e)
        {
            return;
        }
    }

    /**
     * 获取输入法高度
     *
     * @return
     */
    public static int getInputHeight()
    {
        // Returns a fixed value; no input method or window is measured.
        return 400;

    }
}
