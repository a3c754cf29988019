package com.syvaria.family.ui.launcher;

import android.view.View;

final class InstallClickListener implements View.OnClickListener {
    private final InstallTtsActivity activity;

    InstallClickListener(InstallTtsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showProgressAndInstall();
    }
}
