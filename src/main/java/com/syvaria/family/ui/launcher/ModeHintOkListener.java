package com.syvaria.family.ui.launcher;

import android.content.DialogInterface;

final class ModeHintOkListener implements DialogInterface.OnClickListener {
    private final LeLiaoWelcomeActivity activity;

    ModeHintOkListener(LeLiaoWelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingActivity2.start(activity);
    }
}
