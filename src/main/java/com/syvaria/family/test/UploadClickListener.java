package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.MyApplication;

final class UploadClickListener implements View.OnClickListener {
    private final TestResourceActivity activity;

    UploadClickListener(TestResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ResourceTask.upload = new ResourceTask(activity.uploadText, activity.uploadProgressText,
                activity.resourcePathEdit.getText().toString(), true);
        MyApplication.executor.execute(ResourceTask.upload);
    }
}
