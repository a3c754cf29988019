package com.syvaria.family.test;

import android.view.View;

final class UploadImageClickListener implements View.OnClickListener {
    private final TestOneQunMsgListActivity activity;

    UploadImageClickListener(TestOneQunMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showLastResult("upload_image");
    }
}
