package com.syvaria.family.test;

import android.provider.Settings;
import android.view.View;

import com.syvaria.family.biz.NetworkManager;
import com.syvaria.family.data.BrightnessSetting;

final class BrightnessToggleListener implements View.OnClickListener {
    private final TestSystemSettingActivity activity;

    BrightnessToggleListener(TestSystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BrightnessSetting setting = NetworkManager.getInstance().getBrightness();
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                setting.autoMode ? Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL : Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        activity.recreate();
    }
}
