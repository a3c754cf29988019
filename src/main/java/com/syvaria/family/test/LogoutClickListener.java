package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.biz.AccountBiz;

final class LogoutClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    LogoutClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AccountBiz.getInstance().reset();
        activity.showLoginInfo();
    }
}
