package com.syvaria.family.ui.launcher;

import android.view.View;

import com.syvaria.family.AppSettings;
import com.syvaria.family.SwitchState;
import com.syvaria.family.biz.AppConfigManager;
import com.syvaria.family.model.CallSettings;

final class StealthClickListener implements View.OnClickListener {
    private final SettingActivity activity;

    StealthClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CallSettings allowed = AppConfigManager.getInstance().getCallSettings();
        if (allowed == null || allowed.modeEnableAllowed) {
            AppSettings settings = AppSettings.getInstance();
            settings.setModeEnableState(settings.getModeEnableState() == SwitchState.Enable ? SwitchState.Disable : SwitchState.Enable);
        }
        activity.refreshSwitches();
    }
}
