package com.syvaria.family.ui.launcher;

import android.content.DialogInterface;

import com.syvaria.family.AppSettings;

final class HomeLockOkListener implements DialogInterface.OnClickListener {
    private final SettingActivity activity;

    HomeLockOkListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppSettings.getInstance().setHomeLocked(!AppSettings.getInstance().isHomeLocked());
        activity.refreshSwitches();
    }
}
