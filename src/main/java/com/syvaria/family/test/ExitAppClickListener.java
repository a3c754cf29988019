package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.MyApplication;

final class ExitAppClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    ExitAppClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MyApplication.getInstance().exitApp();
    }
}
