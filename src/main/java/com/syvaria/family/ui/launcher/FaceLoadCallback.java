package com.syvaria.family.ui.launcher;

import android.view.View;

import com.syvaria.family.AppSettings;

final class FaceLoadCallback implements View.OnClickListener {
    private final SettingActivity2 activity;

    FaceLoadCallback(SettingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppSettings settings = AppSettings.getInstance();
        settings.setCallMode(settings.getCallMode() == 1 ? -1 : 1);
        activity.refreshSwitches();
    }
}
