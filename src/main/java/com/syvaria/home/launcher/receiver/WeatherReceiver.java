/*
 * Forwards each broadcast, with its context and intent, to WeatherAdapter.onChanged; when the
 * build flag ENABLE_LAUNCHER_WEATHER is off, it does nothing.
 */
package com.syvaria.home.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvaria.home.BuildInfo;
import com.syvaria.home.foundation.WeatherAdapter;

public class WeatherReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!BuildInfo.ENABLE_LAUNCHER_WEATHER) {
            return;
        }
        WeatherAdapter.getInstance().onChanged(context, intent);
    }
}
