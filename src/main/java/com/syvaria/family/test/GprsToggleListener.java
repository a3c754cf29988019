package com.syvaria.family.test;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class GprsToggleListener implements View.OnClickListener {
    private final TestSystemSettingActivity activity;

    GprsToggleListener(TestSystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
    }
}
