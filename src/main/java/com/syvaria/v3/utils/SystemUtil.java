/*
 * Static helpers for device and app information: screen metrics read from the context's
 * DisplayMetrics and cached in static fields, dp and pixel conversion built on the cached density,
 * one-shot vibration, and status bar height read by reflection on the platform's internal
 * dimension resources. The package and version lookups swallow failures and return "unknown" or 0
 * instead. The screen caches start at -1 and are shared by every caller in the process; width and
 * height are re-read on each call, while density and dpi keep the first positive value they get.
 */
package com.syvaria.v3.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Vibrator;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

public class SystemUtil {

	public static int getSdkVersion(){
		return Build.VERSION.SDK_INT;
	}
	
	/**
	 * 获取设备屏幕宽度
	 */
	public static int getScreenWidth(Context context) {
	    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	    // The cached value is returned only when it equals the current metric, so the result
	    // always tracks metrics.widthPixels, for example after a rotation.
	    if(screenWidth > 0 && screenWidth == metrics.widthPixels){
	        return screenWidth;
	    }
	    screenWidth = metrics.widthPixels;
	    
	    return screenWidth;
	}
	/**
         * 获取设备高度
         */
        public static int getScreenHeight(Context context) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // As with width, the result always follows the current metrics.heightPixels.
            if(screenHeight > 0 && screenHeight == metrics.heightPixels){
                return screenHeight;
            }
            screenHeight = metrics.heightPixels;
            
            return screenHeight;
        }

	/**
	 * 获取设备屏幕像素密度
	 */
	public static float getScreenDensity(Context context) {
	    // Once a positive density is stored it is never refreshed, unlike width and height.
	    if(screenDensity > 0.0f){
	        return screenDensity;
	    }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenDensity = metrics.density;

        return screenDensity;
	}
	
	/**
	 * 设备dpi
	 * @param context
	 */
	public static int getScreenDensityDpi(Context context) {
	    // The dpi is cached for the rest of the process after the first positive read.
	    if(screenDensityDpi > 0) {
	        return screenDensityDpi;
	    }
	    
	    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	    screenDensityDpi = metrics.densityDpi;
	    
	    return screenDensityDpi;
	}
	

	/**
	 * dip转像素
	 * 
	 * @param dpValue
	 */
	public static int dip2px(Context context,float dpValue) {
		// Adding 0.5 before truncation rounds non-negative results to the nearest pixel: 10dp at
		// density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
		return (int) (dpValue * getScreenDensity(context) + 0.5f);
	}

	/**
	 * 像素转dip
	 * 
	 * @param pxValue
	 */
	public static float px2dip(Context context,int pxValue) {
		// This is float division with no rounding: 30px at density 2.0 gives 15.0.
		return pxValue / getScreenDensity(context);
	}

	public static void vibrator(Context context, long[] pattern) {
		try {
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			// A repeat index of -1 plays the pattern once; any exception, such as a missing
			// vibrator service, is swallowed.
			vibrator.vibrate(pattern, -1);
		} catch (Exception e) {
		}
	}

	/**
	 * get status bar height
	 * 
	 * @param context
	 */
	public static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		try {
			// The resource id comes from the internal dimension class field and is then resolved
			// to pixels; any failure along the way returns 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			// The field value is converted to an int through its string form.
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

		return "unknown";
	}

	public static String getVersionName(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionName;
		} catch (Exception e) {
		}
		return "unknown";
	}
	
	/**
	 * 得到应用VersionCode
	 */
	public static int getVersionCode(Context context, String strPkgName) {
	    try {	        
	        PackageInfo package_info;
	        package_info = context.getPackageManager().getPackageInfo(strPkgName, 0);
	        return package_info.versionCode;
	    } catch (Exception e) {
	        // Any failure, including a package that is not installed, returns 0.
	        return 0;
	    }
	}


	public static String getSDK() {
		// This is the string form of the API level.
		return Build.VERSION.SDK;
	}
	
	public static String getProduct(){
		return Build.MODEL;
	}

	/**
	 * A value of -1 means the metric has not been read yet.
	 */
	private static float screenDensity = -1.0f;
	
	private static int screenDensityDpi = -1;

	private static int screenWidth = -1;
	private static int screenHeight = -1;
	/*
	 * System SDK Version
	 */
	public static final int	SDK_2_1		= 7;	// android-7
	public static final int SDK_2_2		= 8;	// android-8
	public static final int SDK_2_3		= 9;	// android-9
	public static final int SDK_2_3_3	= 10;	// android-10
	public static final int SDK_3_0		= 11;	// android-11
	public static final int SDK_3_1		= 12;	// android-12
	public static final int SDK_3_2		= 13;	// android-13
	public static final int SDK_4_0		= 14;	// android-14
	public static final int SDK_4_0_3	= 15;	// android-15
	
	public static int getInputHeight(){
		// The height is a fixed constant that ignores device metrics.
		return 400;
	}
}
