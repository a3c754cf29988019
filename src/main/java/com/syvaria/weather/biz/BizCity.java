/*
 * Keeps one city's weather state: the resolved real city, the current conditions and the forecast.
 * This state is loaded from WeatherDB at construction and refreshed through WeatherNet on demand.
 * For a local city, the real city is found through AutoLoc or the now-weather response and then
 * persisted; for any other city it is the city itself. tryRefreshNowWeather and tryRefreshWeather
 * each allow one request in flight through a flag, answer through Biz.fireOnResult and call
 * Biz.fireOnDataChanged once a response is applied. Shared fields are guarded by the instance
 * lock, which the response callbacks also take.
 */
package com.syvaria.weather.biz;

import android.util.Pair;

import com.syvaria.weather.WeatherApp;
import com.syvaria.weather.bean.CityStatus;
import com.syvaria.weather.bean.CityTrait;
import com.syvaria.weather.bean.LocInfo;
import com.syvaria.weather.bean.NowWeatherInfo;
import com.syvaria.weather.bean.WeatherInfo;
import com.syvaria.weather.model.AutoLoc;
import com.syvaria.weather.model.WeatherDB;
import com.syvaria.weather.model.WeatherNet;
import com.syvaria.weather.util.LogUtil;
import com.syvaria.weather.util.TimeUtil;

public class BizCity {

    private static final String TAG = "Syvaria_BizCity";

    private static final String FETCH_NOW_WEATHER_THREAD_NAME_FMT =
            "fetch now-weather thread: %s";

    /**
     * One hour in milliseconds (60*60*1000 = 3,600,000); isNowWeatherGood compares the current
     * conditions' localFetchTime against this span.
     */
    private static final long NOW_WEATHER_GOOD_TIMESPAN = 60 * 60 * 1000L;

    private static final String FETCH_WEATHER_THREAD_NAME_FMT =
            "fetch weather thread: %s";

    /**
     * Four hours (4*60*60*1000 = 14,400,000 ms), the span isWeatherGood applies to the forecast's
     * localFetchTime.
     */
    private static final long WEATHER_GOOD_TIMESPAN = 4 * 60 * 60 * 1000L;

    /**
     * Span that isRealTraitGood passes to TimeUtil.isNowTimeout for a local city's resolved trait,
     * set to the largest long.
     */
    private static final long LOCAL_CITY_REAL_TRAIT_GOOD_TIMESPAN = Long.MAX_VALUE;

    private final Biz mBiz;

    /**
     * The city as added; when isLocal() is true, the actual city is tracked separately in
     * mRealTrait.
     */
    private final CityTrait mCityTrait;
    private final WeatherNet mWeatherNet;
    private final WeatherDB mWeatherDB;

    /**
     * The lock is the instance itself, so outside code synchronizing on a BizCity contends with
     * every method here.
     */
    private final Object mCityLock = this;

    /**
     * Resolved city whose cityId keys every DB and network lookup; it is null for a local city
     * until located. mRealTraitTime records when it was set and is 0 when unknown or not local.
     */
    private CityTrait mRealTrait = null;
    private long mRealTraitTime = 0;
    private NowWeatherInfo mNowWeatherInfo = null;
    private WeatherInfo mWeatherInfo = null;

    /**
     * Each flag is set before a request starts and cleared only in doNowWeatherDone or
     * doWeatherDone, so a refresh asked for while one is in flight is answered with 9 instead.
     */
    private boolean mNowWeatherRefreshing = false;
    private boolean mWeatherRefreshing = false;

    /**
     * These flags separate "never attempted" from "attempted without result" for getStatus: with
     * no data, true gives LOCATION_FAILED or DATA_ERROR and false gives NOT_OCCUR.
     */
    private boolean mRealTraitOccur = false;
    private boolean mNowWeatherInfoOccur = false;

