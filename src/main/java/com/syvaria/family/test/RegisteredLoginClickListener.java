package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.biz.AccountBiz;

final class RegisteredLoginClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    RegisteredLoginClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AccountBiz.getInstance().login(AccountBiz.getInstance().getAccount(), new TestResultCallback(activity, "registered_login"));
    }
}
