/*
 * For each broadcast it receives, logged as boot completed, it exits the app when
 * AppConfig.exitOnBoot is set and otherwise only logs.
 */
package com.syvaria.family.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvaria.family.AppConfig;
import com.syvaria.family.MyApplication;
import com.syvaria.family.util.Logger;

public class BootReceiver extends BroadcastReceiver {
    private static Logger logger = Logger.getLogger("BootReceiver");

    @Override
    public void onReceive(Context context, Intent intent) {
        logger.debug("onReceive system boot completed");
        if (AppConfig.exitOnBoot) {
            MyApplication.getInstance().exitApp();
        }
    }
}
