package com.syvaria.family.ui.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MessageReceiver extends BroadcastReceiver {
    private final HomeActivity activity;

    MessageReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshDesk();
    }
}
