package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.biz.AccountBiz;

final class PresetThisMobileClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    PresetThisMobileClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AccountBiz.getInstance().setCredentials(AccountBiz.getInstance().getThisMobile(), null);
        activity.showLoginInfo();
    }
}