    public BizCity(Biz biz, CityTrait cityTrait) {
        mBiz = biz;
        mCityTrait = cityTrait;
        mWeatherNet = mBiz.innerGetWeatherNet();
        mWeatherDB = mBiz.innerGetWeatherDB();

        // A local city restores the last resolved city and its time from the DB; when none was
        // stored, the occur flag is still read from the DB.
        if (mCityTrait.isLocal()) {
            Pair<CityTrait, Long> realTrait = mWeatherDB.queryRealLocalCityTrait();
            mRealTrait = realTrait != null ? realTrait.first : null;
            mRealTraitTime = realTrait != null ? realTrait.second : 0;
            mRealTraitOccur = mRealTrait != null ? true : mWeatherDB.queryRealLocalCityTraitOccur();
        } else {
            mRealTrait = mCityTrait;
            mRealTraitTime = 0;
        }
        // Cached data is loaded only once a real city is known; the now-weather occur flag is true
        // whenever cached current data exists.
        if (mRealTrait != null) {
            mNowWeatherInfo = mWeatherDB.queryNowWeatherOf(mRealTrait.cityId);
            mWeatherInfo = mWeatherDB.queryWeatherOf(mRealTrait.cityId);
            mNowWeatherInfoOccur = mNowWeatherInfo == null ? mWeatherDB.queryNowWeatherOccurOf(mRealTrait.cityId) : true;
        }
    }

    public CityTrait getRealTrait() {
        synchronized (mCityLock) {
            return mRealTrait;
        }
    }

    public NowWeatherInfo getNowWeatherInfo() {
        synchronized (mCityLock) {
            return mNowWeatherInfo;
        }
    }

    public WeatherInfo getWeatherInfo() {
        synchronized (mCityLock) {
            return mWeatherInfo;
        }
    }

    /**
     * The checks run in order: an unresolved local city first, then missing current conditions;
     * the forecast does not affect the status.
     */
    public CityStatus getStatus() {
        synchronized (mCityLock) {
            if (mCityTrait.isLocal() && mRealTrait == null) {
                return mRealTraitOccur ? CityStatus.LOCATION_FAILED : CityStatus.NOT_OCCUR;
            }
            if (mNowWeatherInfo == null) {
                return mNowWeatherInfoOccur ? CityStatus.DATA_ERROR : CityStatus.NOT_OCCUR;
            }
            return CityStatus.READY;
        }
    }

    /**
     * Answers 9 if a now-weather refresh is in flight, or 1 if it is not forced and the data is
     * still fresh; otherwise the answer comes later from a request callback.
     */
    public void tryRefreshNowWeather(boolean force, final IResultSink resultSink, boolean locate) {
        synchronized (mCityLock) {
            if (mNowWeatherRefreshing) {
                mBiz.fireOnResult(resultSink, 9);
                return;
            }

            // Locating takes precedence, and its callback continues into reqNowWeather with the
            // location, so both steps share one refreshing flag.
            if (needLoc(force, locate)) {
                LogUtil.info(TAG, "真的刷新定位信息");
                mNowWeatherRefreshing = true;
                runAutoLoc(resultSink);
            } else if (force || !isNowWeatherGood()) {
                LogUtil.info(TAG, "真的刷新实时数据");
                mNowWeatherRefreshing = true;
                reqNowWeather(null, resultSink);
            } else {
                mBiz.fireOnResult(resultSink, 1);
            }
        }
    }

    /**
     * A local city with no resolved city always locates, even when locate is false; otherwise
     * locating needs locate plus either force or a stale real trait. Non-local cities never
     * locate.
     */
    private boolean needLoc(boolean force, boolean locate){
        if (!mCityTrait.isLocal()) {
            return false;
        }

        if (mRealTrait == null) {
            return true;
        }

        return locate && (force || !isRealTraitGood());
    }

