// Stand-in for the Baidu location SDK (not served by any registry): only the members the code calls.
// It hands on to Android's LocationManager (GPS when the option asks for it, else the network
// provider) and to Geocoder for the address.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context mContext;
    private final LocationManager mManager;
    private final List<BDLocationListener> mListeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;
    private BDLocation mLastLocation;

    private final LocationListener mAndroidListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        if (mOption.scanSpan >= 1000) {
            try {
                mManager.requestLocationUpdates(provider(), mOption.scanSpan, 0, mAndroidListener, Looper.getMainLooper());
            } catch (RuntimeException e) {
                // no such provider or no permission: requestLocation still answers
            }
        }
        requestLocation();
    }

    public void stop() {
        mStarted = false;
        mManager.removeUpdates(mAndroidListener);
    }

    /** Answers at once with the last known fix, if any; 0 when started, 1 when not. */
    public int requestLocation() {
        if (!mStarted) {
            return 1;
        }
        Location last = null;
        try {
            last = mManager.getLastKnownLocation(provider());
        } catch (RuntimeException e) {
            last = null;
        }
        if (last != null) {
            deliver(last);
        }
        return 0;
    }

    /** The last fix this client delivered, or null. */
    public BDLocation getLastKnownLocation() {
        return mLastLocation;
    }

    private String provider() {
        return mOption.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
    }

    private void deliver(Location location) {
        BDLocation bd = new BDLocation();
        bd.latitude = location.getLatitude();
        bd.longitude = location.getLongitude();
        bd.locType = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        if (mOption.needAddress) {
            try {
                List<Address> list = new Geocoder(mContext, Locale.CHINA)
                        .getFromLocation(bd.latitude, bd.longitude, 1);
                if (list != null && !list.isEmpty()) {
                    Address a = list.get(0);
                    bd.province = a.getAdminArea();
                    bd.city = a.getLocality();
                    bd.district = a.getSubLocality();
                    bd.street = a.getThoroughfare();
                    bd.addrStr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                }
            } catch (Exception e) {
                // no geocoder here: the fix goes without an address
            }
        }
        mLastLocation = bd;
        for (BDLocationListener l : mListeners) {
            l.onReceiveLocation(bd);
        }
    }
}
