package com.syvaria.family.ui.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TtsInitReceiver extends BroadcastReceiver {
    private final InitTtsActivity activity;

    TtsInitReceiver(InitTtsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onInitResult(true);
    }
}
