/*
 * Hooks the launcher into the app updater. Building the instance registers a watcher that logs
 * when an update file is ready and, if enabled at build time, posts a launcher message when a new
 * version is found.
 */
package com.syvaria.home.foundation;

import android.content.Context;
import android.util.Log;

import com.syvaria.common.updater.AppUpdater;
import com.syvaria.common.updater.UpdateVersion;
import com.syvaria.common.util.LauncherMessageUtil;
import com.syvaria.home.BuildInfo;
import com.syvaria.home.SyvariaApplication;

public class UpdaterModel {

	private static final Object sInstanceLocker = new Object();
	private static UpdaterModel sInstance = null;

	private Context mContext;

	public static void prepare(Context context) {
		if (sInstance == null) {
			synchronized (sInstanceLocker) {
				sInstance = new UpdaterModel(context);
			}
		}
	}

	private UpdaterModel(Context context) {
		mContext = context;
		// With auto-upgrade off at build time, or with no updater instance, nothing is registered
		// and the model does nothing further.
		if (BuildInfo.ENABLE_AUTO_UPGRADE && AppUpdater.getInstance() != null) {
			AppUpdater.getInstance().registerWatcher(
					new AppUpdater.IAppUpdaterWatcher() {
						@Override
						public void onReadyFile(String file) {
							Log.e("UpdateModel",
									"onReadyFile version="
											+ AppUpdater.getInstance()
													.getNewVersion() + " file="
											+ file);
							if (BuildInfo.ENABLE_UPGRADE_DIALOG) {
							}
						}

						@Override
						public void onNewVersion(UpdateVersion newVersion) {
							Log.e("UpdateModel", "onNewVersion version="
									+ newVersion);
							if (BuildInfo.ENABLE_UPGRADE_LAUNCHER_NOTIFICATION) {
								// The message targets this package's settings activity by its
								// class name.
								LauncherMessageUtil.notifyMessage(
										SyvariaApplication.getInstance(),
										mContext.getPackageName(),
										"com.syvaria.home.launcher.SettingsActivity",
										1);
							}
						}
					});
		}
	}

}
