/*
 * Starts or binds a service from an Intent. On API level 21 and later, an implicit intent is first
 * resolved to a package, because the platform rejects implicit service intents from that level.
 * Both methods follow the same path: an intent that already names a component or package is used
 * as is; otherwise PackageManager is asked for matching services and the intent is pinned to the
 * first match's package. No match, or any exception, gives null or false, and an exception's stack
 * trace is printed first.
 */
package com.syvaria.library.tools;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

public class PlatformProxy {
    public static ComponentName startService(Context context, Intent service) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ComponentName componentName = service.getComponent();
                if (componentName == null && TextUtils.isEmpty(service.getPackage())) {
                    PackageManager packageManager = context.getPackageManager();
                    List<ResolveInfo> serviceList = packageManager.queryIntentServices(service, 0);
                    // With no matching service, nothing is started and null is returned without
                    // calling the platform.
                    if (serviceList == null || serviceList.isEmpty()) {
                        return null;
                    } else {
                        // This sets the package on the caller's own Intent, so it stays pinned
                        // after the call. When several services match, the first entry returned by
                        // queryIntentServices decides.
                        service.setPackage(serviceList.get(0).serviceInfo.packageName);
                        return context.startService(service);
                    }
                } else {
                    return context.startService(service);
                }
            } else {
                return context.startService(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean bindService(Context context, Intent service, ServiceConnection conn, int flags) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ComponentName componentName = service.getComponent();
                if (componentName == null && TextUtils.isEmpty(service.getPackage())) {
                    PackageManager packageManager = context.getPackageManager();
                    List<ResolveInfo> serviceList = packageManager.queryIntentServices(service, 0);
                    // Same resolution as startService: an unresolved implicit intent returns false
                    // without attempting to bind.
                    if (serviceList == null || serviceList.isEmpty()) {
                        return false;
                    } else {
                        service.setPackage(serviceList.get(0).serviceInfo.packageName);
                        return context.bindService(service, conn, flags);
                    }
                } else {
                    return context.bindService(service, conn, flags);
                }
            } else {
                return context.bindService(service, conn, flags);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
