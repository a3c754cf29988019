package com.syvaria.family.test;

import android.view.View;

final class ReloadClientConfigurationClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    ReloadClientConfigurationClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showClientConfiguration();
    }
}
