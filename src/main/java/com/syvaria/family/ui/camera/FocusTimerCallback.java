package com.syvaria.family.ui.camera;

import com.syvaria.family.core.FocusTimer;

final class FocusTimerCallback implements FocusTimer.Callback {
    private final CameraActivity activity;

    FocusTimerCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusTime() {
        activity.autoFocus(null);
    }
}
