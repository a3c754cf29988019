package com.syvaria.family.test;

import android.view.View;

final class TestClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    TestClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.doNothing();
    }
}
