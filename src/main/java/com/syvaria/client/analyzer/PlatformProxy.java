/*
 * Starts or binds a service from an intent that may name no component or package. Android 5.0 and
 * later reject such implicit service intents, so both methods first query the package manager and
 * set the package of the first matching service on the caller's intent. When nothing matches,
 * startService returns null and bindService returns false without calling the platform. Otherwise,
 * and on older releases or explicit intents, the call passes straight through.
 */
package com.syvaria.client.analyzer;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

public class PlatformProxy {

    @SuppressLint("NewApi")
    public static ComponentName startService(Context context,Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && intent.getComponent() == null && TextUtils.isEmpty(intent.getPackage())) {            
            List<ResolveInfo> matches = context.getPackageManager().queryIntentServices(intent, 0);
            if(matches!=null&&!matches.isEmpty()){
                // The first match wins when several apps declare the action, and setPackage
                // changes the caller's own intent object.
                ResolveInfo info = matches.get(0);
                intent.setPackage(info.serviceInfo.packageName);
                return context.startService(intent);
            }
            return null;
        }
        return context.startService(intent);
    }
    
    @SuppressLint("NewApi")
    public static boolean bindService(Context context,Intent intent, ServiceConnection connection, int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && intent.getComponent() == null && TextUtils.isEmpty(intent.getPackage())) {            
            List<ResolveInfo> matches = context.getPackageManager().queryIntentServices(intent, 0);
            if(matches!=null&&!matches.isEmpty()){
                ResolveInfo info = matches.get(0);
                intent.setPackage(info.serviceInfo.packageName);
                return context.bindService(intent,connection, flags);
            }
            return false;
        }
        return context.bindService(intent, connection, flags);
    }
}
