/*
 * Reads screen and platform facts: the API level, display size and density, dp-to-pixel
 * conversion, the current rotation and the auto-rotate setting. Density and the portrait width and
 * height are read once and kept in static fields for the life of the process, while getScreenWidth
 * and getScreenHeight read the current metrics on every call. dip2px and px2dip both go through
 * the cached density from getScreenDensity.
 */
package com.syvaria.gallery.biz.utils;

import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

public class SystemUtil {
	/**
	 * API level numbers that can be compared with getSdkVersion().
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
	 * Lazily cached values, where -1 means not yet read. The density values are never refreshed;
	 * width and height are read again on each call.
	 */
	private static float screenDensity = -1;
	private static int screenDensityDpi = -1;
	private static int screenWidth = -1;
	private static int screenHeight = -1;

	/**
	 * Width and height as the display has them at rotation 0, filled on first request by getSize
	 * and then returned as is; -1 means not yet read.
	 */
	private static int screenWidthOnPortarit = -1;
	private static int screenHeightOnPortarit = -1;
	private static DisplayMetrics mDisplayMetrics;

	public static int getSdkVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}

	public static int getScreenWidth(Context context) {
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		return screenWidth;
	}

	public static int getScreenHeight(Context context) {
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		return screenHeight;
	}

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

	public static int dip2px(Context context, float dpValue) {
		final float scale = getScreenDensity(context);
		// Adding 0.5 before the int cast rounds to nearest for positive values: at density 1.5, 11
		// dp gives 16.5 + 0.5 = 17 px, while 10 dp gives 15.5, cut to 15.
		return (int) (dpValue * scale + 0.5f);
	}

	public static float px2dip(Context context, int pxValue) {
		final float scale = getScreenDensity(context);
		// No rounding here, so 15 px at density 1.5 gives exactly 10.0.
		return pxValue / scale;
	}

	private static Display getDisplay(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display;
	}

	private static int getSize(Context context, int type) {
		Display display = getDisplay(context);
		mDisplayMetrics = new DisplayMetrics();
		display.getMetrics(mDisplayMetrics);

		// For a rotation of 90 or 270 the current metrics are swapped, so type 0 gives the width
		// and any other type the height the display has at rotation 0; a 1920 by 1080 landscape
		// reading returns 1080 for type 0.
		int rotation = display.getRotation();
		if (isLandscape(rotation)) {
			// 横屏状态下
			if (type == 0)
				return mDisplayMetrics.heightPixels;
			else
				return mDisplayMetrics.widthPixels;
		} else {
			// 竖屏状态下
			if (type == 0)
				return mDisplayMetrics.widthPixels;
			else
				return mDisplayMetrics.heightPixels;
		}
	}

	public static int getScreenWidthOnPortarit(Context context) {
		if (screenWidthOnPortarit > -1) {
			return screenWidthOnPortarit;
		}
		// 获取竖屏下的屏幕宽度（相对于屏幕旋转向）
		screenWidthOnPortarit = getSize(context, 0);
		return screenWidthOnPortarit;
	}

	public static int getScreenHeightOnPortarit(Context context) {
		if (screenHeightOnPortarit > -1) {
			return screenHeightOnPortarit;
		}
		// 获取竖屏下的屏幕高度（相对于屏幕旋转向）
		screenHeightOnPortarit = getSize(context, 1);
		return screenHeightOnPortarit;
	}
	
	public static boolean isAutoRotation(Context context) {
		if (Settings.System.getInt(context.getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
			return true;
		} else {
			return false;
		}
	}

	public static int getInputHeight() {
		return 400;
	}
	
	public static boolean isLandscape(int rotation) {
		return (rotation == Surface.ROTATION_90) || (rotation == Surface.ROTATION_270);
	}
}
