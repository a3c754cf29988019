package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.ui.widget.InternalLockScreenDummyAct;

final class LockScreenClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    LockScreenClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InternalLockScreenDummyAct.showLockScreen();
    }
}
