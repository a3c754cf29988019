package com.syvaria.family.ui.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TimeReceiver extends BroadcastReceiver {
    private final HomeActivity activity;

    TimeReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshDesk();
    }
}
