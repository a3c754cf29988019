package com.syvaria.weather;

import android.app.Application;
import android.content.Context;

import com.syvaria.global.tts.TTSManager;
import com.syvaria.weather.util.LauncherConfig;

/**
 * The :weather process's Application, created by the launcher's ProcessManager; the weather code
 * reaches its Context through getInstance().
 */
public class WeatherApp extends Application {
  private static WeatherApp mInstance;

  public WeatherApp() {
    mInstance = this;
  }

  @Override
  public void attachBaseContext(Context base) {
    super.attachBaseContext(base);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    mInstance = this;
    LauncherConfig.prepare(this);
    TTSManager.prepare(this);
  }

  public static WeatherApp getInstance() {
    return mInstance;
  }
}
