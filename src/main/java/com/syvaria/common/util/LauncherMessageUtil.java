/*
 * Builds and sends a broadcast that tells the home launcher how many unread messages one app
 * component has. The component travels as package and class name extras, and the count sits inside
 * a nested Bundle under the data extra.
 */
package com.syvaria.common.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class LauncherMessageUtil
{
    private static final String ACTION_APPLICATION_MESSAGE = "com.syvaria.home.application.message";

    private static final String EXTRA_DATA_MSG_COUNT = "unread";

    private static final String EXTRA_PACKAGE_NAME = "packagename";

    private static final String EXTRA_CLASS_NAME = "classname";

    private static final String EXTRA_DATA = "data";

    /**
     * Fire-and-forget through sendBroadcast, so nothing comes back to the caller; a messageCount
     * of 3 is delivered as 134217728 + 3.
     */
    public static void notifyMessage(Context ctx, String packageName, String className, int messageCount)
    {
        Bundle dataBundle = new Bundle();
        // the unread count is sent with a fixed offset added
        dataBundle.putInt(EXTRA_DATA_MSG_COUNT, 134217728 + messageCount);

        Intent intent = new Intent();
        intent.setAction(ACTION_APPLICATION_MESSAGE);
        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        intent.putExtra(EXTRA_CLASS_NAME, className);
        intent.putExtra(EXTRA_DATA, dataBundle);

        ctx.sendBroadcast(intent);
    }
}
