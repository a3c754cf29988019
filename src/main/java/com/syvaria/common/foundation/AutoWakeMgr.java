/*
 * Builds an intent carrying a custom wake action, limited to the calling app's own package.
 */
package com.syvaria.common.foundation;

import android.content.Context;
import android.content.Intent;

public class AutoWakeMgr {

    public static void wake(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.syvaria.intent.action.WRKE");
        intent.setPackage(context.getPackageName());
    }

}
