package com.syvaria.family.ui.launcher;

import android.view.View;

final class TrembleClickListener implements View.OnClickListener {
    private final SettingActivity activity;

    TrembleClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAppLockDialog();
    }
}
