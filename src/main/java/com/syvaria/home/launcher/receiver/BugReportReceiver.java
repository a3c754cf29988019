/*
 * Shows a large toast for each bug report broadcast: an absent or empty "bugreport" extra is
 * reported as a failure, otherwise its value, the report file, appears in the success message.
 */
package com.syvaria.home.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvaria.library.ui.tools.ToastUtil;

public class BugReportReceiver extends BroadcastReceiver {
    private static final String EXTRA_SYVARIA_BUGREPORT = "bugreport";
    private static final String EXTRA_SYVARIA_SCREENSHOT = "screenshot";
	@Override
	public void onReceive(Context context, Intent intent) {
        String bugreportzipfile = intent.getStringExtra(EXTRA_SYVARIA_BUGREPORT);
        if (TextUtils.isEmpty(bugreportzipfile)) {
            ToastUtil.showBigToastEasy(context, null, "Bugreport failed");
        } else {
            ToastUtil.showBigToastEasy(context, null, "Bugreport succeed!(" + bugreportzipfile + ")");
        }
	}
}
