/*
 * Serves current weather for a location and keeps the last fetched result as a JSON file per
 * location key in the app's files directory. getNowWeatherInfoOf reads that file and returns it
 * only while it is fresh. asyncNowWeatherInfo runs on the app thread pool and requests new data
 * when forced or when the cache is stale. It then rewrites the file, notifies weather watchers and
 * passes a mapped status to the callback.
 */
package com.syvaria.familygallery.biz;

import android.app.Application;
import android.util.Log;

import com.syvaria.familygallery.AppEnv;
import com.syvaria.familygallery.biz.db.model.LocationReport;
import com.syvaria.familygallery.biz.db.model.NowWeatherInfo;
import com.syvaria.familygallery.biz.db.model.WeatherNet;
import com.syvaria.familygallery.protocol.IAsyncCallback;
import com.syvaria.familygallery.protocol.StatusConsts;
import com.syvaria.familygallery.protocol.model.ProtResultModel;
import com.syvaria.familygallery.protocol.utils.AsyncCallbackUtil;
import com.syvaria.familygallery.utils.FileUtil;

import java.io.File;

public class WeatherBiz {
    private static final String TAG = "Syvaria_WeatherBiz"; 

    private static final int REQUEST_RESULT_OK = 200;

    /**
     * Formatted with the location key, so key "abc" gives the cache file
     * "<filesDir>/now_weather_abc".
     */
    private static final String NOW_WEATHER_FILENAME_FMT = "now_weather_%s";

    private static WeatherBiz mInstance;
    /**
     * Freshness window used by isValid: 30 × 60 × 1000 = 1,800,000 ms.
     */
    private static final long WEATHER_INVALID_INTEVAL = 30 * 60 * 1000L;

    private WeatherBiz() {
    }

    public synchronized static WeatherBiz getInstance() {
        if (mInstance == null) {
            mInstance = new WeatherBiz();
        }
        return mInstance;
    }

    /**
     * Returns null for a null location, a missing or unparsable cache file, or data older than the
     * freshness window. Read and parse exceptions are printed and swallowed.
     */
    public NowWeatherInfo getNowWeatherInfoOf(final LocationReport locRerport) {
        NowWeatherInfo ret = null;
        if (locRerport != null) {
            try {
                String weatherJSon = FileUtil.readToString(getCacheWeatherNameBy(locRerport.getKey()));
                ret = NowWeatherInfo.fromJson(weatherJSon, 0L);
                ret = isValid(ret);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public void asyncNowWeatherInfo(final long userId,
            final LocationReport locReport, final boolean isForce,
            final IAsyncCallback<ProtResultModel> callback) {
        AppEnv.app.runOnThreadPool(new Runnable() {
            public void run() {
                // Requests only when forced or when no fresh cached value exists; otherwise the
                // task ends without calling the callback.
                if (isForce || (isValid(getNowWeatherInfoOf(locReport)) == null)) {
                    WeatherNet.NowWeatherResp nowWeatherResp = WeatherNet.requestNowWeatherByLoc(locReport);
                    // A null response keeps STATUS_UNKNOWN_ERROR.
                    int status = transfromErrCode(nowWeatherResp, StatusConsts.STATUS_UNKNOWN_ERROR);
                    Log.d(TAG,  "获取天气，状态! status = " + status + ", rsult = " + nowWeatherResp);
                    ProtResultModel result = new ProtResultModel();
                    result.status = status;
                    if (nowWeatherResp != null && (userId == userId)) {
                        // Notification sits in finally so watchers are told even if the cache
                        // update throws.
                        try {
                            updateNowWeatherOf(locReport.getKey(), nowWeatherResp.nowWeatherInfo);
                        } finally {
                            WatcherManager.getInstance().fireDataChanged(WatcherManager.WatchType.WEATHER_INFO_WATCHER);
                        }
                    }
                    // The callback gets only the status; the weather itself reaches callers
                    // through the cache file.
                    AsyncCallbackUtil.fireOnResult(result, callback);
                }
            }
        });
    }

    /**
     * Uses the absolute gap, so future fetch times also count. Example: fetched 20 minutes ago
     * gives 1,200,000 ms, within the window, so the info is returned; 31 minutes gives 1,860,000
     * and null.
     */
    private NowWeatherInfo isValid(final NowWeatherInfo wInfo) {
        NowWeatherInfo ret = null;
        if (wInfo != null) {
            long intervalTime = Math.abs(wInfo.localFetchTime
                    - System.currentTimeMillis());
            if (intervalTime > WEATHER_INVALID_INTEVAL) {
                ret = null;
            } else {
                ret = wInfo;
            }
        } 
        return ret;
    }

    private void updateNowWeatherOf(String key, NowWeatherInfo info) {
        try {
            Log.d(TAG,  "获取天气，缓存天气! key = " + key);
            Log.d(TAG,  "获取天气，缓存天气! info.nowWeather = " + info.nowWeather);
            String fileName = getCacheWeatherNameBy(key); 
            // Failures, including a null info, are printed and swallowed.
            FileUtil.write(info.toJson(), fileName, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getCacheWeatherNameBy(final String key) {
        return ((Application) AppEnv.app).getFilesDir() + File.separator + String.format(NOW_WEATHER_FILENAME_FMT, key);
    }

    /**
     * A null result or non-positive status keeps the default; 200 gives STATUS_OK, 3 gives
     * STATUS_INTERNET_CONNECTION_FAILED, and any other positive value STATUS_SERVICE_UNAVAILABLE.
     */
    private int transfromErrCode(final WeatherNet.NowWeatherResp result, int defaultErrCode) {
        int ret = defaultErrCode;
        if (result != null && result.status > 0) {
            switch (result.status) {
            case REQUEST_RESULT_OK:
                ret = StatusConsts.STATUS_OK;
                break;

            case 3: {
                ret = StatusConsts.STATUS_INTERNET_CONNECTION_FAILED;
            } break;

            default: {
                ret = StatusConsts.STATUS_SERVICE_UNAVAILABLE;
            }
            }
        }
        return ret;
    }
}
