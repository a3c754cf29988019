/*
 * Checks that an activity holds every listed runtime permission. If any is missing, it requests
 * the whole list at once, and the user's answer arrives later through the activity's permission
 * callback with requestCode. An empty array returns true.
 */
package com.syvaria.library.tools;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil {
    public static boolean checkPermission(Activity activity, String[] permissions, int requestCode) {
        boolean isPermission = true;
        for (String permission : permissions) {
            isPermission = ContextCompat.checkSelfPermission(activity.getApplicationContext(),
                    permission) == PackageManager.PERMISSION_GRANTED;
            if (!isPermission) {
                break;
            }
        }
        if (!isPermission) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
        return isPermission;
    }
}
