package com.syvaria.family.ui.launcher;

import android.view.View;

import com.syvaria.family.AppSettings;

final class OverlayClickListener implements View.OnClickListener {
    private final SettingActivity activity;

    OverlayClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppSettings settings = AppSettings.getInstance();
        settings.setOverlayEnabled(!settings.isOverlayEnabled());
        if (settings.isOverlayEnabled()) {
            activity.promptOverlayPermission();
        }
        activity.refreshSwitches();
    }
}
