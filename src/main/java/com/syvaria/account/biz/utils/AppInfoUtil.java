/*
 * Reads the running app's own package record from the system package manager and returns its
 * version code or version name. If the lookup fails, the code is 0 and the name is null.
 */
package com.syvaria.account.biz.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.syvaria.account.biz.AppHelper;

public class AppInfoUtil {

	/**
	 * 获取当前本地apk的版本
	 * 
	 * @return
	 */
	public static int getVersionCode() {
		PackageInfo pi = getPackageInfo();
		return pi == null ? 0 : pi.versionCode;
	}

	/**
	 * 获取当前本地apk的版本名称
	 * 
	 * @return
	 */
	public static String getVersionName() {
		PackageInfo pi = getPackageInfo();
		return pi == null ? null : pi.versionName;
	}

	private static PackageInfo getPackageInfo() {
		PackageManager pm = AppHelper.getContext().getPackageManager();
		PackageInfo pi = null;
		try {
			// Flags 0 asks for no extra data; a missing package is only logged, so getPackageInfo
			// returns null and the public getters fall back.
			pi = pm.getPackageInfo(AppHelper.getContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi;
	}

}
