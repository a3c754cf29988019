/*
 * Logs each broadcast it receives and asks SettingBiz to check and close mobile internet; the
 * intent's action and extras are not read, so which events trigger this depends only on how the
 * receiver is registered.
 */
package com.syvaria.home.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvaria.home.biz.SettingBiz;
import com.syvaria.library.log.JLogger;

public class NetworkReceiver extends BroadcastReceiver {

	private static final JLogger logger = JLogger.getLogger("NetworkReceiver");

	@Override
	public void onReceive(Context context, Intent intent) {
		logger.debug("onReceive");
		SettingBiz.getInstance().checkAndCloseMobileInternet();
	}
}
