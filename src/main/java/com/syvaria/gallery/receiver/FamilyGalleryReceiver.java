/*
 * Logs each broadcast it receives together with the name of the process it runs in, and stops
 * there whether or not the intent has an action. getCurProcessName finds that name by comparing
 * the current pid with each running app process reported by ActivityManager.
 */
package com.syvaria.gallery.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvaria.library.log.JLogger;

/**
 * 广播接收器
 *
 */
public class FamilyGalleryReceiver extends BroadcastReceiver {

    private final JLogger mLogger = JLogger.getLogger(getClass().getSimpleName());

    @Override
    public void onReceive(Context context, Intent intent) {
    	final String action = intent.getAction();
        mLogger.debug("onReceive action=" + action
        		+ ", ProcessName=" + getCurProcessName(context));
        if (TextUtils.isEmpty(action)) {
        	return;
        }
        
    }
    
    /**
     * Returns null when no running process has this pid or when any call fails, for example a null
     * process list, since every exception is caught.
     */
    private static String getCurProcessName(Context context) {
		try {
			int pid = android.os.Process.myPid();
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

			for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
				if (appProcess.pid == pid) {
					return appProcess.processName;
				}
			}
		} catch (Exception e) {
			// ignore
		}
		return null;
	}
    
}
