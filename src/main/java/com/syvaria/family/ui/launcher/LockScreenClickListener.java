package com.syvaria.family.ui.launcher;

import android.view.View;

final class LockScreenClickListener implements View.OnClickListener {
    private final SettingActivity activity;

    LockScreenClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showReadIncomeCallDialog();
    }
}
