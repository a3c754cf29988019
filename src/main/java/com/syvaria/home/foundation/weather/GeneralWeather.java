/*
 * Default weather provider that builds an explicit intent for the weather app's main activity,
 * whose class is loaded by name at runtime.
 */
package com.syvaria.home.foundation.weather;

import android.content.Context;
import android.content.Intent;

public class GeneralWeather implements IWeather {

    private static final String WEATHER_CLASS_NAME = "com.syvaria.weather.ui.MainActivity";

    @Override
    public Intent getWeatherIntent(Context context) {
        Intent intent = null;
        try {
            // If Class.forName cannot load the class, the exception is swallowed and null is
            // returned.
            intent = new Intent(context, Class.forName(WEATHER_CLASS_NAME));
        } catch (Exception e) {
        }
        return intent;
    }
}
