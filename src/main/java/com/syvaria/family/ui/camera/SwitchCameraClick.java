package com.syvaria.family.ui.camera;

import android.view.View;

final class SwitchCameraClick implements View.OnClickListener {
    private final CameraActivity activity;

    SwitchCameraClick(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.facing = activity.facing == 0 ? 1 : 0;
        CameraActivity.releaseCamera();
        activity.initCamera();
    }
}
