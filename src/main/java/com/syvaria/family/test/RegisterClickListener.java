package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.biz.AccountBiz;

final class RegisterClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    RegisterClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AccountBiz.getInstance().register("test" + System.currentTimeMillis() % 100000, "123456", new TestResultCallback(activity, "register"));
    }
}
