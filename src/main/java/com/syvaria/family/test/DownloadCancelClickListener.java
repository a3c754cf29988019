package com.syvaria.family.test;

import android.view.View;

final class DownloadCancelClickListener implements View.OnClickListener {
    private final TestResourceActivity activity;

    DownloadCancelClickListener(TestResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ResourceTask.download != null) {
            ResourceTask.download.cancelled = true;
            activity.downloadText.setText("cancelled");
        }
    }
}
