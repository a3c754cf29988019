/*
 * Answers weather requests from other packages. On the GET_WEATHER_INFO action with a caller
 * package, it sends the cached weather of the first city straight to that package through
 * WeatherInfoSender, then asks Biz to refresh that city. Now weather is refreshed first when it is
 * requested or when a local city has no resolved real trait yet, and a full refresh follows only
 * after a non-negative result. Otherwise a full refresh runs alone when it is wanted.
 */
package com.syvaria.weather.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.syvaria.weather.bean.CityTrait;
import com.syvaria.weather.biz.Biz;
import com.syvaria.weather.biz.IBiz;
import com.syvaria.weather.biz.IResultSink;
import com.syvaria.weather.util.LogUtil;

public class WeatherInfoReceiver extends BroadcastReceiver {

  private static final String TAG = "Syvaria_WeatherInfoReceiver";
  
  private static final String EXTRA_WANT_NOW_WEATHER = "want_now_weather";
  private static final String EXTRA_WANT_WEATHER = "want_weather";
  private static final String ACTION_GET_WEATHER_INFO = "com.syvaria.action.GET_WEATHER_INFO";
  private static final String EXTRA_CALLER_PACKAGE = "extra_package";
  
  @Override
  public void onReceive(Context context, Intent intent) {
    Log.d(TAG, "onReceive get intent = " + intent);
    if (intent == null || !ACTION_GET_WEATHER_INFO.equals(intent.getAction())) {
      return;
    }
    Log.d(TAG, "onReceive, Send weather info broadcast...");
    String callerPackage = intent.getStringExtra(EXTRA_CALLER_PACKAGE);
    // Without a caller package, nothing is sent or refreshed and the service is not kept alive.
    if (callerPackage == null || callerPackage.length() == 0) {
      return;
    }
    // Taken on receipt, not when the class loads: the weather data lives in the :weather process's
    // WeatherApp, which a receiver instance made elsewhere does not have.
    final IBiz biz = Biz.getInstance();
    WeatherInfoSender.getInstance().sendBroadcast(callerPackage);
    final CityTrait mainCityTrait = biz.getExistCityTraitAt(0);
    if (mainCityTrait != null) {
      // Both extras default to true, so a bare request refreshes now weather first and then
      // everything.
      final boolean wantNowWeather = intent.getBooleanExtra(EXTRA_WANT_NOW_WEATHER, true);
      final boolean wantWeather = intent.getBooleanExtra(EXTRA_WANT_WEATHER, true);
      boolean hasRealDataBack = true;
      // A local city whose real trait has not resolved yet forces the now-weather refresh, with
      // the third argument set to true.
      if (mainCityTrait.isLocal() && biz.getCityRealTraitOf(mainCityTrait.cityId) == null) {
        hasRealDataBack = false;
      }
      if (wantNowWeather || !hasRealDataBack) {
        LogUtil.info(TAG, "分部刷新数据");
        biz.tryRefreshNowWeatherOf(mainCityTrait.cityId,
            false, !hasRealDataBack, new IResultSink() {
              
              @Override
              public void onResult(int resultStatus) {
                if (resultStatus >= 0 && wantWeather) {
                  biz.tryRefreshWeatherOf(mainCityTrait.cityId, false, null);
                }
              }
            });
      } else if (wantWeather) {
        LogUtil.info(TAG, "刷新所有数据");
        biz.tryRefreshWeatherOf(mainCityTrait.cityId, false, null);
      }
    }
    WeatherService.keepServiceAlive(context);
  }

}
