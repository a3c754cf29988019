package com.syvaria.family.ui.launcher;

import android.view.View;

import com.syvaria.family.AppSettings;

final class ReadIncomeClickListener implements View.OnClickListener {
    private final SettingActivity activity;

    ReadIncomeClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppSettings.getInstance().setMiuiOptionEnabled(!AppSettings.getInstance().isMiuiOptionEnabled());
        activity.refreshSwitches();
    }
}
