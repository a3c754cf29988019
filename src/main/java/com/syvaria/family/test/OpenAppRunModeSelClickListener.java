package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.ui.launcher.AppRunModeSelActivity;

final class OpenAppRunModeSelClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    OpenAppRunModeSelClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppRunModeSelActivity.start(activity);
    }
}
