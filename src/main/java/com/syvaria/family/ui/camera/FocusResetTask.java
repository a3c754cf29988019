package com.syvaria.family.ui.camera;

import android.view.View;

final class FocusResetTask implements Runnable {
    private final CameraActivity activity;

    FocusResetTask(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.views.focusView.setVisibility(View.GONE);
    }
}
