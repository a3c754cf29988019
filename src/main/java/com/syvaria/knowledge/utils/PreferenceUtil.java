/*
 * Tracks a first-launch flag in the shared "guahao" preferences, always through the application
 * Context held by AppEnv.
 */
package com.syvaria.knowledge.utils;

import com.syvaria.v3.AppEnv;

public class PreferenceUtil extends PreferenceBasicUtils {

    /* 是否是第一次启动 */
    private static final String KEY_IS_FIRST_LUNCH = "is_first_lunch";

    /**
     * A key never written reads as true, so a fresh install counts as a first launch.
     */
    public static boolean getIsFirstLunch() {
        return PreferenceBasicUtils.getSettingBoolean(AppEnv.application.getContext(),
                KEY_IS_FIRST_LUNCH, true);
    }

    public static void setIsFirstLunch(boolean isFirst) {
        PreferenceBasicUtils.setSettingBoolean(AppEnv.application.getContext(),
                KEY_IS_FIRST_LUNCH, isFirst);
    }

    /**
     * Writes true explicitly rather than removing the key; reads give the same result either way.
     */
    public static void clearIsFirstLunch() {
        PreferenceBasicUtils.setSettingBoolean(AppEnv.application.getContext(),
                KEY_IS_FIRST_LUNCH, true);
    }

}
