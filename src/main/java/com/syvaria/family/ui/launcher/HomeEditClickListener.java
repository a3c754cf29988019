package com.syvaria.family.ui.launcher;

import android.content.DialogInterface;

import com.syvaria.family.AppSettings;
import com.syvaria.family.SwitchState;

final class HomeEditClickListener implements DialogInterface.OnClickListener {
    private final SettingActivity2 activity;

    HomeEditClickListener(SettingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppSettings settings = AppSettings.getInstance();
        SwitchState state = settings.getIncomingWindowState() == SwitchState.Enable ? SwitchState.Disable : SwitchState.Enable;
        settings.setIncomingWindowState(state);
        settings.setOutgoingWindowState(state);
        if (state == SwitchState.Enable) {
            activity.promptOverlayPermission();
        }
    }
}
