package com.syvaria.family.ui.contacts;

import android.view.View;

final class CallRecordClickListener implements View.OnClickListener {
    private final CallRecordActivity activity;

    CallRecordClickListener(CallRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
