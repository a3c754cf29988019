package com.syvaria.family.ui.launcher;

import android.content.DialogInterface;

import com.syvaria.family.AppSettings;
import com.syvaria.family.biz.AppConfigManager;

final class ReadIncomeConfirmListener implements DialogInterface.OnClickListener {
    private final SettingActivity2 activity;

    ReadIncomeConfirmListener(SettingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppConfigManager.getInstance().setReadIncomeCall(!AppSettings.getInstance().isReadIncomeCall());
        activity.refreshSwitches();
    }
}
