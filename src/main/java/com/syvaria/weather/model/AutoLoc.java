/*
 * Finds the device's city by racing three location sources and reporting the first usable answer
 * to a one-shot result sink. locate arms a run on the main thread: the Baidu client starts at
 * once, after AMAP_DELAY the AMap provider (only when no result from a previous run is stored) and
 * the IP lookup through WeatherNet join, and 15 seconds later TIMEOUT_R may fall back to
 * last-known fixes. Listeners post to the main handler and funnel into doProcEnd, which stores the
 * result, clears the run state, stops the sources and notifies the sink. mStarted, guarded by
 * mLock, gates every step so callbacks arriving after the end are ignored.
 */
package com.syvaria.weather.model;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.syvaria.weather.bean.LocInfo;
import com.syvaria.weather.biz.IResultSink;
import com.syvaria.weather.util.LogUtil;
import com.syvaria.weather.util.ResultSinkUtil;

public class AutoLoc {
    private static final String TAG = "AutoLoc";

    /**
     * Twenty seconds, equal to AMAP_DELAY plus the 15-second timeout that START_AMAP_R posts.
     */
    private static final long MAX_TIME = 20000;
    /**
     * Milliseconds between Baidu's periodic location requests; the first fix that arrives ends the
     * run regardless.
     */
    private static final int BAIDU_SCAN_SPAN = 2000;

    /**
     * Minimum milliseconds between AMap updates, passed together with a 1000 m minimum distance.
     */
    private static final int AMAP_MIN_TIME = 2000;
    /**
     * How long Baidu runs alone before AMap and the IP lookup are started.
     */
    private static final long AMAP_DELAY = 5000;

    /**
     * The lock is the instance itself, so code synchronizing on an AutoLoc object shares it with
     * these methods.
     */
    private final Object mLock;
    private final Context mContext;
    private Handler mMainHandler;

    // 状态的标记
    private IResultSink mSink;
    /**
     * Only when true can TIMEOUT_R end the run using last-known fixes.
     */
    private boolean mCanUseLastKnown;
    /**
     * Result of the last finished run; it survives into the next run and is replaced or cleared
     * only when that run ends.
     */
    private LocInfo mLocInfo;
    /**
     * True from locate until doProcEnd executes; every posted task checks it first and exits when
     * false.
     */
    private boolean mStarted;

    // 各种定位的初始化状态
    private LocationClient mBaiduClient;
    private LocationManagerProxy mAMapProxy;
    private WeatherNet mWeatherNet;

    public AutoLoc(Context context, WeatherNet weatherNet) {
        mLock = this;
        mContext = context;

        // Every source start and stop and the body of doProcEnd execute on the main looper, so
        // listener threads never touch the clients directly.
        mMainHandler = new Handler(Looper.getMainLooper());
        mSink = null;
        mCanUseLastKnown = false;
        mLocInfo = null;
        mStarted = false;

        mBaiduClient = null;
        mAMapProxy = null;

        mWeatherNet = weatherNet;
    }

