/*
 * Abstraction over how to get an Intent that opens a weather screen.
 */
package com.syvaria.home.foundation.weather;

import android.content.Context;
import android.content.Intent;

public interface IWeather {

    public Intent getWeatherIntent(Context context);
}
