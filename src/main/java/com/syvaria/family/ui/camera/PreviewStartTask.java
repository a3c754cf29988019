package com.syvaria.family.ui.camera;

final class PreviewStartTask implements Runnable {
    private final CameraActivity activity;

    PreviewStartTask(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.autoFocus(null);
    }
}
