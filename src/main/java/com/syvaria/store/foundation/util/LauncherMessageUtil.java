/*
 * Sends one broadcast per call carrying a package name, a class name and an unread count,
 * addressed to the action string below.
 */
package com.syvaria.store.foundation.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class LauncherMessageUtil {

    private final static String ACTION_APPLICATION_MESSAGE = "com.syvaria.home.application.message";
    private final static String EXTRA_DATA = "data";
    private final static String EXTRA_CLASS_NAME = "classname";
    private final static String EXTRA_PACKAGE_NAME = "packagename";
    private final static String EXTRA_DATA_MSG_COUNT = "unread";

    public static void notifyMessage(Context context, String pkgName, String clsName, int count) {
        Bundle bundle = new Bundle();
        // The count is sent offset by 1 << 27. A count of 3 is sent as 134217731, and a count of 0
        // as 134217728.
        bundle.putInt(EXTRA_DATA_MSG_COUNT, count + (1 << 27));

        Intent intent = new Intent();
        intent.setAction(ACTION_APPLICATION_MESSAGE);
        intent.putExtra(EXTRA_PACKAGE_NAME, pkgName);
        intent.putExtra(EXTRA_CLASS_NAME, clsName);
        intent.putExtra(EXTRA_DATA, bundle);
        context.sendBroadcast(intent);
    }

}
