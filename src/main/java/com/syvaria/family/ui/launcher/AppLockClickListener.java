package com.syvaria.family.ui.launcher;

import android.view.View;

final class AppLockClickListener implements View.OnClickListener {
    private final SettingActivity activity;

    AppLockClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showHomeLockDialog();
    }
}
