package com.syvaria.family.ui.launcher;

import android.view.View;

final class AppLockTapListener implements View.OnClickListener {
    private final SettingActivity2 activity;

    AppLockTapListener(SettingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showHomeLockDialog();
    }
}
