/*
 * Wraps the Baidu LocationClient: the constructor creates the client and registers one shared
 * listener, start begins it, request applies the current options and asks for a fix, and results
 * arrive on the listener. The listener forwards each result to the caller's
 * BaiduLocationHelperListener as a GPS fix, a network fix or a failure. openGps and closeGps flip
 * the GPS option and re-request at once, and stopRequest drops the client so start must build a
 * new one.
 */
package com.miui.voicerecognizer.common.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BaiduLocationHelper {
    private static final String TAG = "BaiduLocationHelper";

    private BaiduLocationHelperListener mListener;

    private LocationClient mLocationClient;
    private Context mContext;
    private boolean mOpenGps = false;

    public BaiduLocationHelper(Context context, BaiduLocationHelperListener listener) {
        mContext = context;
        mListener = listener;
        mLocationClient = new LocationClient(mContext);
        mLocationClient.registerLocationListener(mLocationListener);
    }

    public void start() {
        // Rebuilds the client after stopRequest has set it to null.
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(mContext);
            mLocationClient.registerLocationListener(mLocationListener);
        }
        mLocationClient.start();
    }
    
    public void openGps() {
        if (mOpenGps) {
            return;
        }

        mOpenGps = true;
        request();
    }
    
    public void closeGps() {
        if (!mOpenGps) {
            return;
        }

        mOpenGps = false;
        request();
    }

    /**
     * Options are rebuilt on every call so the current mOpenGps value takes effect; it uses
     * mLocationClient directly, so a client must exist when it is called.
     */
    public void request() {
        setLocationOption();
        mLocationClient.requestLocation();
    }
    
    /**
     * The client is stopped, unregistered and dropped only if it was started.
     */
    public void stopRequest() {
        if (mLocationClient != null) {
            if (mLocationClient.isStarted()) {
                mLocationClient.unRegisterLocationListener(mLocationListener);
                mLocationClient.stop();
                mLocationClient = null;
            }
        }
    }

    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(mOpenGps); 
        // Asks for periodic results every 30000 ms, with coordinates in the "bd09ll" type.
        option.setScanSpan(30000);
        option.setCoorType("bd09ll");
        mLocationClient.setLocOption(option);
    }
    
    private BDLocationListener mLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Results are dropped when no listener was given; otherwise a null location or a
            // latitude or longitude equal to Double.MIN_VALUE counts as failure, and any other
            // non-GPS result goes to onBaiduNetLocation.
            if (mListener == null) {
                return;
            }

            // failure handling
            if ((location == null) || (location.getLatitude() == Double.MIN_VALUE)
                    || (location.getLongitude() == Double.MIN_VALUE)) {
                mListener.onFailed();
            } else if (location.getLocType() == BDLocation.TypeGpsLocation) {
                mListener.onBaiduGpsLocation(location);
            } else { // network location
                mListener.onBaiduNetLocation(location);
            }
        }
    };
    
    public interface BaiduLocationHelperListener {
        void onBaiduGpsLocation(BDLocation location);

        void onBaiduNetLocation(BDLocation location);

        void onFailed();
    }
}
