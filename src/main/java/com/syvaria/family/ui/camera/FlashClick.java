package com.syvaria.family.ui.camera;

import android.hardware.Camera;
import android.view.View;

/**
 * Turns the flash on or off for the pictures.
 */
final class FlashClick implements View.OnClickListener {
    private final CameraActivity activity;

    FlashClick(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (CameraActivity.camera == null) {
            return;
        }
        Camera.Parameters parameters = CameraActivity.camera.getParameters();
        boolean on = Camera.Parameters.FLASH_MODE_ON.equals(parameters.getFlashMode());
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_ON);
        CameraActivity.camera.setParameters(parameters);
        v.setSelected(!on);
    }
}
