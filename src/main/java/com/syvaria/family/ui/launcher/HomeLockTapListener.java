package com.syvaria.family.ui.launcher;

import android.view.View;

import com.syvaria.family.AppSettings;

final class HomeLockTapListener implements View.OnClickListener {
    private final SettingActivity2 activity;

    HomeLockTapListener(SettingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppSettings.getInstance().setPreventTremble(!AppSettings.getInstance().isPreventTremble());
        activity.refreshSwitches();
    }
}
