/*
 * Adds an app to the white list when a broadcast names it, but only if the build turns the list
 * on. The package comes from the "pn" extra and the component from "cn". The component may be
 * absent, while an empty package drops the broadcast.
 */
package com.syvaria.home.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvaria.home.BuildInfo;
import com.syvaria.home.foundation.AppManager;

public class WhiteListReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!BuildInfo.ENABLE_WHITE_LIST) {
			return;
		}

		String packageName = intent.getStringExtra("pn");
		String componentName = intent.getStringExtra("cn");

		if (TextUtils.isEmpty(packageName)) {
			return;
		}
		AppManager appManager = AppManager.getInstance();
		// Skipping a null manager avoids a crash if the broadcast arrives before it exists.
		if (appManager != null) {
			appManager.insertWhiteApp(packageName, componentName);
		}
	}
}
