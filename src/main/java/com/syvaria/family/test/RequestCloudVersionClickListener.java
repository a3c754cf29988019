package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.biz.AppConfigManager;

final class RequestCloudVersionClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    RequestCloudVersionClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppConfigManager.getInstance().checkNewVersion(new TestResultCallback(activity, "cloud_version"));
    }
}
