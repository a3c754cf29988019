package com.syvaria.home.foundation.weather;

import android.content.Context;
import android.content.Intent;

/**
 * Weather on MIUI: the system's own weather app, else the bundled one.
 */
public class MiuiWeather implements IWeather {

    private static final String MIUI_WEATHER_PACKAGE = "com.miui.weather2";

    private Context mContext;

    public MiuiWeather(Context context) {
        this.mContext = context;
    }

    @Override
    public Intent getWeatherIntent(Context context) {
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(MIUI_WEATHER_PACKAGE);
        if (intent == null) {
            intent = new GeneralWeather().getWeatherIntent(context);
        }
        return intent;
    }
}
