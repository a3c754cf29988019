package com.syvaria.family.ui.camera;

import android.hardware.Camera;
import android.view.View;

/**
 * Takes the picture; it is stored off the main thread.
 */
final class ShutterClick implements View.OnClickListener {
    private final CameraActivity activity;

    ShutterClick(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (CameraActivity.camera == null || activity.isTaking || !activity.storageReady) {
            return;
        }
        activity.isTaking = true;
        CameraActivity.camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                activity.saveInBackground(data);
            }
        });
    }
}
