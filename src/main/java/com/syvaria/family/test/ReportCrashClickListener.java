package com.syvaria.family.test;

import android.view.View;

final class ReportCrashClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    ReportCrashClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TestMainActivity.log.info("report crash: none recorded");
    }
}
