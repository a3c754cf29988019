package com.syvaria.family.ui.launcher;

import android.content.DialogInterface;

import com.syvaria.family.AppSettings;

final class AppLockOkListener implements DialogInterface.OnClickListener {
    private final SettingActivity activity;

    AppLockOkListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppSettings.getInstance().setAppLocked(!AppSettings.getInstance().isAppLocked());
        activity.refreshSwitches();
    }
}
