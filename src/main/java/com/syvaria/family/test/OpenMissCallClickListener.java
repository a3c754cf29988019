package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.ui.launcher.MissCallActivity;

final class OpenMissCallClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    OpenMissCallClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MissCallActivity.start(activity);
    }
}
