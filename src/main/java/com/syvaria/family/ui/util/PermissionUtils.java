package com.syvaria.family.ui.util;

import android.app.Activity;

import com.syvaria.family.AppSettings;

public final class PermissionUtils {
    /**
     * A locked desk keeps the user in the family app, away from the system settings.
     */
    public static boolean canOpenSystemSettings(Activity activity) {
        return !AppSettings.getInstance().isHomeLocked();
    }
}
