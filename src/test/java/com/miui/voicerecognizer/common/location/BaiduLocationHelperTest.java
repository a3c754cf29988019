package com.miui.voicerecognizer.common.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaiduLocationHelperTest {

    @Test
    public void aStopBeforeTheStartStillLetsTheFixArrive() {
        LocationManager platform = (LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        shadowOf(platform).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        final List<BDLocation> fixes = new ArrayList<BDLocation>();
        BaiduLocationHelper helper = new BaiduLocationHelper(RuntimeEnvironment.getApplication(),
                new BaiduLocationHelper.BaiduLocationHelperListener() {
                    public void onBaiduGpsLocation(BDLocation location) {
                        fixes.add(location);
                    }

                    public void onBaiduNetLocation(BDLocation location) {
                        fixes.add(location);
                    }

                    public void onFailed() {
                    }
                });

        helper.stopRequest();
        helper.start();

        assertEquals(1, fixes.size());
        assertEquals(39.9, fixes.get(0).getLatitude(), 1e-6);
    }
}
