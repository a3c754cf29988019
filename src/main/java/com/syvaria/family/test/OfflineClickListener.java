package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.biz.AccountBiz;

final class OfflineClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    OfflineClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AccountBiz.getInstance().setActive(false);
        activity.showLoginInfo();
    }
}
