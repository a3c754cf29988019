package com.syvaria.family.c;

import android.content.Intent;

import com.syvaria.family.MyApplication;

/**
 * Keeps the family app's process alive by keeping its service started.
 */
public final class ProcessKeeper {
    private static boolean keepAlive = false;
    private static Intent keeperIntent;

    public static synchronized void startKeeper(Intent intent) {
        keeperIntent = intent;
        keepAlive = true;
        MyApplication.getInstance().startService(intent);
    }

    public static synchronized void stopKeeper() {
        keepAlive = false;
        if (keeperIntent != null) {
            MyApplication.getInstance().stopService(keeperIntent);
            keeperIntent = null;
        }
    }

    public static synchronized void setKeepAlive(boolean keep) {
        keepAlive = keep;
    }

    public static synchronized boolean isKeepAlive() {
        return keepAlive;
    }
}
