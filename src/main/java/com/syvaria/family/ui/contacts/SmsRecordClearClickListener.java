package com.syvaria.family.ui.contacts;

import android.view.View;

import com.syvaria.family.ui.util.DialogUtils;

final class SmsRecordClearClickListener implements View.OnClickListener {
    private final SmsRecordActivity activity;

    SmsRecordClearClickListener(SmsRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.showConfirmDialog(activity, new ConfirmCallback(activity));
    }
}
