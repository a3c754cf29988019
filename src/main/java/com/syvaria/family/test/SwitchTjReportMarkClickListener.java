package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.util.ClientInfo;

final class SwitchTjReportMarkClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    SwitchTjReportMarkClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClientInfo.switchTjReportMark();
        activity.showTjReportMark();
    }
}
