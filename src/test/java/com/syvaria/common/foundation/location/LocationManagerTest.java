package com.syvaria.common.foundation.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.baidu.location.BDLocation;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The device location that the launcher keeps, found through the location SDK a second after
 * start.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {

    @Test
    public void theLocationComesFromThePlatformProvider() {
        android.location.LocationManager platform = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(android.location.LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        shadowOf(platform).setLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER, fix);

        LocationManager.prepare(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        for (int i = 0; i < 3; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
        LocationManager.Location location = LocationManager.getInstance().getCurLocation();
        assertNotNull(location);
        assertEquals(39.9, location.Latitude, 1e-6);
        assertEquals(116.4, location.Longitude, 1e-6);
    }

    @Test
    public void aStopBeforeTheStartStillLetsTheFixArrive() {
        android.location.LocationManager platform = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(android.location.LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        shadowOf(platform).setLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER, fix);
        final int[] fixes = new int[1];
        BaiduLocationHelper helper = new BaiduLocationHelper(RuntimeEnvironment.getApplication(),
                new BaiduLocationHelper.BaiduLocationHelperListener() {
                    public void onBaiduGpsLocation(BDLocation loc) {
                        fixes[0]++;
                    }

                    public void onBaiduNetLocation(BDLocation loc) {
                        fixes[0]++;
                    }

                    public void onFailed() {
                    }
                });

        helper.stopRequest();
        helper.start();

        assertEquals(1, fixes[0]);
    }
}
