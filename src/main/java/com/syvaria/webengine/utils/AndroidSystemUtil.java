package com.syvaria.webengine.utils;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.util.DisplayMetrics;

/**
 * Android系统相关工具类
 */
public class AndroidSystemUtil {
	public static final int SDK_2_1 = 7;
	public static final int SDK_2_2 = 8;
	public static final int SDK_2_3 = 9;
	public static final int SDK_2_3_3 = 10;
	public static final int SDK_3_0 = 11;
	public static final int SDK_3_1 = 12;
	public static final int SDK_3_2 = 13;
	public static final int SDK_4_0 = 14;
	public static final int SDK_4_0_3 = 15; // Android 4.0.3
		
	/**
	 * 获取Android SDK Level
	 * 如:
	 * 7 means Android 2.1，8 means Android 2.2，9 means Android 2.3
	 * 10 means Android 2.3.3 ，14 means Android 4.0.x等
	 * @return
	 */
	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}
	
	// 屏幕宽度
    private static int screenWidth = -1;
    // 屏幕高度
    private static int screenHeight = -1;
    
    /**
     * 获取屏幕宽度
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
    	DisplayMetrics dm = context.getResources().getDisplayMetrics();
    	screenWidth = dm.widthPixels;
    	
    	return screenWidth;
    }
    
    /**
     * 获取屏幕高度
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
    	DisplayMetrics dm = context.getResources().getDisplayMetrics();
    	screenHeight = dm.heightPixels;
    	
    	return screenHeight;
    }
    
    // 屏幕密度
    private static float screenDensity = -1f;

    /**
     * 获取屏幕密度
     * @param context
     * @return
     */
    public static float getScreenDensity(Context context) {
    	if (screenDensity > 0) {
    		return screenDensity;
    	}
    	
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenDensity = dm.density;
    	
        return screenDensity;
    }

    // 屏幕像素密度dpi
    private static int screenDensityDpi = -1;
    
    /**
     * 获取屏幕像素密度dpi
     * DisplayMetrics.DENSITY_LOW = 120 (QVGA,240(prediction only)) 
     * DisplayMetrics.DENSITY_MEDIUM = 160 (HVGA) 
     * DisplayMetrics.DENSITY_HIGH = 240 (WVGA or FWVGA) 
     * DisplayMetrics.DENSITY_XHIGH = 320
     * @param context
     * @return
     */
    public static int getScreenDensityDpi(Context context) {
    	if (screenDensityDpi > 0) {
    		return screenDensityDpi;
    	}
    	
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenDensityDpi = dm.densityDpi;
        
        return screenDensityDpi;
    }
    
    /**
     * 根据手机的分辨率从 dp(dpi) 的单位 转成为 px(dip) 
     * wide x high  dpi  x dpi   px    x  px 
     * 480 × 854    214  x 214   1024  x 1024
     * 540 × 960    240  x 240   1024  x 1024
     * 480 × 800    240  x 240   1024  x 1024
     * @param context
     * @param dpValue
     * @return
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = getScreenDensity(context);
        // Adding 0.5 before the int cast rounds non-negative results to nearest, e.g. 3dp at
        // density 1.5 is 4.5 + 0.5 = 5, where plain truncation would give 4.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(dip) 的单位 转成为 dp(dpi)
     * @param context
     * @param pxValue
     * @return
     */
    public static float px2dip(Context context, int pxValue) {
        final float scale = getScreenDensity(context);
        // No rounding is applied, e.g. 5px at density 1.5 gives 3.333…dp.
        return (pxValue / scale);
    }
    
    /**
     * 开启震动
     * @param context
     * @param pattern
     */
    public static void vibrator(Context context, long[] pattern) {
    	try {
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // Repeat index -1 plays the pattern once; a missing vibrator service or permission
            // throws, and the catch below swallows it.
            v.vibrate(pattern, -1);
        } catch (Exception e) { 
        	// nothing
        }
    }
    
	// 通用输入法绘制高度
	public static int getInputHeight() {
		// Fixed pixel value that does not depend on the screen metrics above.
		return 400;
	}
}
