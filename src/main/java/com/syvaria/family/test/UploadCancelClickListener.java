package com.syvaria.family.test;

import android.view.View;

final class UploadCancelClickListener implements View.OnClickListener {
    private final TestResourceActivity activity;

    UploadCancelClickListener(TestResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ResourceTask.upload != null) {
            ResourceTask.upload.cancelled = true;
            activity.uploadText.setText("cancelled");
        }
    }
}
