package com.syvaria.family.ui.contacts;

import android.view.View;

final class ContactInfoContactClickListener implements View.OnClickListener {
    private final ContactInfoActivity activity;

    ContactInfoContactClickListener(ContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SmsConversationActivity.start(activity, activity.phoneNumber);
    }
}
