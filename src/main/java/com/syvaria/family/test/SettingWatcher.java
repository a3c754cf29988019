package com.syvaria.family.test;

import com.syvaria.family.biz.ISettingBizWatcher;

final class SettingWatcher implements ISettingBizWatcher {
    private final TestMainActivity activity;

    SettingWatcher(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSettingChanged() {
        activity.showClientConfiguration();
    }

    @Override
    public void onThemeChanged() {
    }

    @Override
    public void onCloudVersionChanged() {
        activity.showVersionInfo();
    }

    @Override
    public void onAppRunModeChanged() {
        activity.showRunMode();
    }
}
