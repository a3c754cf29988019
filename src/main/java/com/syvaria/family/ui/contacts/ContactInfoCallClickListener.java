package com.syvaria.family.ui.contacts;

import android.view.View;

import com.syvaria.family.util.TelephonyUtil;

final class ContactInfoCallClickListener implements View.OnClickListener {
    private final ContactInfoActivity activity;

    ContactInfoCallClickListener(ContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TelephonyUtil.call(activity, activity.phoneNumber);
    }
}
