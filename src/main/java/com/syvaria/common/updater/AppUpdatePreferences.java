/*
 * Singleton store for the last check time and the serialized update version, kept in a preference
 * file named appupdater_config. For each read, the value from a read-only named-value file on the
 * system partition is passed as the default, and writes go only to the preferences. prepare must
 * run before getInstance, which otherwise returns null; AppUpdater.prepare does this.
 */
package com.syvaria.common.updater;

import android.content.Context;

import com.syvaria.home.launcher.util.NamedValueReader;
import com.syvaria.home.launcher.util.PrefOperater;

public class AppUpdatePreferences {
	private PrefOperater mPrefOper;
	private NamedValueReader mNVReader;
	
	// 上次检测更新的时间
	private static final String PREF_LAST_UPDATE_TIME = "PREF_LAST_UPDATE_TIME";
	// 用于检测更新的版本号
	private static final String PREF_UPDATE_VERSION = "PREF_UPDATE_VERSION";
	
	private static final Object sInstanceLocker = new Object();
	private static AppUpdatePreferences sInstance = null;
	/**
	 * Only the first call builds the instance; later calls keep it, whatever context they pass.
	 */
	public static void prepare(Context context) {
		if (null == sInstance) {
			synchronized (sInstanceLocker) {
				if (null == sInstance) {
					sInstance = new AppUpdatePreferences(context);
				}
			}
		}
	}
	
	public static AppUpdatePreferences getInstance() {
		return sInstance;
	}
	
	private AppUpdatePreferences(Context context) {
		mPrefOper = new PrefOperater(context, "appupdater_config");
		mNVReader = new NamedValueReader(context, "/system/etc/syvaria/appupdater_config", "");
	}
	
	/**
	 * 
	 * 获取上次检测更新的时间
	 * 
	 * @return 时间戳，单位毫秒，
	 * 		返回0表示还未更新过
	 */
	public long getLastUpdateTime() {
		// With neither source holding a value the default is 0L, which callers read as never
		// checked.
		return mPrefOper.getLong(PREF_LAST_UPDATE_TIME, 
				mNVReader.readLongValue(PREF_LAST_UPDATE_TIME, 0l));
	}
	
	/**
	 * 
	 * 设置上次检测更新的时间
	 * 
	 * @param time : 时间戳，单位毫秒
	 */
	public void setLastUpdateTime(long time) {
		mPrefOper.putLong(PREF_LAST_UPDATE_TIME, time);
	}
	
	
	public String getUpdateVersion() {
		// The default is null, so callers must handle both null and the empty string that
		// AppUpdater stores to clear the cache.
		return mPrefOper.getString(PREF_UPDATE_VERSION, 
				mNVReader.readStringValue(PREF_UPDATE_VERSION, null));
	}
	
	public void setUpdateVersion(String version) {
		mPrefOper.putString(PREF_UPDATE_VERSION, version);
	}
	
}
