package com.syvaria.family.ui.launcher;

import android.content.DialogInterface;

import com.syvaria.family.AppSettings;
import com.syvaria.family.biz.AppConfigManager;

final class ReadIncomeOkListener implements DialogInterface.OnClickListener {
    private final SettingActivity activity;

    ReadIncomeOkListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppConfigManager.getInstance().setReadIncomeCall(!AppSettings.getInstance().isReadIncomeCall());
        activity.refreshSwitches();
    }
}
