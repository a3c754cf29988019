/*
 * Keeps at most one PendingIntent per package name in a synchronized, insertion-ordered map.
 * doCheck fires a stored intent once and then drops it, whether sending succeeded or not;
 * putPendingIntent replaces any earlier intent for the same package.
 */
package com.syvaria.message.cache;

import android.app.PendingIntent;
import android.text.TextUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class PendingIntentCacheMgr {
    private static Map<String, PendingIntent> sPendingIntentMap = Collections.synchronizedMap(new LinkedHashMap<String, PendingIntent>());
    public static boolean putPendingIntent(String pkgName, PendingIntent pendingIntent) {
        try {
            sPendingIntentMap.put(pkgName, pendingIntent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static boolean checkPendingIntentValid(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }

        if (sPendingIntentMap.get(pkgName) != null) {
            return true;
        }

        return false;
    }

    public static void doCheck(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }

        PendingIntent pendingIntent = sPendingIntentMap.get(pkgName);
        if (pendingIntent == null) {
            return;
        }

        try {
            // The finally block removes the entry even when the intent was cancelled, so a second
            // doCheck for the same package does nothing.
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        } finally {
            sPendingIntentMap.remove(pkgName);
        }
    }


    public static void removePendingIntent(String pkgName) {
        sPendingIntentMap.remove(pkgName);
    }
}
