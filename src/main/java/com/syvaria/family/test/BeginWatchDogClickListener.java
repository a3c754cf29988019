package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.util.ReflectUtil;

final class BeginWatchDogClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    BeginWatchDogClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ReflectUtil.invoke(null, ReflectUtil.getMethod(TestMainActivity.watchDogClass, "begin", new Class[] {}));
        activity.updateWatchDogButtons();
    }
}
