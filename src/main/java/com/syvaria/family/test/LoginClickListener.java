package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.biz.AccountBiz;

final class LoginClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    LoginClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AccountBiz.getInstance().login(AccountBiz.getInstance().getAccount(), new TestResultCallback(activity, "login"));
    }
}
