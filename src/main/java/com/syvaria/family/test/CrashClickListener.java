package com.syvaria.family.test;

import android.view.View;

final class CrashClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    CrashClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        throw new IllegalStateException("test crash");
    }
}
