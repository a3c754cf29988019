/*
 * Exchanges weather data with a separate weather component through intents. sendBroadcast starts
 * the weather service and broadcasts a request carrying this package name, and onChanged turns the
 * reply intent into a WeatherInfo and hands it to LauncherModel. mFailedTime links the two:
 * onChanged sets it on the first empty reply and clears it on a good one, and sendBroadcast uses
 * it to hold back requests after a failure.
 */
package com.syvaria.home.foundation;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvaria.home.biz.LauncherModel;
import com.syvaria.home.biz.model.WeatherInfo;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.tools.PlatformProxy;

import java.util.Calendar;

public class WeatherAdapter {
	
	private final static JLogger logger = JLogger.getLogger("WeatherAdapter");
	private static final Object sInstanceLocker = new Object();
	private final static String ACTION_GET_WEATHER_INFO = "com.syvaria.action.GET_WEATHER_INFO";
	private final static String EXTRA_CALLER_PACKAGE = "extra_package";
	private final static int FAILED_DELAY_TIME = 1000*60*10;//失败后重新请求的间隔

	private final static String WEATHER_BD_ACTION_REAL_TEMP = "realTemp";
	private final static String WEATHER_BD_ACTION_REAL_WEATHER = "realWeather";
	private final static String WEATHER_BD_ACTION_TEMP = "tempStamp";
	private final static String WEATHER_BD_ACTION_CITY_NAME = "cityName";
	private final static String WEATHER_BD_ACTION_BG_ID = "bgId";

	
	private static volatile WeatherAdapter sInstance = null;
	private long mFailedTime= 0;
	
	public static WeatherAdapter getInstance() {
		if (sInstance == null) {
			synchronized (sInstanceLocker) {
				if (sInstance == null) {
					sInstance = new WeatherAdapter();
				}
			}
		}
		return sInstance;
	}
	
	private WeatherAdapter() {
		
	}
	
	public void onChanged(Context context, Intent intent) {
		logger.debug("onChanged intent="+intent);
		WeatherInfo weather =null;
		try {
			// A missing or empty realTemp counts as a failed reply, and null is still passed to
			// updateWeatherInfo; bgId falls back to -1 when absent.
			if(!TextUtils.isEmpty(intent.getStringExtra(WEATHER_BD_ACTION_REAL_TEMP)))
			{
				weather = new WeatherInfo();
				weather.realTemp =  intent.getStringExtra(WEATHER_BD_ACTION_REAL_TEMP);
				weather.realWeather =  intent.getStringExtra(WEATHER_BD_ACTION_REAL_WEATHER);
				weather.tempStamp =  intent.getStringExtra(WEATHER_BD_ACTION_TEMP);
				weather.city = intent.getStringExtra(WEATHER_BD_ACTION_CITY_NAME);
				weather.bgId = intent.getIntExtra(WEATHER_BD_ACTION_BG_ID,-1);
				weather.updateDate = Calendar.getInstance().getTimeInMillis();
			}
			if(weather == null){
				// Keeps the time of the first failure in a streak, so later empty replies do not
				// push the retry window back.
				if(mFailedTime == 0){
					mFailedTime = Calendar.getInstance().getTimeInMillis();
				}
			}else{
				mFailedTime =0;
			}
			logger.debug("weather="+weather+" mFailedTime="+mFailedTime);
			LauncherModel.getInstance().updateWeatherInfo(weather);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void sendBroadcast(Context context) {
		long curTime = Calendar.getInstance().getTimeInMillis();
		// Example: a first failure at T blocks requests until T plus 600000 ms, which is ten
		// minutes; after that every call goes through until a good reply resets mFailedTime to 0.
		if(mFailedTime==0||((mFailedTime+FAILED_DELAY_TIME)<=curTime)){
			try {
			Intent w = new Intent();
			w.setAction("com.syvaria.weather.action.STARTWEATHER");
			// A failure to start the service is only logged, and the request broadcast below is
			// still sent.
			PlatformProxy.startService(context, w);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent intent = new Intent();
			intent.setAction(ACTION_GET_WEATHER_INFO);
			intent.putExtra(EXTRA_CALLER_PACKAGE, context.getPackageName());
			context.sendBroadcast(intent);
		}
	}
	
}
