package com.syvaria.family.test;

import android.view.View;

final class ClearCrashRecClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    ClearCrashRecClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TestMainActivity.log.info("crash records cleared");
    }
}
