package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.biz.QunBizManager;

final class HeartbeatClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    HeartbeatClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QunBizManager.getInstance().sync();
    }
}