    /**
     * The AutoLoc result is read under the lock; a null location ends the refresh with -1 and
     * leaves the stored data unchanged.
     */
    private void runAutoLoc(final IResultSink resultSink) {
        final AutoLoc autoLoc = new AutoLoc(WeatherApp.getInstance(), mWeatherNet);
        autoLoc.locate(new IResultSink() {
            @Override
            public void onResult(int errCode) {
                synchronized (mCityLock) {
                    LocInfo locInfo = autoLoc.getLocInfo();
                    LogUtil.info(TAG, "runAutoLoc获取定位信息，locInfo = " + locInfo +" errCode="+errCode);
                    if (locInfo == null) {
                        LogUtil.info(TAG, "runAutoLoc获取定位信息失败。。。。。。。。。。");
                        doNowWeatherDone(resultSink, -1, false);
                        return;
                    }
                    LogUtil.info(TAG, "runAutoLoc获取定位信息，locInfo.from = " + locInfo.from);
                    LogUtil.info(TAG, "runAutoLoc获取定位信息，locInfo.prov = " + locInfo.prov);
                    LogUtil.info(TAG, "runAutoLoc获取定位信息，locInfo.district = " + locInfo.district);
                    LogUtil.info(TAG, "runAutoLoc获取定位信息，locInfo.name = " + locInfo.name);
                    LogUtil.info(TAG, "runAutoLoc获取定位信息，locInfo.latitude = " + locInfo.latitude);
                    LogUtil.info(TAG, "runAutoLoc获取定位信息，locInfo.longitude = " + locInfo.longitude);
                    reqNowWeather(locInfo, resultSink);
                }
            }
        }, true);
    }

    private void reqNowWeather(LocInfo locInfo, final IResultSink resultSink) {
        // Asks by location when one is given (byCityTrait is then null), otherwise by the resolved
        // city and then by the added city. Example: a local city with no resolved city and no
        // location is requested with the literal id "$LOCATE". wantRealTrait marks the requests
        // whose response may redefine the real city.
        final CityTrait byCityTrait = locInfo != null ? null : (mRealTrait != null ? mRealTrait : mCityTrait);
        final boolean wantRealTrait = byCityTrait == null || byCityTrait.isLocal();

        WeatherNet.NowWeatherRespCallback callback = new WeatherNet.NowWeatherRespCallback() {
            @Override
            public void onResult(WeatherNet.NowWeatherResp nowWeatherResp) {
                synchronized (mCityLock) {
                    // A null response still counts as an attempt, so getStatus reports DATA_ERROR
                    // rather than NOT_OCCUR.
                    if (nowWeatherResp == null) {
                        mNowWeatherInfoOccur = true;
                        doNowWeatherDone(resultSink, -1, false);
                        return;
                    }

                    boolean realTraitTrulyChanged = false;

                    // A status of 504 without a city clears the resolved city. A changed cityId,
                    // or a cleared city, drops both cached infos so the old city's data is not
                    // kept under the new one.
                    if (wantRealTrait && (nowWeatherResp.cityTrait != null || nowWeatherResp.status == 504)) {
                        if (mRealTrait == null || nowWeatherResp.cityTrait == null || !mRealTrait.cityId.equals(nowWeatherResp.cityTrait.cityId)) {
                            mNowWeatherInfo = null;
                            mWeatherInfo = null;
                            realTraitTrulyChanged = true;
                        }

                        mRealTrait = nowWeatherResp.cityTrait;
                        mRealTraitTime = mRealTrait != null ? System.currentTimeMillis() : 0;

                        mRealTraitOccur = true;

                        // This is written even when mRealTrait is null, in which case the time is
                        // 0.
                        mWeatherDB.updateRealLocalCityTrait(mRealTrait, mRealTraitTime);
                    }

                    if (mRealTrait != null) {
                        if (nowWeatherResp.nowWeatherInfo != null) {
                            mNowWeatherInfo = nowWeatherResp.nowWeatherInfo;

                            mNowWeatherInfoOccur = true;

                            mWeatherDB.updateNowWeatherOf(mRealTrait.cityId, mNowWeatherInfo);
                        }

                        // A different real city: fall back to whatever is cached for it
                        if (realTraitTrulyChanged) {
                            // This only fills gaps, so a now response applied just above is kept.
                            if (mNowWeatherInfo == null) {
                                mNowWeatherInfo = mWeatherDB.queryNowWeatherOf(mRealTrait.cityId);
                                mNowWeatherInfoOccur = mNowWeatherInfo != null ? true : mWeatherDB.queryNowWeatherOccurOf(mRealTrait.cityId);
                            }
                            if (mWeatherInfo == null) {
                                mWeatherInfo = mWeatherDB.queryWeatherOf(mRealTrait.cityId);
                            }
                        }
                    }

                    // Every non-null response reports 0 and fires a data change, even when it
                    // carried no usable data.
                    doNowWeatherDone(resultSink, 0, true);
                }
            }
        };

        if(locInfo != null){
            mWeatherNet.requestNowWeatherByLoc(locInfo, callback);
        }else{
            mWeatherNet.requestNowWeather(byCityTrait.isLocal() ? "$LOCATE" : byCityTrait.cityId, callback);
        }
    }

