/*
 * Keeps one cached day-weather record per city and publish day in SQLite through a shared
 * WeatherDbhelper. Both public methods are synchronized on the class and rebuild the helper when
 * it is missing or its database file no longer exists, so prepare only opens the database early
 * and is not required first. Records are written as JSON under a day tag taken from the publish
 * time, and read back by city and tag.
 */
package com.syvaria.weather.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.syvaria.weather.WeatherApp;
import com.syvaria.weather.bean.DayWeatherInfo;
import com.syvaria.weather.util.TimeUtil;

public class WeatherDbUtil {
    private static WeatherDbhelper mDbhelper;

    public static void prepare() {
        mDbhelper = new WeatherDbhelper(WeatherApp.getInstance());
    }

    /**
     * Returns true only when replace yields a positive row ID; a failed write returns -1 and so
     * gives false.
     */
    public static synchronized boolean insertOrUpdate(String cityId, DayWeatherInfo weatherInfo) {
        if (mDbhelper == null || !mDbhelper.isValid()) {
            if (mDbhelper != null) {
                mDbhelper.close();
            }
            mDbhelper = new WeatherDbhelper(WeatherApp.getInstance());
        }

        long id = mDbhelper.insertOrUpdate(convertToValue(cityId, weatherInfo));
        return id > 0;
    }

    /**
     * Returns null when no row matches the city and tag; otherwise only the first row's JSON
     * column is parsed.
     */
    public static synchronized DayWeatherInfo queryYestodayWeather(String cityId, String dateTag) {
        if (mDbhelper == null || !mDbhelper.isValid()) {
            if (mDbhelper != null) {
                mDbhelper.close();
            }
            mDbhelper = new WeatherDbhelper(WeatherApp.getInstance());
        }

        Cursor cursor = null;
        try {
            cursor = mDbhelper.query(cityId, dateTag);
            if (cursor != null && cursor.moveToFirst()) {
                String json = cursor.getString(cursor.getColumnIndex(WeatherDbhelper.TB_DAYWEATHER.COLUMN_WEATHER_INFO));
                DayWeatherInfo weatherInfo = DayWeatherInfo.fromJson(json, 0, 0);
                return weatherInfo;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }


    /**
     * The day tag comes from publishTime, not localFetchTime, so a second fetch of the same
     * publication day overwrites the earlier row instead of adding one.
     */
    private static ContentValues convertToValue(String cityId, DayWeatherInfo weatherInfo) {
        ContentValues values = new ContentValues();
        values.put(WeatherDbhelper.TB_DAYWEATHER.COLUMN_CITY_ID, cityId);
        values.put(WeatherDbhelper.TB_DAYWEATHER.COLUMN_DATE_TAG, TimeUtil.getDateTag(weatherInfo.publishTime));
        values.put(WeatherDbhelper.TB_DAYWEATHER.COLUMN_DATE, weatherInfo.localFetchTime);
        values.put(WeatherDbhelper.TB_DAYWEATHER.COLUMN_WEATHER_INFO, weatherInfo.toJson());

        return values;
    }
}
