package com.syvaria.family.ui.launcher;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    private final InstallTtsActivity activity;

    CancelClickListener(InstallTtsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
