package com.syvaria.family.ui.launcher;

import android.content.DialogInterface;

final class AppLockCancelListener implements DialogInterface.OnClickListener {
    private final SettingActivity activity;

    AppLockCancelListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.refreshSwitches();
    }
}
