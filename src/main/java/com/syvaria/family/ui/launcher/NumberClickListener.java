package com.syvaria.family.ui.launcher;

import android.view.View;

final class NumberClickListener implements View.OnClickListener {
    private final SettingActivity2 activity;

    NumberClickListener(SettingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showReadIncomeCallDialog();
    }
}
