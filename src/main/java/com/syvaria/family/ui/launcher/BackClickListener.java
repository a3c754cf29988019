package com.syvaria.family.ui.launcher;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private final SettingActivity2 activity;

    BackClickListener(SettingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
