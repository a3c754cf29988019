package com.syvaria.gallery.biz.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.syvaria.gallery.biz.AppHelper;

public class AppInfoUtil {

	/**
	 * The version name of this package, or null when the package manager does not know it.
	 */
	public static String getVersionName() {
		try {
			PackageInfo pi = AppHelper.getContext().getPackageManager()
					.getPackageInfo(AppHelper.getContext().getPackageName(), 0);
			return pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
