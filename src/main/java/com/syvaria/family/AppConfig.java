package com.syvaria.family;

import android.content.Context;

import com.syvaria.family.model.RunMode;

/**
 * Build-time switches of the family app: which layouts, styles and features this build uses.
 */
public final class AppConfig {

    public static boolean DEBUG = BuildConfig.DEBUG;
    public static boolean isTestMode = false;
    public static boolean usingTestServer = false;
    public static final String VERSION_DATE = "2013-07-25";
    public static final String buildTime = "2013-07-25 12:12:36";

    // layouts and styles
    public static boolean miuiStyle = false;
    public static boolean useStyle3 = false;
    public static boolean useNewLayout = false;
    public static boolean useV3Layout = false;
    public static boolean useCheckView = false;
    public static boolean USE_MODE_SEL_LAYOUT_3 = false;
    public static boolean USE_BIG_LOGO_1 = false;
    public static boolean alternateBrand = false;

    // products and features
    public static boolean normalMode = true;
    public static boolean isLeliao = false;
    public static boolean isBoVo = false;
    public static boolean restrictedBuild = false;
    public static boolean appRunModeSwitchable = true;
    public static boolean showOptionalRow = false;
    public static boolean optionalItemEnabled = false;
    public static boolean remoteEnabled = true;
    public static boolean applyEnabled = true;
    public static boolean presetMobileEnabled = false;
    public static boolean watchDogEnabled = false;

    // phone and sms
    public static boolean abortSmsBroadcast = true;
    public static boolean clearCallNotification = true;
    public static boolean cancelSystemCallNotification = false;
    public static boolean vibrateOnMissedCall = true;
    public static boolean exitOnBoot = false;

    private static RunMode runMode = RunMode.UNKNOWN;

    public static void initRunMode(Context context, RunMode mode) {
        runMode = mode;
    }

    public static RunMode getRunMode() {
        return runMode;
    }
}
