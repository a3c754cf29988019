package com.syvaria.family.ui.launcher;

import android.view.View;

import com.syvaria.family.AppSettings;

final class NotifyClickListener implements View.OnClickListener {
    private final SettingActivity activity;

    NotifyClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppSettings settings = AppSettings.getInstance();
        settings.setCallMode(settings.getCallMode() == 2 ? -1 : 2);
        activity.refreshSwitches();
    }
}
