/*
 * Reads this app's version code and version name from the package manager, using the context held
 * by AppEnv.app. When the package lookup fails, the code falls back to 0 and the name to null.
 */
package com.syvaria.familygallery.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.syvaria.familygallery.AppEnv;

public class AppInfoUtil{ 
	
	public static int getVersionCode() {
		int versionCode = 0;
		PackageInfo packageInfo = getPackageInfo();
		if (packageInfo != null) {
			versionCode = packageInfo.versionCode;
		}
		return versionCode;
	}

	public static String getVersionName() {
		String versionName = null;
		PackageInfo packageInfo = getPackageInfo();
		if (packageInfo != null) {
			versionName = packageInfo.versionName;
		}
		return versionName;
	}

	private static PackageInfo getPackageInfo() {
		PackageManager manager = AppEnv.app.getContext().getPackageManager();
		PackageInfo info = null;// 当前包的信息
		try {
			String packageName = AppEnv.app.getContext().getPackageName();
			// Flag 0 requests no optional package data; versionCode and versionName are filled
			// without it.
			info = manager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info;
	}
}
