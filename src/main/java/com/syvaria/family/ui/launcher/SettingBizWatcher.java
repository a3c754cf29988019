package com.syvaria.family.ui.launcher;

import com.syvaria.family.biz.ISettingBizWatcher;

final class SettingBizWatcher implements ISettingBizWatcher {
    private final SettingActivity2 activity;

    SettingBizWatcher(SettingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSettingChanged() {
        activity.refreshSwitches();
    }

    @Override
    public void onThemeChanged() {
    }

    @Override
    public void onCloudVersionChanged() {
    }

    @Override
    public void onAppRunModeChanged() {
    }
}
