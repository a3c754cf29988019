package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.biz.AccountBiz;

final class UnsetThisMobileClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    UnsetThisMobileClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AccountBiz.getInstance().setCredentials(null, null);
        activity.showLoginInfo();
    }
}
