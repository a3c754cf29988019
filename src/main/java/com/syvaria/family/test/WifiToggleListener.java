package com.syvaria.family.test;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;

final class WifiToggleListener implements View.OnClickListener {
    private final TestSystemSettingActivity activity;

    WifiToggleListener(TestSystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(!wifi.isWifiEnabled());
        activity.recreate();
    }
}
