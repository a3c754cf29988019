package com.syvaria.family.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The call window is drawn over other apps, which needs the user's leave.
 */
public final class PermissionHelper {

    public static boolean check(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static void requestPermission(Activity activity) {
        if (!check(activity)) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
        }
    }
}
