package com.syvaria.family.ui.contacts;

import android.view.View;

final class SmsContactClickListener implements View.OnClickListener {
    private final SmsConversationActivity activity;

    SmsContactClickListener(SmsConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ContactInfoActivity.start(activity, activity.phoneNumber, 0);
    }
}
