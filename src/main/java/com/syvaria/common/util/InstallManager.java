package com.syvaria.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Looks up the installed version of an outside app, such as a TTS engine package.
 */
public class InstallManager {
	private Context mContext;

	public InstallManager(Context context) {
		mContext = context;
	}

	/**
	 * The package's versionCode, or -1 when it is not installed. With includeUninstalled, a package
	 * that was removed but kept its data still counts.
	 */
	public int getInstalledVersion(String packageName, boolean includeUninstalled) {
		try {
			PackageInfo info = mContext.getPackageManager().getPackageInfo(packageName,
					includeUninstalled ? PackageManager.MATCH_UNINSTALLED_PACKAGES : 0);
			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}
}
