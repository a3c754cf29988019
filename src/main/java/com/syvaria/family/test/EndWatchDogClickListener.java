package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.util.ReflectUtil;

final class EndWatchDogClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    EndWatchDogClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ReflectUtil.invoke(null, ReflectUtil.getMethod(TestMainActivity.watchDogClass, "end", new Class[] {}));
        activity.updateWatchDogButtons();
    }
}
