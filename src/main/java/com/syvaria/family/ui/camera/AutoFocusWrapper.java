package com.syvaria.family.ui.camera;

import android.hardware.Camera;

/**
 * Shows how a focus ended, then hands it to the caller's callback, if any.
 */
final class AutoFocusWrapper implements Camera.AutoFocusCallback {
    private final CameraActivity activity;
    private final Camera.AutoFocusCallback callback;

    AutoFocusWrapper(CameraActivity activity, Camera.AutoFocusCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        activity.showFocusSuccess();
        if (callback != null) {
            callback.onAutoFocus(success, camera);
        }
    }
}
