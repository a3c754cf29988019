package com.syvaria.weather.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the :weather process alive for the launcher's weather clock: while it runs,
 * WeatherInfoSender watches the weather data and broadcasts every change.
 */
public class WeatherService extends Service {
  public static final String ACTION_START_WEATHER = "com.syvaria.weather.action.STARTWEATHER";

  public static void keepServiceAlive(Context context) {
    Intent intent = new Intent(ACTION_START_WEATHER);
    intent.setClass(context, WeatherService.class);
    context.startService(intent);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    WeatherInfoSender.getInstance();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    return START_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
