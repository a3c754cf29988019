package com.syvaria.family.ui.contacts;

import android.view.View;

final class ContactInfoEditClickListener implements View.OnClickListener {
    private final ContactInfoActivity activity;

    ContactInfoEditClickListener(ContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditContactInfoActivity.start(activity, activity.phoneNumber);
    }
}
