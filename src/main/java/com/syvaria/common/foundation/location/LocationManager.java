/*
 * Keeps the latest device location for the process, refreshed from BaiduLocationHelper on a
 * dedicated handler thread. prepare creates the single instance once, and getInstance returns null
 * until it has run. The first request is posted one second after construction. Every success or
 * failure then cancels any pending request and schedules the next one two hours later, so at most
 * one request is queued. Successful fixes are converted to the plain Location value returned by
 * getCurLocation; a failure keeps the previous value, which is null before the first fix.
 */
package com.syvaria.common.foundation.location;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.baidu.location.BDLocation;

import org.json.JSONObject;

public class LocationManager {

    public static class Location {

        public String Provider;
        public double Latitude;
        public double Longitude;
        public String Country;
        public String Province;
        public String City;
        public String District;
        public String Street;

        /**
         * Serializes the fields as JSON. org.json drops keys whose value is null, so Country,
         * which convertToLocation leaves unset, does not appear; a serialization error gives an
         * empty string.
         */
        @Override
        public String toString() {
            try {
                JSONObject jsobj = new JSONObject();
                jsobj.put("provider", Provider);
                jsobj.put("latitude", Latitude);
                jsobj.put("longitude", Longitude);
                jsobj.put("province", Province);
                jsobj.put("country", Country);
                jsobj.put("city", City);
                jsobj.put("district", District);
                jsobj.put("street", Street);
                return jsobj.toString();
            } catch (Exception ex) {
                return "";
            }
        }
    }

    static volatile LocationManager _instance = null;

    public static void prepare(Context context) {
        // Double-checked locking: the volatile field lets the unlocked check see a fully built
        // instance, and the second check under sLocker stops two threads from each constructing
        // one.
        if (_instance == null) {
            synchronized (sLocker) {
                if (_instance == null) {
                    _instance = new LocationManager(context);
                }
            }
        }
    }

    public static LocationManager getInstance() {
        return _instance;
    }

    private BaiduLocationHelper mBaiduHelper;
    static Object sLocker = new Object();
    private HandlerThread mThread;
    private Handler mHandler;
    private Context mContext;

    private LocationManager(Context context) {
        mContext = context;
        // Requests and their reschedules run on this looper thread, not on the caller's.
        mThread = new HandlerThread("location-thread");
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        init();
    }

    public Location getCurLocation() {
        return mLocation;
    }

    private void init() {
        mBaiduHelper = new BaiduLocationHelper(mContext, mBaiduListener);
        mHandler.postDelayed(START_REQUEST_LOCATION, 1000);
    }

    private void delayRequest() {
        // Removing first keeps a single pending request; e.g. a result at time T leaves only the
        // run at T + 7,200,000 ms.
        mHandler.removeCallbacks(START_REQUEST_LOCATION);
        mHandler.postDelayed(START_REQUEST_LOCATION, DELAY_REQUEST_LOCATION);
    }

    private Location mLocation;

    /**
     * ms
     */
    static final int DELAY_REQUEST_LOCATION = 2 * 60 * 60 * 1000;

    private Runnable START_REQUEST_LOCATION = new Runnable() {
        @Override
        public void run() {
            Log.w("LocationManager", "START_REQUEST_LOCATION=");
            // start recreates the client if stopRequest discarded it, so request never meets a
            // null client here.
            mBaiduHelper.start();
            mBaiduHelper.request();
        }
    };

    private Location convertToLocation(BDLocation bdLocation) {
        if (bdLocation == null) {
            return null;
        }

        try {
            Location location = new Location();
            // Fixed label matching the gcj02 coordinate type that BaiduLocationHelper requests.
            location.Provider = "gcj02ll";
            location.Latitude = bdLocation.getLatitude();
            location.Longitude = bdLocation.getLongitude();
            location.Province = bdLocation.getProvince();
            location.City = bdLocation.getCity();
            location.District = bdLocation.getDistrict();
            location.Street = bdLocation.getStreet();
            Log.w("LocationManager", String.format("loc=%s", location.toString()));
            return location;

        } catch (Exception ex) {
            // Any exception while reading the fix yields null, and the listener then stores that
            // null as the current location.
            return null;
        }
    }

    private BaiduLocationHelper.BaiduLocationHelperListener mBaiduListener = new BaiduLocationHelper.BaiduLocationHelperListener() {

        @Override
        public void onBaiduNetLocation(BDLocation loc) {
            mLocation = convertToLocation(loc);
            delayRequest();
        }

        @Override
        public void onFailed() {
            // A failure keeps the last stored location and only reschedules.
            delayRequest();
        }

        @Override
        public void onBaiduGpsLocation(BDLocation loc) {
            mLocation = convertToLocation(loc);
            delayRequest();
        }
    };
}
