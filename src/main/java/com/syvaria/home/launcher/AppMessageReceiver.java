package com.syvaria.home.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvaria.home.SyvariaApplication;
import com.syvaria.library.log.JLogger;

public class AppMessageReceiver extends BroadcastReceiver {

    private static final JLogger logger = JLogger.getLogger("AppMessageReceiver"); 

    private static final String ACTION_APPLICATION_MESSAGE = "com.syvaria.home.application.message";

    private static final String EXTRA_PACKAGE_NAME = "packagename";
    private static final String EXTRA_CLASS_NAME = "classname";
    private static final String EXTRA_DATA = "data";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_APPLICATION_MESSAGE.equals(action)) {
            handleApplicationMessage(context, intent);
        }
    }

    private void handleApplicationMessage(Context context, Intent intent) {

        String packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME);
        String className = intent.getStringExtra(EXTRA_CLASS_NAME);
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) {
            return;
        }

        logger.debug("handleAppMsg pn=" + packageName + " className=" + className);

        Bundle bundle = intent.getBundleExtra(EXTRA_DATA);

        dispatchApplicationMsg(packageName, className, bundle);
    }

    private void dispatchApplicationMsg(String pkgName, String className, Bundle bundle) {
        if (bundle == null) {
            return;
        }

        if (className
                .equals("com.syvaria.mms.ui.MmsListActivity")
                || className
                        .equals("com.syvaria.phone.ui.DialActivity")) {
	    int unread = bundle.getInt("unread");
	    logger.debug("handleAppMsg pn=" + pkgName + " className=" + className + " unread=" + unread);
	    SyvariaApplication.getInstance().getLauncherModel().updateAppMessageUnread(pkgName, className, unread);
        }
    }
}
