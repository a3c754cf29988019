package com.syvaria.family.ui.launcher;

import android.content.DialogInterface;

import com.syvaria.family.AppSettings;

final class DeleteClickListener implements DialogInterface.OnClickListener {
    private final SettingActivity2 activity;

    DeleteClickListener(SettingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppSettings.getInstance().setAppLocked(!AppSettings.getInstance().isAppLocked());
        activity.refreshSwitches();
    }
}
