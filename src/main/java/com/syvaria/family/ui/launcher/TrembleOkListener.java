package com.syvaria.family.ui.launcher;

import android.content.DialogInterface;

import com.syvaria.family.AppSettings;

final class TrembleOkListener implements DialogInterface.OnClickListener {
    private final SettingActivity activity;

    TrembleOkListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppSettings.getInstance().setPreventTremble(!AppSettings.getInstance().isPreventTremble());
        activity.refreshSwitches();
    }
}
