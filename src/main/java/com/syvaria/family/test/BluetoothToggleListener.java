package com.syvaria.family.test;

import android.bluetooth.BluetoothAdapter;
import android.view.View;

final class BluetoothToggleListener implements View.OnClickListener {
    private final TestSystemSettingActivity activity;

    BluetoothToggleListener(TestSystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            if (adapter.isEnabled()) {
                adapter.disable();
            } else {
                adapter.enable();
            }
        }
        activity.recreate();
    }
}
