package com.syvaria.family.ui.launcher;

import android.content.DialogInterface;

import com.syvaria.family.AppSettings;

final class HomeLockConfirmListener implements DialogInterface.OnClickListener {
    private final SettingActivity2 activity;

    HomeLockConfirmListener(SettingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppSettings.getInstance().setHomeLocked(!AppSettings.getInstance().isHomeLocked());
        activity.refreshSwitches();
    }
}
