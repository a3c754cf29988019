package com.syvaria.family.ui.launcher;

import android.content.DialogInterface;

final class HomeLockCancelListener implements DialogInterface.OnClickListener {
    private final SettingActivity activity;

    HomeLockCancelListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.refreshSwitches();
    }
}
