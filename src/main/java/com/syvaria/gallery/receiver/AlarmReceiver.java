/*
 * Links alarm broadcasts to the background monitor job: each delivery is logged with its action
 * before any check, and only an exact match on the monitor action string makes onReceive call
 * MonitorWorker.exec.
 */
package com.syvaria.gallery.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvaria.gallery.biz.worker.MonitorWorker;
import com.syvaria.library.log.JLogger;

/**
 * Runs MonitorWorker when the "com.syvaria.alarm.monitor" broadcast arrives; any other action is
 * only logged.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private final JLogger mLogger = JLogger.getLogger(getClass().getSimpleName());

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        mLogger.debug(String.format("onReceive action=%s", action));
        // An intent without an action stops after logging, which also keeps the equals call below
        // from running on null.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (action.equals("com.syvaria.alarm.monitor")) {
            MonitorWorker.exec();
        }
    }

}
