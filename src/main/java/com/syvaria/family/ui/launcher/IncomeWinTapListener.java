package com.syvaria.family.ui.launcher;

import android.view.View;

final class IncomeWinTapListener implements View.OnClickListener {
    private final SettingActivity2 activity;

    IncomeWinTapListener(SettingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppRunModeSelActivity.start(activity);
    }
}
