package com.syvaria.family.ui.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class EditTimeReceiver extends BroadcastReceiver {
    private final EditHomeActivity activity;

    EditTimeReceiver(EditHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshDesk();
    }
}
