package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.util.ReflectUtil;

final class ReportAndResetWatchDogClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    ReportAndResetWatchDogClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ReflectUtil.invoke(null, ReflectUtil.getMethod(TestMainActivity.watchDogClass, "reportAndReset", new Class[] {}));
        activity.updateWatchDogButtons();
    }
}
