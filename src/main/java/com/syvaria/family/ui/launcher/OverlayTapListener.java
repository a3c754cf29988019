package com.syvaria.family.ui.launcher;

import android.view.View;

final class OverlayTapListener implements View.OnClickListener {
    private final SettingActivity2 activity;

    OverlayTapListener(SettingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showIncomeWinDialog();
    }
}
