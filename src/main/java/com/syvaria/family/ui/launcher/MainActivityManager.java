package com.syvaria.family.ui.launcher;

import android.content.Context;
import android.content.Intent;

import com.syvaria.family.biz.AppConfigManager;
import com.syvaria.family.model.AppMode;
import com.syvaria.family.ui.springboard.SpringboardLaunchActivity;

/**
 * Opens the main screen of the run mode that is set: the big desktop is the launcher of this
 * package; the family and LeLiao homes are chosen by the springboard.
 */
public final class MainActivityManager {
    static final String BIG_DESKTOP_CLASS = "com.syvaria.home.launcher.Launcher";

    public static void start(Context context) {
        if (AppConfigManager.getInstance().getAppMode() == AppMode.BIG_DESKTOP_MODE) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setClassName(context, BIG_DESKTOP_CLASS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            SpringboardLaunchActivity.start2(context);
        }
    }
}
