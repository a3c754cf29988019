package com.syvaria.family.ui.launcher;

import android.view.View;

final class InstallTtsClickListener implements View.OnClickListener {
    private final TtsInvalideActivity activity;

    InstallTtsClickListener(TtsInvalideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InstallTtsActivity.start(activity);
        activity.finish();
    }
}
