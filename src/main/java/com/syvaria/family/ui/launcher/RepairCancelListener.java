package com.syvaria.family.ui.launcher;

import android.view.View;

final class RepairCancelListener implements View.OnClickListener {
    private final RepairNetworkActivity activity;

    RepairCancelListener(RepairNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
