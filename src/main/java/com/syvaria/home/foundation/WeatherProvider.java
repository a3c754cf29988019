/*
 * Keeps one process-wide provider that owns a background looper thread and an HTTP fetcher, and
 * posts a weather download onto that thread when asked. A synchronized busy flag allows one
 * download at a time. The flag is set when the task is posted and cleared by the fetcher's error
 * or completion callback. The weather and area getters return new empty values and do not read
 * downloaded data.
 */
package com.syvaria.home.foundation;

import android.os.Handler;
import android.os.HandlerThread;

import com.syvaria.home.launcher.util.http.HttpContent;
import com.syvaria.home.launcher.util.http.HttpFetcher;
import com.syvaria.home.launcher.util.http.HttpReq;

public class WeatherProvider {
    private static final String WEATHER_URL = "http://******";

    private static final Object sInstanceLocker = new Object();
    /**
     * Being volatile lets the double-checked locking in getInstance publish a fully built
     * instance.
     */
    private static volatile WeatherProvider sInstance = null;

    public static class Weather {
        public String weather;
        public String minTemperature;
        public String maxTemperature;
        public String wind;
        public String windDirection;

        public String area;
    }

    private HandlerThread mThread;
    private Handler mHandler;
    private HttpFetcher mFetcher;

    public static WeatherProvider getInstance() {
        if (sInstance == null) {
            synchronized (sInstanceLocker) {
                // This second check stops two threads that both saw null from each creating a
                // provider and its thread.
                if (sInstance == null) {
                    sInstance = new WeatherProvider();
                }
            }
        }

        return sInstance;
    }

    private WeatherProvider() {
        mThread = new HandlerThread("weather-thread");
        // The thread must be started before getLooper, which hands back the looper only once the
        // thread runs.
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        mFetcher = new HttpFetcher();
    }

    public Weather getTodayWeather() {
        Weather weather = new Weather();
        return weather;
    }

    public String getArea() {
        return "";
    }


    ///////download weather str from internet////////
    private boolean isFetching = false;

    public void fetch() {
        // Calls made while the flag is set are dropped, not queued.
        synchronized (this) {
            if (!isFetching) {
                mHandler.removeCallbacks(fetchTask);
                mHandler.post(fetchTask);
                isFetching = true;
            }
        }
    }

    private Runnable fetchTask = new Runnable() {
        @Override
        public void run() {
            String url = String.format(WEATHER_URL, "");
            HttpReq httpRes = new HttpReq(url, null);

            mFetcher.request(httpRes, new HttpFetcher.IHttpCallback() {
                @Override
                public void progress(int totalSize, int downloadedSize) {

                }

                @Override
                public void error(Exception e) {
                    // Locks the same monitor as fetch, so the next fetch call sees the reset.
                    synchronized (WeatherProvider.this) {
                        isFetching = false;
                    }

                }

                @Override
                public void completed(HttpContent httpContent) {
                    synchronized (WeatherProvider.this) {
                        // The content is not stored; only the busy flag is cleared.
                        isFetching = false;
                    }

                }
            });
        }
    };
}
