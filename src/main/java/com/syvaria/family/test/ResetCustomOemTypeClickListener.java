package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.util.BootState;

final class ResetCustomOemTypeClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    ResetCustomOemTypeClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BootState.setCustomDeviceModel(null);
        activity.showOemType();
    }
}
