package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.util.ReflectUtil;

final class OnceWatchDogClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    OnceWatchDogClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ReflectUtil.invoke(null, ReflectUtil.getMethod(TestMainActivity.watchDogClass, "once", new Class[] {}));
        activity.updateWatchDogButtons();
    }
}
