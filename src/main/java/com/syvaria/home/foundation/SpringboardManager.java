/*
 * Records whether the launcher runs in springboard mode and, on leaving that mode, clears this
 * package's default-app preferences. The private helpers switch a component's enabled state
 * through PackageManager.
 */
package com.syvaria.home.foundation;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.syvaria.home.launcher.LauncherConfig;

public class SpringboardManager {

    public static void setRunMode(Context context, boolean isSpringboardMode) {
        LauncherConfig.getInstance().setRunLauncherMode(isSpringboardMode);
        if (!isSpringboardMode) {
            clearDefaultPreferred(context);
        }
    }
    private static void _doDoEnableMyIntentComponentOf(Context context, Class<?> cls, boolean enable) {
        int enabledSetting;
        if (enable) {
            enabledSetting = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        } else {
            enabledSetting = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        }

        _doDoEnableMyIntentComponentOfDx(context,cls,enabledSetting);
    }


    private static void _doDoEnableMyIntentComponentOfDx(Context context, Class<?> cls, int enabledSetting) {
        final ComponentName myLauncherComponent = new ComponentName(context, cls);
        // A component still in COMPONENT_ENABLED_STATE_DEFAULT differs from both requested values,
        // so it always gets an explicit write; DONT_KILL_APP keeps the app process alive across
        // the change.
        if (enabledSetting != context.getPackageManager().getComponentEnabledSetting(myLauncherComponent)) {
            context.getPackageManager().setComponentEnabledSetting(myLauncherComponent,
                    enabledSetting, PackageManager.DONT_KILL_APP);
        }

    }
    private static void clearDefaultPreferred(Context context) {
        try {
            // Any Exception or Error from clearing the preferred activities is swallowed, so
            // setRunMode still returns normally.
            context.getPackageManager().clearPackagePreferredActivities(context.getPackageName());
        } catch (Exception e) {
        } catch (Error e) {
        }
    }
}
