package com.syvaria.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvaria.mms.XmsModel;
import com.syvaria.phone.CallModel;

public class LauncherReceiver extends BroadcastReceiver {
    private static final String ACTION_LAUNCHER_STARTED = "com.syvaria.home.launcher.STARTED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_LAUNCHER_STARTED.equals(action)) {
            handleLauncherStarted();
        }
    }

    private void handleLauncherStarted() {
        XmsModel.getInstance().notifyLauncher();
        CallModel.getInstance().notifyLauncher();
    }
}
