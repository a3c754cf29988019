/*
 * Singleton that saves the three notification switches in AppConfig and then tells SETTING_WATCHER
 * watchers that settings changed.
 */
package com.syvaria.familygallery.biz;

import android.content.Context;

import com.syvaria.familygallery.AppConfig;
import com.syvaria.familygallery.AppEnv;

public class SettingBiz {
	private static volatile SettingBiz _instance;
	private static final Object _instanceLocker = new Object();

	public static SettingBiz getInstance() {
		if (_instance == null) {
			synchronized (_instanceLocker) {
				if (_instance == null) {
					_instance = new SettingBiz();
				}
			}
		}
		return _instance;
	}

	private Context mContext;

	private SettingBiz() {
		mContext = AppEnv.app.getContext();
	}

	public void enableNotifySetting(boolean enableNotify, boolean enableSound, boolean enableVibrate) {
		// The finally block fires the watcher even if a setter throws, and the exception still
		// propagates; settings written before the failure stay changed.
		try {
			AppConfig.getInstance().setEnableNotify(enableNotify);
			AppConfig.getInstance().setEnableNotifySound(enableSound);
			AppConfig.getInstance().setEnableNotifyVibrate(enableVibrate);
		} finally {
			WatcherManager.getInstance().fireDataChanged(WatcherManager.WatchType.SETTING_WATCHER);
		}
	}
}
