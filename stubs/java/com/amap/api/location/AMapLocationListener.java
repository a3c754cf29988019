// Stand-in for the AMap location SDK 1.x (not served by any registry): only the members the code calls.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
