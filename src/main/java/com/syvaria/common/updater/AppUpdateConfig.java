/*
 * Holds the updater switches: automatic checking, on by default, and Wi-Fi-only downloading, off
 * by default. AppUpdater reads and changes the auto flag under this object's monitor.
 */
package com.syvaria.common.updater;

public class AppUpdateConfig {
	/**
	 * 是否开启自动更新，默认开启
	 */
	private boolean mAutoUpdate = true;
	/**
	 * 仅仅Wifi时下载
	 */
	private boolean mUpdateOnlyWifi = false;

	public boolean isAutoUpdate() {
		return mAutoUpdate;
	}

	public boolean isUpdateOnlyWifi() {
		return mUpdateOnlyWifi;
	}
	
	public void setAutoUpdate(boolean autoUpdate) {
		mAutoUpdate = autoUpdate;
	}
	
	public void setOnlyWifi(boolean onlyWifi) {
		mUpdateOnlyWifi = onlyWifi;
	}
}
