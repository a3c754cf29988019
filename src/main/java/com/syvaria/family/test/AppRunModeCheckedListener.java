package com.syvaria.family.test;

import android.widget.RadioGroup;

import com.syvaria.family.R;
import com.syvaria.family.biz.AppConfigManager;
import com.syvaria.family.model.AppMode;

/**
 * Switches the run mode without the mode screen.
 */
final class AppRunModeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private final TestMainActivity activity;

    AppRunModeCheckedListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.app_run_mode_unknown) {
            AppConfigManager.getInstance().setAppMode(AppMode.UNKNOWN);
        } else if (checkedId == R.id.app_run_mode_leliao) {
            AppConfigManager.getInstance().setAppMode(AppMode.LELIAO_MODE);
        } else if (checkedId == R.id.app_run_mode_family) {
            AppConfigManager.getInstance().setAppMode(AppMode.FAMILY_MODE);
        }
    }
}