    /**
     * Returns false and keeps the current sink when a run is already in progress; otherwise
     * records the sink and returns true before any source has started.
     */
    public boolean locate(IResultSink sink, boolean canUseLastKnown) {
        synchronized (mLock) {
            if (!mStarted) {
                //启动为true
                mStarted = true;
                mSink = sink;
                mCanUseLastKnown = canUseLastKnown;

                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mLock) {
                            // Guards against the run having ended before this posted start
                            // executes.
                            if (!mStarted) {
                                return;
                            }

                            // 利用百度的定位的api来定位
                            doStartBaidu();
                            // AMap and the IP lookup follow when Baidu has not answered in time
                            mMainHandler.postDelayed(START_AMAP_R, AMAP_DELAY);
                        }
                    }
                });
            } else {
                return false;
            }
            return true;
        }
    }

    /**
     * Ending with Integer.MAX_VALUE clears the stored result and stops all sources without calling
     * the sink.
     */
    public void cancel() {
        synchronized (mLock) {
            if (!mStarted) {
                return;
            }

            doProcEnd(null, Integer.MAX_VALUE);
        }
    }

    /**
     * Always posts, so it can be called from any thread; the state is checked again when the task
     * runs, and a second end request after the first is dropped.
     */
    private void doProcEnd(final LocInfo locInfo, final int errCode) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    if (!mStarted) {
                        return;
                    }

                    LogUtil.info(TAG, locInfo != null ?
                                String.format("end(%d): %s%s%s, %f-%f, %s",
                                        errCode, locInfo.prov, locInfo.district, locInfo.name,
                                        locInfo.longitude, locInfo.latitude, locInfo.from) :
                                "null");
                    // The sink is captured before the fields are cleared so it can still be
                    // notified below.
                    final IResultSink sink = mSink;
                    // A location whose province, city and district names are all empty is
                    // discarded, but the sink still receives the passed errCode, so callers read
                    // getLocInfo to learn whether a result exists.
                    if (isLocInfoValid(locInfo)) {
                        mLocInfo = locInfo;
                    } else {
                        mLocInfo = null;
                    }
                    mStarted = false;
                    mSink = null;
                    mCanUseLastKnown = false;

                    // Removing the pending tasks keeps a finished run from starting AMap or firing
                    // the timeout later.
                    mMainHandler.removeCallbacks(START_AMAP_R);
                    mMainHandler.removeCallbacks(TIMEOUT_R);

                    doStopAMap();
                    doStopBaidu();
                    doStopIpLoc();

                    // Integer.MAX_VALUE marks a cancel, which ends silently.
                    if (sink != null && errCode != Integer.MAX_VALUE) {
                        ResultSinkUtil.fireOnResult(sink, errCode);
                    }
                }
            }
        });
    }

    public LocInfo getLocInfo() {
        synchronized (mLock) {
            return mLocInfo;
        }
    }

    /**
     * The answer arrives asynchronously through IPLOC_RESP_CALLBACK.
     */
    private boolean doStartIpLoc() {
        mWeatherNet.requestIpLoc(IPLOC_RESP_CALLBACK);
        return true;
    }

    /**
     * Nothing is held for the IP lookup; a late response is dropped by the mStarted check in its
     * callback.
     */
    private void doStopIpLoc() {
    }

    private final WeatherNet.IpLocRespCallback IPLOC_RESP_CALLBACK = new WeatherNet.IpLocRespCallback() {
        @Override
        public void onResult(WeatherNet.IpLocResp resp) {
            // A null response or one without locInfo is ignored, and the run keeps waiting for the
            // other sources.
            final LocInfo loc = resp != null ? resp.locInfo : null;
            if (loc != null) {
                LogUtil.info("JkL", "百度，loc.from = " + loc.from);
                LogUtil.info("JkL", "百度，loc.prov = " + loc.prov);
                LogUtil.info("JkL", "百度，loc.district = " + loc.district);
                LogUtil.info("JkL", "百度，loc.name = " + loc.name);
                LogUtil.info("JkL", "百度，loc.latitude = " + loc.latitude);
                LogUtil.info("JkL", "百度，loc.longitude = " + loc.longitude);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mLock) {
                            if (!mStarted) {
                                return;
                            }

                            doProcEnd(loc, 0);
                        }
                    }
                });
            }
        }
    };

    /**
     * Network-only (GPS off) Baidu positioning in bd09ll coordinates, with address lookup enabled
     * so the names checked by isLocInfoValid are filled in.
     */
    private boolean doStartBaidu() {
        mBaiduClient = new LocationClient(mContext);
        mBaiduClient.registerLocationListener(BAIDU_LISTENER);

        LocationClientOption baiduOpt = new LocationClientOption();
        baiduOpt.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        baiduOpt.setOpenGps(false);
        baiduOpt.setCoorType("bd09ll");
        baiduOpt.setScanSpan(BAIDU_SCAN_SPAN);
        baiduOpt.setIsNeedAddress(true);
        baiduOpt.setNeedDeviceDirect(false);
        mBaiduClient.setLocOption(baiduOpt);
        mBaiduClient.start();
        return false;
    }

    private void doStopBaidu() {
        if (mBaiduClient != null) {
            mBaiduClient.unRegisterLocationListener(BAIDU_LISTENER);
            mBaiduClient.stop();
            mBaiduClient = null;
        }
    }

    /**
     * Requests network-only updates from the "lbs" provider with GPS disabled, at most every
     * AMAP_MIN_TIME ms and 1000 m.
     */
    private boolean doStartAMap() {
        mAMapProxy = LocationManagerProxy.getInstance(mContext);
        mAMapProxy.setGpsEnable(false);
        mAMapProxy.requestLocationUpdates("lbs",
                AMAP_MIN_TIME, 1000, AMAP_LISTENER);
        return true;
    }

    /**
     * Each SDK call is wrapped separately so an exception from removeUpdates does not skip
     * destroy; nulling the proxy also stops TIMEOUT_R from querying it.
     */
    private void doStopAMap() {
        if (mAMapProxy != null) {
            try {
                mAMapProxy.removeUpdates(AMAP_LISTENER);
            } catch (Exception e) { /* 避免一切奇怪的问题 */ }
            try {
                mAMapProxy.destroy();
            } catch (Exception e) { /* 避免一切奇怪的问题 */ }
            mAMapProxy = null;
        }
    }

    /**
     * Province maps to prov, city to district and district to name, the same mapping as
     * convertAMapLoc.
     */
    private static LocInfo convertBaiduLoc(BDLocation bdLocation) {
        if (bdLocation == null) return null;
        LocInfo locInfo = new LocInfo();
        locInfo.from = "baidu";
        locInfo.longitude = bdLocation.getLongitude();
        locInfo.latitude = bdLocation.getLatitude();
        locInfo.prov = bdLocation.getProvince();
        locInfo.district = bdLocation.getCity();
        locInfo.name = bdLocation.getDistrict();
        return locInfo;
    }

    private static LocInfo convertAMapLoc(AMapLocation amapLocation) {
        if (amapLocation == null) return null;
        LocInfo locInfo = new LocInfo();
        locInfo.from = "amap";
        locInfo.longitude = amapLocation.getLongitude();
        locInfo.latitude = amapLocation.getLatitude();
        locInfo.prov = amapLocation.getProvince();
        locInfo.district = amapLocation.getCity();
        locInfo.name = amapLocation.getDistrict();
        return locInfo;
    }

    /**
     * Valid when at least one of name, district and prov is non-empty: a fix with only a province
     * name passes, one with all three empty fails.
     */
    private boolean isLocInfoValid(LocInfo info) {
        if (info == null) {
            return false;
        }

        String name = info.name;
        String district = info.district;
        String prov = info.prov;
        if ((TextUtils.isEmpty(name) && TextUtils.isEmpty(district) && TextUtils.isEmpty(prov))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 百度的LocationListener的定位信息
     */
    private final BDLocationListener BAIDU_LISTENER = new BDLocationListener() {
        // Every non-null Baidu fix ends the run, even if isLocInfoValid later rejects it.
        @Override
        public void onReceiveLocation(final BDLocation bdLocation) {
            final LocInfo loc = convertBaiduLoc(bdLocation);
            if (loc != null) {
                LogUtil.info("JkL", "IpLoc，loc.from = " + loc.from);
                LogUtil.info("JkL", "IpLoc，loc.prov = " + loc.prov);
                LogUtil.info("JkL", "IpLoc，loc.district = " + loc.district);
                LogUtil.info("JkL", "IpLoc，loc.name = " + loc.name);
                LogUtil.info("JkL", "IpLoc，loc.latitude = " + loc.latitude);
                LogUtil.info("JkL", "IpLoc，loc.longitude = " + loc.longitude);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mLock) {
                            if (!mStarted) {
                                return;
                            }

                            doProcEnd(loc, 0);
                        }
                    }
                });
            }
        }
    };

    /**
     * AMap starts only when no earlier result is stored; the IP lookup starts in every case.
     */
    private final Runnable START_AMAP_R = new Runnable() {
        @Override
        public void run() {
            synchronized (mLock) {
                if (!mStarted) {
                    return;
                }

                if (mLocInfo == null) {
                    doStartAMap();
                }
                doStartIpLoc();
                // 15秒之内如果还没有结论，就完成吧
                mMainHandler.postDelayed(TIMEOUT_R, 15000);
            }
        }
    };

    /**
     * Acts only when no stored result exists and last-known use was allowed; otherwise it does
     * nothing and the run waits for a source or a cancel.
     */
    private final Runnable TIMEOUT_R = new Runnable() {
        @Override
        public void run() {
            synchronized (mLock) {
                if (!mStarted) {
                    return;
                }

                if (mLocInfo == null && mCanUseLastKnown) {
                    // 采用已经保存的信息
                    LogUtil.info(TAG, "超时，使用上次的位置，同时关闭定位");
                    LocInfo loc = null;

                    // Baidu's last-known fix is tried first, then AMap's from the "network"
                    // provider; -9 is reported when neither yields one.
                    if (mBaiduClient != null) {
                        loc = convertBaiduLoc(mBaiduClient.getLastKnownLocation());
                    }
                    if (loc == null && mAMapProxy != null) {
                        //高德无联网的定位方式
                        loc = convertAMapLoc(mAMapProxy.getLastKnownLocation("network"));
                    }

                    doProcEnd(loc, loc != null ? 0 : -9);
                }
            }
        }
    };

    /**
     * Only the AMapLocation overload of onLocationChanged reports a result; the other callbacks
     * are empty.
     */
    private final AMapLocationListener AMAP_LISTENER = new AMapLocationListener() {
        @Override
        public void onLocationChanged(final AMapLocation amapLocation) {
            final LocInfo loc = convertAMapLoc(amapLocation);
            if (loc != null) {
                LogUtil.info("JkL", "高德，loc.from = " + loc.from);
                LogUtil.info("JkL", "高德，loc.prov = " + loc.prov);
                LogUtil.info("JkL", "高德，loc.district = " + loc.district);
                LogUtil.info("JkL", "高德，loc.name = " + loc.name);
                LogUtil.info("JkL", "高德，loc.latitude = " + loc.latitude);
                LogUtil.info("JkL", "高德，loc.longitude = " + loc.longitude);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mLock) {
                            if (!mStarted) {
                                return;
                            }

                            doProcEnd(loc, 0);
                        }
                    }
                });
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            //do nothing
        }

        @Override
        public void onProviderEnabled(String provider) {
            //do nothing
        }

        @Override
        public void onProviderDisabled(String provider) {
            //do nothing
        }

        @Override
        public void onLocationChanged(Location location) {
            //do nothing 请尽量的使用AMapLocation
        }
    };
}
