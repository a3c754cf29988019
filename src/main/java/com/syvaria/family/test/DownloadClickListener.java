package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.MyApplication;

final class DownloadClickListener implements View.OnClickListener {
    private final TestResourceActivity activity;

    DownloadClickListener(TestResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ResourceTask.download = new ResourceTask(activity.downloadText, activity.downloadProgressText,
                activity.resourceIdEdit.getText().toString(), false);
        MyApplication.executor.execute(ResourceTask.download);
    }
}
