/*
 * Process-wide holder that picks one IWeather implementation by OEM type when it is first prepared
 * and then forwards intent requests to it. prepare must run before getInstance, which otherwise
 * returns null; later prepare calls keep the first instance and its context.
 */
package com.syvaria.home.foundation.weather;

import android.content.Context;
import android.content.Intent;

import com.syvaria.common.sdk.oem.OemManager;
import com.syvaria.common.sdk.oem.OemType;

public class WeatherManager {
    private static final Object _instanceLocker = new Object();
    private static volatile WeatherManager _instance;

    /**
     * Double-checked locking on a volatile field, so concurrent prepare calls create only one
     * manager.
     */
    public static void prepare(Context context) {
        if (_instance == null) {
            synchronized (_instanceLocker) {
                if (_instance == null) {
                    _instance = new WeatherManager(context);
                }
            }
        }
    }

    public static WeatherManager getInstance() {
        return _instance;
    }

    private Context mContext;
    private IWeather mWeather;

    private WeatherManager(Context context) {
        this.mContext = context;
        this.createWeather();
    }

    public Intent getWeatherIntent(Context context) {
        return mWeather.getWeatherIntent(context);
    }

    private void createWeather() {
        // The REDMI OEM type gets MiuiWeather, built with the stored context; every other type
        // gets GeneralWeather.
        if (OemManager.getInstance().getOemType() == OemType.REDMI) {
            this.mWeather = new MiuiWeather(this.mContext);
        } else {
            this.mWeather = new GeneralWeather();
        }
    }
}
