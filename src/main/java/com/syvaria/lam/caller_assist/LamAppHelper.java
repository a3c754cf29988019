/*
 * Lets a client start the lam service, build intents that open an app in the main activity, read
 * the app list from the apps content provider and watch that list for changes. Every intent target
 * comes from doGetLamPackageName, so setupLamPackageName has to run before the other calls when
 * the service is in another package; otherwise the caller's own package is used. Queries return
 * LamAppRow objects, and compareAppList can diff two such snapshots, for example after a
 * registered observer fires. The org/name helpers split an app URL into organization and name
 * through LamTool, and rebuild it.
 */
package com.syvaria.lam.caller_assist;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.syvaria.lam.model.LamAppName;
import com.syvaria.lam.model.LamConst;
import com.syvaria.lam.model.LamTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * helper for callers of the lam-app service
 */
public class LamAppHelper {
    private LamAppHelper() {
    }

    /**
     * Static, so one setting covers every caller in the process; it stays null until
     * setupLamPackageName is called.
     */
    private static String msLamPackageName; //default: null, use inner pkg name
    public static void setupLamPackageName(String lamPackageName) {
        msLamPackageName = lamPackageName;
    }

    /**
     * A null or empty override falls back to ctx.getPackageName(), meaning the service is looked
     * up inside the caller's own package.
     */
    private static String doGetLamPackageName(Context ctx) {
        if (!TextUtils.isEmpty(msLamPackageName)) {
            return msLamPackageName;
        } else {
            return ctx.getPackageName();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //open app

    //service
    private static String LAM_APP_SERVICE_CLASSNAME = LamConst.MAIN_SERVICE_CLASSNAME;
    private static String LAM_APP_SERVICE_ACTION_STARTUP_LAM = LamConst.LAM_APP_SERVICE_ACTION_STARTUP_LAM;

    /**
     * Any exception from building or starting the service intent is printed and swallowed, so the
     * caller gets no signal that startup failed.
     */
    public static void startupLam(Context ctx) {
        try {
            Intent intent = new Intent();
            intent.setClassName(doGetLamPackageName(ctx), LAM_APP_SERVICE_CLASSNAME);
            intent.setAction(LAM_APP_SERVICE_ACTION_STARTUP_LAM);
            ctx.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //activity
    private static String LAM_MAIN_ACTIVITY_CLASSNAME = LamConst.MAIN_ACTIVITY_CLASSNAME;
    private static String LAM_MAIN_ACTIVITY_ACTION_OPEN_APP = LamConst.LAM_MAIN_ACTIVITY_ACTION_OPEN_APP;
    private static String LAM_MAIN_ACTIVITY_EXTRA_APP_URL = LamConst.LAM_MAIN_ACTIVITY_EXTRA_APP_URL;

    /**
     * Fills the caller's intent in place with component, action and app URL extra; the caller
     * still starts the activity. extractAppUrlFromIntent reads the same extra back on the
     * receiving side.
     */
    public static void decorateOpenAppActivityIntent(Context ctx, Intent intent, String appUrl) {
        intent.setClassName(doGetLamPackageName(ctx), LAM_MAIN_ACTIVITY_CLASSNAME);
        intent.setAction(LAM_MAIN_ACTIVITY_ACTION_OPEN_APP);
        intent.putExtra(LAM_MAIN_ACTIVITY_EXTRA_APP_URL, appUrl);
    }

    public static String extractAppUrlFromIntent(Intent intent) {
        if (intent == null) return null;

        return intent.getStringExtra(LAM_MAIN_ACTIVITY_EXTRA_APP_URL);
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //apps query

    private static Uri LAM_APPS_URI = LamConst.MAIN_PROVIDER_APPS_CONTENT_URI;
    /**
     * doBuildAppRowBy reads these columns by index 0 to 3, so any reordering here must be mirrored
     * there.
     */
    private static String[] LAM_APP_COLS = new String[] {
            "app_url",
            "app_ver",
            "app_label",
            "icon_file_url",
    };

    private static LamAppRow doBuildAppRowBy(Cursor cursor) {
        if (cursor == null) return null;

        LamAppRow appRow = new LamAppRow();
        appRow.appUrl = cursor.getString(0);
        appRow.appVer = cursor.getString(1);
        appRow.appLabel = cursor.getString(2);
        appRow.iconFileUrl = cursor.getString(3);

        return appRow;
    }

    /**
     * Returns null when the provider returns no cursor, and an empty list when it has no rows. The
     * finally closes the cursor on every path, early returns included.
     */
    public static List<LamAppRow> queryAllApps(Context ctx) {
        ContentResolver cr = ctx.getContentResolver();
        Cursor cursor = cr.query(LAM_APPS_URI, LAM_APP_COLS, null, null, null);

        if (cursor == null) return null;
        try {
            List<LamAppRow> rows = new ArrayList<LamAppRow>();
            while (cursor.moveToNext()) {
                LamAppRow appRow = doBuildAppRowBy(cursor);
                if (appRow == null) return null;
                rows.add(appRow);
            }
            return rows;
        } finally {
            cursor.close();
        }
    }

    //return null: no app found, or error
    public static LamAppRow queryApp(Context ctx, String appUrl) {
        if (TextUtils.isEmpty(appUrl)) return null;

        ContentResolver cr = ctx.getContentResolver();
        // appUrl is bound as a selection argument; if several rows match, only the first is
        // returned.
        Cursor cursor = cr.query(LAM_APPS_URI, LAM_APP_COLS, "app_url = ?", new String[] {appUrl}, null);

        if (cursor == null) return null;
        try {
            if (cursor.moveToFirst()) {
                return doBuildAppRowBy(cursor);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * notifyForDescendants is false, so only changes notified on exactly the apps URI reach the
     * observer. Pair each registration with unregisterAppsObserver to stop delivery.
     */
    public static void registerAppsObserver(Context ctx, ContentObserver observer) {
        ContentResolver cr = ctx.getContentResolver();
        cr.registerContentObserver(LAM_OBSERVED_URI, false, observer);
    }
    public static void unregisterAppsObserver(Context ctx, ContentObserver observer) {
        ContentResolver cr = ctx.getContentResolver();
        cr.unregisterContentObserver(observer);
    }

    /**
     * Declared below the methods that use it, but static initializers run in textual order and
     * LAM_APPS_URI is set earlier, so this is non-null once the class is initialized.
     */
    private static final Uri LAM_OBSERVED_URI = LAM_APPS_URI;

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //app list compare
    public static LamAppListDiff compareAppList(Collection<LamAppRow> oldList, Collection<LamAppRow> newList) {
        //build new diff
        LamAppListDiff diff = new LamAppListDiff();
        // All four lists exist even when empty, so callers can iterate without null checks; a null
        // oldList or newList throws NullPointerException.
        diff.added = new ArrayList<LamAppRow>();
        diff.removed = new ArrayList<LamAppRow>();
        diff.updated = new ArrayList<LamAppRow>();
        diff.unchanged = new ArrayList<LamAppRow>();

        //build old map
        Map<String, LamAppRow> oldAppRowMap = new HashMap<String, LamAppRow>();
        // Keyed by appUrl; if oldList has two rows with the same URL, the later one wins.
        for (LamAppRow oldAppRow : oldList) {
            oldAppRowMap.put(oldAppRow.appUrl, oldAppRow);
        }

        //check added/removed/updated
        for (LamAppRow newAppRow : newList) {
            // remove rather than get, so whatever stays in the map after the loop is an old row
            // with no new match. Example: old {a v1, b v1}, new {a v2, c v1} gives updated [a],
            // added [c], removed [b].
            LamAppRow oldAppRow = oldAppRowMap.remove(newAppRow.appUrl);
            if (oldAppRow == null) {
                diff.added.add(newAppRow);
                continue;
            }

            // Any version difference, a downgrade included, counts as updated; updated and
            // unchanged hold the new row, not the old one.
            if (LamTool.compareVersion(newAppRow.appVer, oldAppRow.appVer) != 0) {
                diff.updated.add(newAppRow);
            } else {
                diff.unchanged.add(newAppRow);
            }
        }

        if (!oldAppRowMap.isEmpty()) {
            // removed holds old rows in HashMap iteration order, not in oldList order.
            diff.removed.addAll(oldAppRowMap.values());
        }

        return diff;
    }


    ///////////////////////////////////////////////////////////////////////
    //org & name
    public static LamAppOrgName extractAppOrgName(String appUrl) {
        // Returns null for an empty URL or when LamTool cannot parse it.
        if (TextUtils.isEmpty(appUrl)) return null;

        LamAppName appName = LamTool.extractAppNameFromUrl(appUrl);
        if (appName == null) return null;

        LamAppOrgName rst = new LamAppOrgName();
        rst.organization = appName.organization;
        rst.name = appName.name;
        return rst;
    }

    /**
     * Inverse of extractAppOrgName: the URL is rebuilt by LamTool from the organization and name
     * pair.
     */
    public static String rebuildAppUrl(LamAppOrgName appOrgName) {
        if (appOrgName == null) return null;

        return LamTool.makeLamAppUrl(LamAppName.create(appOrgName.organization, appOrgName.name));
    }
}
