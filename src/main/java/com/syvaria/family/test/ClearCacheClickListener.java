package com.syvaria.family.test;

import android.view.View;

import java.io.File;

final class ClearCacheClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    ClearCacheClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        for (File file : activity.getCacheDir().listFiles()) {
            file.delete();
        }
    }
}
