package com.syvaria.family.ui.contacts;

import android.view.View;

import com.syvaria.family.util.TelephonyUtil;

final class SmsCallClickListener implements View.OnClickListener {
    private final SmsConversationActivity activity;

    SmsCallClickListener(SmsConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TelephonyUtil.call(activity, activity.phoneNumber);
    }
}
