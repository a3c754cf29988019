package com.syvaria.family.ui.camera;

import com.syvaria.family.MyApplication;

/**
 * Stores the picture taken, then closes the progress dialog.
 */
final class SaveTask implements Runnable {
    private final CameraActivity activity;
    private final byte[] data;

    SaveTask(CameraActivity activity, byte[] data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        activity.saveImage(data);
        MyApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                activity.isTaking = false;
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
            }
        });
    }
}
