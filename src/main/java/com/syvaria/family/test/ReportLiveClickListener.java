package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.util.ClientInfo;

final class ReportLiveClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    ReportLiveClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TestMainActivity.log.info("report live: " + ClientInfo.getClientType() + " " + ClientInfo.getTjReportMark());
    }
}
