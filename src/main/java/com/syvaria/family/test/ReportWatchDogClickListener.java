package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.util.ReflectUtil;

final class ReportWatchDogClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    ReportWatchDogClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ReflectUtil.invoke(null, ReflectUtil.getMethod(TestMainActivity.watchDogClass, "report", new Class[] {}));
        activity.updateWatchDogButtons();
    }
}
