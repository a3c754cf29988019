/*
 * Builds a WEATHER_BROADCAST intent from Biz's cached data for the city at index 0. The intent
 * carries the real city name, whether the city is auto-located, the current temperature and
 * weather with their getWeatherDesc category as bgId, and today's merged temperature range; any
 * extra whose data is missing is left out. A non-empty package gets the intent at once, restricted
 * to that package, while a null or empty one schedules an unrestricted broadcast on the main
 * thread after a delay. The watcher registered in the constructor sends through the same path
 * whenever data changes.
 */
package com.syvaria.weather.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.syvaria.weather.WeatherApp;
import com.syvaria.weather.bean.CityTrait;
import com.syvaria.weather.bean.DayWeatherInfo;
import com.syvaria.weather.bean.NowWeatherInfo;
import com.syvaria.weather.biz.Biz;
import com.syvaria.weather.biz.IBiz;
import com.syvaria.weather.biz.IBizWatcher;
import com.syvaria.weather.util.LogUtil;

/**
 * Singleton that broadcasts the weather of the city at index 0. It also rebroadcasts to
 * "com.syvaria.family" on every data change.
 */
public class WeatherInfoSender {

  private static final String TAG = "Syvaria_WeatherInfoSender";
  private static final String WEATHER_SEND_BD_ACTION = "com.syvaria.weather.WEATHER_BROADCAST";
  private static final String WEATHER_BD_ACTION_CITY_NAME = "cityName";
  private static final String WEATHER_BD_ACTION_CITY_IS_AUTOLOC = "isAutoLoc";
  private static final String WEATHER_BD_ACTION_REAL_TEMP = "realTemp";
  private static final String WEATHER_BD_ACTION_REAL_WEATHER = "realWeather";
  private static final String WEATHER_BD_ACTION_BG_ID = "bgId";
  private static final String WEATHER_BD_ACTION_TEMP = "tempStamp";
  
  /**
   * Delay in milliseconds before the unrestricted broadcast runs.
   */
  private static final long BROADCAST_TO_ALL_DELAY = 5000;
  
  private static Object msInstanceLock = WeatherInfoSender.class;
  /**
   * Declared volatile so the double-checked read in getInstance sees a fully built instance.
   */
  private static volatile WeatherInfoSender msInstance;
  
  private final IBiz mBiz = Biz.getInstance();
  
  private final Handler mMainHandler = new Handler(Looper.getMainLooper());
  
  private final IBizWatcher BIZ_WATCHER = new IBizWatcher() {
    
    @Override
    public void onDataChanged() {
      sendBroadcast("com.syvaria.family");
    }
  };
  
  // 延迟后向所有接收方发送广播
  private final Runnable BROADCAST_TO_ALL_R = new Runnable() {

    @Override
    public void run() {
      // Posting the same Runnable several times queues several copies; the first to run removes
      // the rest. For example, calls at 0 s and 2 s yield a single broadcast at 5 s.
      mMainHandler.removeCallbacks(this);
      doSendBroadcast(null);
    }
    
  };
  
  public static WeatherInfoSender getInstance() {
    if (msInstance == null) {
      synchronized (msInstanceLock) {
        if (msInstance == null) {
          msInstance = new WeatherInfoSender();
        }
      }
    }
    return msInstance;
  }
  
  private WeatherInfoSender() {
    mBiz.registerWatcher(BIZ_WATCHER);
  }
  
  public void sendBroadcast(String destPkg) {
    if (destPkg == null || destPkg.length() == 0) {
      mMainHandler.postDelayed(BROADCAST_TO_ALL_R, BROADCAST_TO_ALL_DELAY);
    } else {
      doSendBroadcast(destPkg);
    }
  }
  
  private void doSendBroadcast(String destPkg) {
    LogUtil.info(TAG, "Send broadcast and received destPkg is " + destPkg);
    CityTrait cityTrait = mBiz.getExistCityTraitAt(0);
    // With no city at index 0, no broadcast is sent at all.
    if (cityTrait == null) {
      return;
    }
    CityTrait realTrait = mBiz.getCityRealTraitOf(cityTrait.cityId);
    NowWeatherInfo nowInfo = mBiz.getNowWeatherOf(cityTrait.cityId);
    DayWeatherInfo todayWeather = mBiz.getDayWeatherOf(cityTrait.cityId, 0);
    Intent intent = new Intent(WEATHER_SEND_BD_ACTION);
    if (destPkg != null && destPkg.length() != 0) {
      intent.setPackage(destPkg);
    }
    if (realTrait != null) {
      LogUtil.info(TAG, "realCityTrait.cityName " + realTrait.cityName);
      LogUtil.info(TAG, "城市名称： " + realTrait.cityName);
      intent.putExtra(WEATHER_BD_ACTION_CITY_NAME, realTrait.cityName);
    }
    intent.putExtra(WEATHER_BD_ACTION_CITY_IS_AUTOLOC, cityTrait.isLocal());
    if (nowInfo != null) {
      intent.putExtra(WEATHER_BD_ACTION_REAL_TEMP, nowInfo.nowTemp);
      intent.putExtra(WEATHER_BD_ACTION_REAL_WEATHER, nowInfo.nowWeather);
      LogUtil.info(TAG, "实时温度： " + nowInfo.nowTemp);
      LogUtil.info(TAG, "实时天气： " + nowInfo.nowWeather);
      // bgId carries the category code, not a drawable id, and is -1 when nowWeather is empty.
      int bgId = WeatherDescHelper.getWeatherDesc(nowInfo.nowWeather);
      LogUtil.info(TAG, "天气背景： " + bgId);
      intent.putExtra(WEATHER_BD_ACTION_BG_ID, bgId);
    }
    if (todayWeather != null) {
      // getMergeTemp puts the lower value first and throws if either temperature is not an
      // integer.
      String temp = WeatherDescHelper.getMergeTemp(todayWeather.minTemp,
          todayWeather.maxTemp);
      LogUtil.info(TAG, "温度变化： " + temp);
      intent.putExtra(WEATHER_BD_ACTION_TEMP, temp);
    }
    WeatherApp.getInstance().sendBroadcast(intent);
  }

}
