package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.biz.AccountBiz;

final class ActivateClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    ActivateClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AccountBiz.getInstance().activateAuto(60000L, new TestResultCallback(activity, "activate"));
    }
}
