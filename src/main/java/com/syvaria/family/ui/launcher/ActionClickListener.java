package com.syvaria.family.ui.launcher;

import android.view.View;

import com.syvaria.family.AppSettings;
import com.syvaria.family.SwitchState;
import com.syvaria.family.biz.AppConfigManager;
import com.syvaria.family.model.CallSettings;

final class ActionClickListener implements View.OnClickListener {
    private final SettingActivity2 activity;

    ActionClickListener(SettingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CallSettings allowed = AppConfigManager.getInstance().getCallSettings();
        if (allowed == null || allowed.prohibitAllowed) {
            AppSettings settings = AppSettings.getInstance();
            settings.setProhibitState(settings.getProhibitState() == SwitchState.Enable ? SwitchState.Disable : SwitchState.Enable);
        }
        activity.refreshSwitches();
    }
}
