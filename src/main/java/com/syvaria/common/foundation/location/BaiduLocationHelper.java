/*
 * Wraps a Baidu LocationClient and sorts its fixes into GPS, network or failure callbacks on the
 * given listener. The constructor creates the client and registers the internal listener; start
 * starts it, recreating it if stopRequest discarded it. request applies freshly built options,
 * including the current GPS flag, before asking for a location, and openGps and closeGps change
 * that flag and request again at once. A null fix, or one whose latitude or longitude equals
 * Double.MIN_VALUE, counts as a failure.
 */
package com.syvaria.common.foundation.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BaiduLocationHelper {

    private Context mContext;
    private BaiduLocationHelperListener mListener;

    private LocationClient mLocationClient;
    private boolean mOpenGps = false;

    public interface BaiduLocationHelperListener {

        void onBaiduGpsLocation(BDLocation loc);

        void onBaiduNetLocation(BDLocation loc);

        void onFailed();
    }

    public BaiduLocationHelper(Context context, BaiduLocationHelperListener listener) {
        mContext = context;
        mListener = listener;

        mLocationClient = new LocationClient(mContext);
        mLocationClient.registerLocationListener(mLocationListener);
    }

    public void start() {
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(mContext);
            mLocationClient.registerLocationListener(mLocationListener);
        }
        mLocationClient.start();
    }

    public void openGps() {

        // Repeated opens or closes do nothing; only a change of the flag triggers a new request
        // with rebuilt options.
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

    private BDLocationListener mLocationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {

            if (mListener == null) {
                return;
            }

            // Double.MIN_VALUE in either coordinate marks a fix without a position, so it is
            // reported through onFailed rather than passed on.
            if (location == null || location.getLatitude() == Double.MIN_VALUE
                    || location.getLongitude() == Double.MIN_VALUE) {
                mListener.onFailed();
                return;
            }

            // Only GPS fixes go to onBaiduGpsLocation; every other location type goes to
            // onBaiduNetLocation.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                mListener.onBaiduGpsLocation(location);
            } else {
                mListener.onBaiduNetLocation(location);
            }
        }
    };

    /**
     * Options are rebuilt on every call so the latest mOpenGps takes effect. mLocationClient must
     * not be null here, so after stopRequest, call start before request.
     */
    public void request() {
        setLocationOption();
        mLocationClient.requestLocation();
    }

    public void stopRequest() {
        if (mLocationClient != null) {
            // A client that never started is kept with its listener registered.
            if (mLocationClient.isStarted()) {
                mLocationClient.unRegisterLocationListener(mLocationListener);
                mLocationClient.stop();
                // Nulled so the next start builds and registers a fresh client.
                mLocationClient = null;
            }
        }
    }

    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setOpenGps(mOpenGps);// 是否打开GPS
        option.setScanSpan(3600 * 1000); // 一小时
        option.setCoorType("gcj02");// 设置返回值的坐标类型
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setNeedDeviceDirect(false);// 返回的定位结果不包含手机机头的方向

        mLocationClient.setLocOption(option);
    }

}
