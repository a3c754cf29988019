package com.syvaria.family.test;

import android.view.View;

final class RequestClientConfigurationClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    RequestClientConfigurationClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showClientConfiguration();
    }
}
