package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.MyApplication;
import com.syvaria.family.ui.springboard.SpringboardLaunchActivity;

final class RestartClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    RestartClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MyApplication.getInstance().finishAllActivities();
        SpringboardLaunchActivity.start2(MyApplication.getInstance());
    }
}
