/*
 * Finds the device's last cached location without requesting a new fix.
 */
package com.miui.voicerecognizer.common.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

public class LocationReader {
	
	private Context context;
    private Location location;
    
    public LocationReader(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Checks every provider in the order the system lists them, enabled or not, and returns the
	 * first non-null last known location. If none has one, it falls back to the best enabled
	 * provider for coarse accuracy at no cost. It returns null if there is no such provider.
	 */
	public Location getLocation() {
    		LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
    		List<String> locationProviders = locationManager.getAllProviders();
    		for(String provider : locationProviders) {
    			Location location = locationManager.getLastKnownLocation(provider);
    			if(location != null)
    				return location;
    		}
    		Criteria criteria = new Criteria();
	    criteria.setCostAllowed(false);
	    criteria.setAccuracy(Criteria.ACCURACY_COARSE);
	    String provider = locationManager.getBestProvider(criteria, true);
	    if(provider != null) {
	    		return locationManager.getLastKnownLocation(provider);
	    }
	    return null;
    }
    
}
