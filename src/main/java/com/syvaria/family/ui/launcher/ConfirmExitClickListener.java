package com.syvaria.family.ui.launcher;

import android.view.View;

final class ConfirmExitClickListener implements View.OnClickListener {
    private final SettingActivity activity;

    ConfirmExitClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showTrembleDialog();
    }
}
