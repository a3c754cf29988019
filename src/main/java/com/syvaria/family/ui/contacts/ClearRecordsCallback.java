package com.syvaria.family.ui.contacts;

import com.syvaria.family.ui.util.DialogUtils;

final class ClearRecordsCallback implements DialogUtils.Callback {
    private final SmsConversationActivity activity;

    ClearRecordsCallback(SmsConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmed() {
        activity.refreshMessages();
    }
}