    /**
     * The flag is cleared before notifying, so a sink or watcher can start the next refresh
     * directly; every caller shown holds the lock here.
     */
    private void doNowWeatherDone(IResultSink resultSink, int errCode, boolean truelyDataChanged) {
        mNowWeatherRefreshing = false;

        mBiz.fireOnResult(resultSink, errCode);
        if (truelyDataChanged) {
            mBiz.fireOnDataChanged();
        }
    }

    public void tryRefreshWeather(boolean force, final IResultSink resultSink) {
        synchronized (mCityLock) {
            if (mWeatherRefreshing) {
                mBiz.fireOnResult(resultSink, 9);
                return;
            }

            // Unlike now-weather, the forecast never triggers locating; it needs an already
            // resolved city.
            if (force || !isWeatherGood()) {
                LogUtil.info(TAG, "真的刷新预报数据");
                mWeatherRefreshing = true;
                reqWeather(resultSink);
            } else {
                mBiz.fireOnResult(resultSink, 1);
            }
        }
    }

    private void reqWeather(final IResultSink resultSink) {
        // Captures the city being requested, so the callback can tell whether a now-weather
        // response changed the real city in the meantime.
        final CityTrait byCityTrait = mRealTrait;
        if (mRealTrait == null) {
            doWeatherDone(resultSink, -1, false);
            return;
        }

        mWeatherNet.requestWeather(mRealTrait.cityId,
                new WeatherNet.WeatherRespCallback() {
                    @Override
                    public void onResult(WeatherNet.WeatherResp weatherResp) {
                        if (weatherResp == null) {
                            doWeatherDone(resultSink, -1, false);
                            return;
                        }

                        synchronized (mCityLock) {
                            if (mRealTrait == null) {
                                doWeatherDone(resultSink, -1, false);
                                return;
                            }
                            // The real city changed while requesting: request again for the new one
                            if (!byCityTrait.cityId.equals(mRealTrait.cityId)) {
                                // The flag is cleared first, or the nested tryRefreshWeather would
                                // answer 9; calling it under the lock works because synchronized
                                // is re-entrant.
                                mWeatherRefreshing = false;
                                tryRefreshWeather(true, resultSink);
                                return;
                            }

                            // A response without a forecast keeps the old forecast and still
                            // reports 0.
                            if (weatherResp.weatherInfo != null) {
                                mWeatherInfo = weatherResp.weatherInfo;

                                mWeatherDB.updateWeatherOf(mRealTrait.cityId, mWeatherInfo);
                            }

                            doWeatherDone(resultSink, 0, true);
                        }
                    }
                });
    }

    private void doWeatherDone(IResultSink resultSink, int errCode, boolean truelyDataChanged) {
        mWeatherRefreshing = false;

        mBiz.fireOnResult(resultSink, errCode);
        if (truelyDataChanged) {
            mBiz.fireOnDataChanged();
        }
    }

    private boolean isRealTraitGood() {
        // Non-local cities never need locating, so their trait always counts as good.
        if (!mCityTrait.isLocal()) {
            return true;
        }
        if (mRealTrait == null) {
            return false;
        }
        return !TimeUtil.isNowTimeout(mRealTraitTime, LOCAL_CITY_REAL_TRAIT_GOOD_TIMESPAN);
    }

    private boolean isNowWeatherGood() {
        if (mNowWeatherInfo == null) {
            return false;
        }

        return !TimeUtil.isNowTimeout(
                mNowWeatherInfo.localFetchTime, NOW_WEATHER_GOOD_TIMESPAN);
    }

    private boolean isWeatherGood() {
        if (mWeatherInfo == null) {
            return false;
        }

        return !TimeUtil.isNowTimeout(
                mWeatherInfo.localFetchTime, WEATHER_GOOD_TIMESPAN);
    }

    public void close() {
    }
}
