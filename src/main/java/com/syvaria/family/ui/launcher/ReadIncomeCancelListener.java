package com.syvaria.family.ui.launcher;

import android.content.DialogInterface;

final class ReadIncomeCancelListener implements DialogInterface.OnClickListener {
    private final SettingActivity activity;

    ReadIncomeCancelListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.refreshSwitches();
    }
}
