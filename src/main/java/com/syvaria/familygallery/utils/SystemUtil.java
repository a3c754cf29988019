/*
 * Static helpers over PackageManager, ConnectivityManager and the file system: they look up
 * another package's install state and version, hash its APK, classify the current network and
 * probe for a platform class. Package lookup failures become default values (0, null or false)
 * instead of exceptions, so callers must check for those values.
 */
package com.syvaria.familygallery.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

public class SystemUtil {

	/**
	 * Returns 0 when the package is not installed, which callers cannot tell apart from a real
	 * version code of 0.
	 */
	public static int getVersionCode(Context context, String packageName) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
			return pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static int getSdkVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}

	public static boolean isInstalled(Context context, String packageName) {
		return getPackageInfo(context, packageName) != null;
	}

	/**
	 * True only if the package is installed and its versionCode is at least appVersionCode; e.g.
	 * installed 12 against required 10 gives true, while 9 or not installed gives false.
	 */
	public static boolean checkAppInvalid(Context context, String appPackageName,
			int appVersionCode) {
		PackageInfo packInfo = getPackageInfo(context, appPackageName);
		return packInfo != null && packInfo.versionCode >= appVersionCode;
	}

	/**
	 * Any exception from the lookup, not only NameNotFoundException, yields null; isInstalled and
	 * checkAppInvalid depend on that null.
	 */
	public static PackageInfo getPackageInfo(Context context, String appPackageName) {
		PackageManager manager = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = manager.getPackageInfo(appPackageName, 0);
		} catch (Exception e) {
		}
		return packageInfo;
	}

	/**
	 * Checks /data/app/<packageName>-1.apk, then -2, then -3, and hashes the first one that
	 * exists; if none is found, or any Throwable occurs, the result is null.
	 */
	public static String getApkMd5(String packageName) {
		try {
			for (int index = 1; index < 4; ++index) {
				File apkFile = new File("/data/app/" + packageName +"-" + index + ".apk");
				if (apkFile.exists()) {
					return FileUtil.getMd5ByFile(apkFile);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Return codes of getNetworkState.
	 */
	public static final int NETWORK_MOBILE = 2;
	public static final int NETWORK_NONE = -1;
	public static final int NETWORK_WIFI = 1;

    /**
     * Wi-Fi takes priority: if Wi-Fi is connected or connecting the result is NETWORK_WIFI even
     * when mobile is also up; mobile is checked only after that, and a null mobile info counts as
     * no mobile network.
     */
    public static int getNetworkState(Context context) {
        int state = NETWORK_WIFI;
        NetworkInfo networkInfo = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        android.net.NetworkInfo.State stateWifi;
        android.net.NetworkInfo.State stateMobile;
        if (((stateWifi = networkInfo.getState()) == android.net.NetworkInfo.State.CONNECTED)
                || stateWifi == android.net.NetworkInfo.State.CONNECTING) {
            return state;
        } else if (mobileInfo != null && (((stateMobile = mobileInfo.getState()) == android.net.NetworkInfo.State.CONNECTED)
                || stateMobile == android.net.NetworkInfo.State.CONNECTING)) {
            return NETWORK_MOBILE;
        } else {
            return NETWORK_NONE;
        }
    }

    public static boolean isSyvariaPhone() {
        boolean isSyvaria = false;
        try {
            // The test is only whether class "syvaria.R" can be loaded. Any Exception while loading
            // means false.
            Class.forName("syvaria.R");
            isSyvaria = true;
        } catch (Exception localException) {
            isSyvaria = false;
        }
        return isSyvaria;
    }
}
