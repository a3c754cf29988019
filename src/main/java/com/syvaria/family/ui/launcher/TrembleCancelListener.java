package com.syvaria.family.ui.launcher;

import android.content.DialogInterface;

final class TrembleCancelListener implements DialogInterface.OnClickListener {
    private final SettingActivity activity;

    TrembleCancelListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.refreshSwitches();
    }
}
