package com.syvaria.family.test;

import android.content.ContentResolver;
import android.provider.Settings;
import android.view.View;

import com.syvaria.family.biz.NetworkManager;

final class RotateToggleListener implements View.OnClickListener {
    private final TestSystemSettingActivity activity;

    RotateToggleListener(TestSystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ContentResolver resolver = activity.getContentResolver();
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION,
                NetworkManager.getInstance().getAutoRotate() ? 0 : 1);
        activity.recreate();
    }
}
