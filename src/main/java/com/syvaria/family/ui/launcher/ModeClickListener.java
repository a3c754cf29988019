package com.syvaria.family.ui.launcher;

import android.view.View;

final class ModeClickListener implements View.OnClickListener {
    private final SettingActivity activity;

    ModeClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppRunModeSelActivity.start(activity);
    }
}
