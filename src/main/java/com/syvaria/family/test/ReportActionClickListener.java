package com.syvaria.family.test;

import android.view.View;

final class ReportActionClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    ReportActionClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TestMainActivity.log.info("report action: test");
    }
}
