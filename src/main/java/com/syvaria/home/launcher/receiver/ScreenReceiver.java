/*
 * Forwards each received broadcast to the shared ScreenLocker, but only when both the build flag
 * and the launcher setting enable the lock screen, creating the locker on first use.
 */
package com.syvaria.home.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvaria.home.BuildInfo;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.launcher.LauncherConfig;
import com.syvaria.home.launcher.ScreenLocker;

public class ScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BuildInfo.ENABLE_SCREEN_LOCKER) {
            if(LauncherConfig.getInstance().isEnaleLockScreen()) {
                // The locker is created lazily from the application instance, not from the
                // broadcast's context.
                if (ScreenLocker.getInstance() == null) {
                    ScreenLocker.prepare(SyvariaApplication.getInstance());
                }
                ScreenLocker.getInstance().onReceive(context, intent);
            }
        }

    }

}
