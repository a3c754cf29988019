package com.syvaria.family.ui.launcher;

import android.content.DialogInterface;

final class HomeTopClickListener implements DialogInterface.OnClickListener {
    private final SettingActivity2 activity;

    HomeTopClickListener(SettingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.refreshSwitches();
    }
}
