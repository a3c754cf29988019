// Stand-in for the AMap location SDK 1.x (not served by any registry): only the members the code calls.
// It hands on to Android's LocationManager ("lbs" is the network provider, GPS only when enabled)
// and to Geocoder for the address.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocationManagerProxy {
    private final Context mContext;
    private final LocationManager mManager;
    private final Map<AMapLocationListener, LocationListener> mListeners = new HashMap<AMapLocationListener, LocationListener>();
    private boolean mGpsEnable;

    private LocationManagerProxy(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void setGpsEnable(boolean enable) {
        mGpsEnable = enable;
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        LocationListener androidListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(toAMap(location));
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
                listener.onStatusChanged(p, status, extras);
            }

            @Override
            public void onProviderEnabled(String p) {
                listener.onProviderEnabled(p);
            }

            @Override
            public void onProviderDisabled(String p) {
                listener.onProviderDisabled(p);
            }
        };
        mListeners.put(listener, androidListener);
        try {
            mManager.requestLocationUpdates(androidProvider(provider), minTime, minDistance, androidListener,
                    Looper.getMainLooper());
        } catch (RuntimeException e) {
            // no such provider or no permission: no update comes
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener androidListener = mListeners.remove(listener);
        if (androidListener != null) {
            mManager.removeUpdates(androidListener);
        }
    }

    public AMapLocation getLastKnownLocation(String provider) {
        try {
            Location last = mManager.getLastKnownLocation(androidProvider(provider));
            return last != null ? toAMap(last) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void destroy() {
        for (LocationListener l : mListeners.values()) {
            mManager.removeUpdates(l);
        }
        mListeners.clear();
    }

    private String androidProvider(String provider) {
        if (LocationManager.GPS_PROVIDER.equals(provider) && mGpsEnable) {
            return LocationManager.GPS_PROVIDER;
        }
        return LocationManager.NETWORK_PROVIDER;
    }

    private AMapLocation toAMap(Location location) {
        AMapLocation aMap = new AMapLocation(location);
        try {
            List<Address> list = new Geocoder(mContext, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                aMap.province = list.get(0).getAdminArea();
                aMap.city = list.get(0).getLocality();
                aMap.district = list.get(0).getSubLocality();
            }
        } catch (Exception e) {
            // no geocoder here: the fix goes without an address
        }
        return aMap;
    }
}
