package com.syvaria.family.ui.launcher;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the network settings of the phone.
 */
final class RepairOkListener implements View.OnClickListener {
    private final RepairNetworkActivity activity;

    RepairOkListener(RepairNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
