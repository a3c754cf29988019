package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.AppConfig;

final class SwitchServerClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    SwitchServerClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppConfig.usingTestServer = !AppConfig.usingTestServer;
        activity.showServerSetting();
    }
}
