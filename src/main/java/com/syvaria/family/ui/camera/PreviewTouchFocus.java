package com.syvaria.family.ui.camera;

import android.view.View;

final class PreviewTouchFocus implements View.OnClickListener {
    private final CameraActivity activity;

    PreviewTouchFocus(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.autoFocus(null);
    }
}
