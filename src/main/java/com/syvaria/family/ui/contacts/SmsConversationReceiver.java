package com.syvaria.family.ui.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SmsConversationReceiver extends BroadcastReceiver {
    private final SmsConversationActivity activity;

    SmsConversationReceiver(SmsConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshMessages();
    }
}
