package com.syvaria.family.ui.launcher;

import android.content.DialogInterface;

final class HomeBottomClickListener implements DialogInterface.OnClickListener {
    private final SettingActivity2 activity;

    HomeBottomClickListener(SettingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.refreshSwitches();
    }
}
