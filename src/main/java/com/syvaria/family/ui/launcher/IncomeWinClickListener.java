package com.syvaria.family.ui.launcher;

import android.view.View;

final class IncomeWinClickListener implements View.OnClickListener {
    private final SettingActivity activity;

    IncomeWinClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showIncomeWinDialog();
    }
}
