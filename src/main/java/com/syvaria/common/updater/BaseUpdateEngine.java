/*
 * Abstract engine contract used by AppUpdater. update reports through the listener, where result 0
 * means a new version was found, and download reports start, progress and completion with the
 * output file.
 */
package com.syvaria.common.updater;

import android.content.Context;

public abstract class BaseUpdateEngine {
	
	protected Context mContext;
	protected AppUpdateConfig mConfig;
	
	public BaseUpdateEngine(Context context, AppUpdateConfig config) {
		mContext = context;
		mConfig = config;
	}
	
	public abstract void update(boolean resumeConnect, IAppUpdateListener listener);
	
	public abstract boolean isNewVersion(UpdateVersion version);
	
	public abstract void download(UpdateVersion version, IAppDownloadListener listener);
	
	public abstract String getDownloadFile(UpdateVersion version);
}
