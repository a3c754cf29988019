/*
 * Finds the device's position and address, first through BaiduLocationHelper and, when it reports
 * failure, through the platform LocationManager. Baidu results arrive through the helper callbacks
 * and are turned into a Location and an Address directly. Platform results are stored, reported,
 * and then reverse-geocoded on a background task. Everything goes to the one listener given at
 * construction and is cached for the getters. The mOpenGps flag decides whether the platform
 * fallback also listens to GPS; startGps sets it, while unregisterGpsService and a Baidu GPS
 * result clear it.
 */
package com.miui.voicerecognizer.common.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;

import com.baidu.location.BDLocation;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationHelper implements BaiduLocationHelper.BaiduLocationHelperListener{
	
	private BaiduLocationHelper mBaiduHelper ;
	
	public static interface LocationHelperListener{
		public void onAddress(Address address);
		public void onAddressFailed();
		public void onLocation(Location location);
		public void onLocationFailed();
	}
	public static enum PROVIDER {BAIDU,SYS};
	private Context mContext;
    public LocationManager mLocationManager;
    private LocationHelperListener mListener;
	private Location mLocation;
	private Address mAddress;
	private boolean mOpenGps = false;
	/**
	 * Set to SYS by both platform listeners and to BAIDU by handleBaiduLocation, telling callers
	 * which path produced the cached location.
	 */
	private PROVIDER mProvider;
	
    /**
     * Listener shared by the non-GPS platform providers. It removes itself from all of them after
     * its first callback, null or not, so each startSysLocate yields at most one location from it.
     * Exceptions are printed without a failure callback.
     */
    private LocationListener mLocationListener = new LocationListener(){
		@Override
		public void onLocationChanged(Location location) {
			if(location != null){
	            try {	
	            	mLocation = location;
	            	mProvider = PROVIDER.SYS;
	            	if(mListener != null) {
	            		mListener.onLocation(mLocation);
	            	}
	            	GeoAsyncTask  task = new GeoAsyncTask();
	            	task.execute(null,null);
	            }catch(Exception ex) {
	            	ex.printStackTrace();
	            	
	            } 
			}
			stopSysLocate();
		}

		@Override
		public void onProviderDisabled(String provider) {
			
		}

		@Override
		public void onProviderEnabled(String provider) {
			
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
    };
	
	/**
	 * Unlike the listener above, a null location or an exception reports onLocationFailed. Both a
	 * delivered location and the provider being disabled unregister GPS and clear mOpenGps.
	 */
	private LocationListener mGpsLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if(location != null){
	            try {
	            	mLocation = location;
	            	mProvider = PROVIDER.SYS;
	            	if(mListener != null) {
	            		mListener.onLocation(mLocation);
	            	}
	            	GeoAsyncTask  task = new GeoAsyncTask();
	            	task.execute(null,null);
	            } catch(Exception ex) {
	            	if(mListener != null) {
	            		mListener.onLocationFailed();
	            	}
	            	ex.printStackTrace();
	            	
	            } 
			} else if(mListener != null){
				 mListener.onLocationFailed();
			}
			unregisterGpsService();
		}

		@Override
		public void onProviderDisabled(String provider) {
			unregisterGpsService();
		}

		@Override
		public void onProviderEnabled(String provider) {
			
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			
		}
	};
	
	
	/**
	 * Reverse-geocodes mLocation as it stands when doInBackground runs, asking for up to two
	 * addresses and reporting only the first. Listener callbacks are made from the background
	 * thread, not the main thread.
	 */
	class GeoAsyncTask extends AsyncTask<Object, Object, Object>{

		@Override
		protected Object doInBackground(Object... params) {
			Geocoder geocoder = new Geocoder(mContext);
        	try {
                List<Address> addresses = geocoder.getFromLocation(mLocation.getLatitude(),mLocation.getLongitude(),2);
                if(addresses != null && !addresses.isEmpty()) {	
                	Address address = addresses.get(0);
                	String addressText = "";
                	for(int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
						String textItem = address.getAddressLine(i);
						if(textItem != null) {
							addressText += textItem;
						}
					} 
                	if(mListener != null) {
                		mListener.onAddress(address);
                	}
                }else {
                	if (mListener != null) {
						mListener.onAddressFailed();
					}
                }
            } catch (IOException e) {
            	// Network or I/O failure and out-of-range coordinates both end in onAddressFailed.
            	if (mListener != null) {
					mListener.onAddressFailed();
				}
            	e.printStackTrace();
            } catch(IllegalArgumentException ex) {
            	if (mListener != null) {
					mListener.onAddressFailed();
				}
            	ex.printStackTrace();
            }
			return null;
		}
		
		
		
	}
	public LocationHelper(Context context , LocationHelperListener listener) {
		mContext = context ;
		mBaiduHelper = new BaiduLocationHelper(context, this);
		mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		mListener = listener ;
	}
	
	/**
	 * Results come back through onBaiduNetLocation, onBaiduGpsLocation or onFailed.
	 */
	public void startLocate() {
		mBaiduHelper.start();
		mBaiduHelper.request();
	}
	
	public void stopLocate() {
		mBaiduHelper.stopRequest();
	}
	
	/**
	 * Registers for every enabled provider with a 30 s (30*1000 ms) minimum interval and 30 m
	 * minimum distance. GPS is registered only when mOpenGps is set, a provider named hybrid is
	 * skipped, and all others share mLocationListener.
	 */
	public void startSysLocate() {
		List<String> providers = mLocationManager.getProviders(true);
        for(String provider : providers) {
        	if(provider.equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {
        		if(mOpenGps) {
        			
        			mLocationManager.requestLocationUpdates(provider
	        				, 30*1000
	        				, 30
	        				, mGpsLocationListener);
        		}
        	}else if(provider.equalsIgnoreCase("hybrid")){
        		
        	} else {
        		
        		
        		mLocationManager.requestLocationUpdates(provider
        				, 30*1000
        				, 30
        				, mLocationListener);
        	}
        }
	}
	
	/**
	 * Removes only the non-GPS listener; GPS updates stop through unregisterGpsService.
	 */
	public void stopSysLocate() {
		mLocationManager.removeUpdates(mLocationListener);
	}

	/**
	 * Only sets the flag and opens GPS on the Baidu side; platform GPS starts on the next
	 * startSysLocate or registerGpsService.
	 */
	public void startGps(){
		mBaiduHelper.openGps();
		mOpenGps = true;
	}
	
	/**
	 * Registers GPS regardless of mOpenGps, with the same 30 s and 30 m limits, and only if the
	 * GPS provider is enabled.
	 */
	public void registerGpsService() {
		if(mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER
					, 30*1000 , 30,mGpsLocationListener );
		}
	}
	
	public void unregisterGpsService() {
		mLocationManager.removeUpdates(mGpsLocationListener);
		mOpenGps = false;
	}

	@Override
	public void onBaiduNetLocation(BDLocation location) {
		handleBaiduLocation(location);
	}

	@Override
	public void onBaiduGpsLocation(BDLocation location) {
		handleBaiduLocation(location);
	}

	@Override
	public void onFailed() {
		startSysLocate();
	}
	
	/**
	 * Builds both results straight from the BDLocation without geocoding; a GPS-type result also
	 * turns GPS off in the flag and on the Baidu side. The Address uses Locale.CHINA and maps
	 * province to admin area, city to locality, district to sub-locality and the full address
	 * string to thoroughfare.
	 */
	private void handleBaiduLocation(BDLocation bDLocation) {
		 mProvider = PROVIDER.BAIDU;
		 if(BDLocation.TypeGpsLocation == bDLocation.getLocType())  {
			 mOpenGps = false;
			mBaiduHelper.closeGps();
		 }
		 mLocation = new Location("baidu");
		 mLocation.setLatitude(bDLocation.getLatitude());
		 mLocation.setLongitude(bDLocation.getLongitude());
		 if(mListener != null) {
			 mListener.onLocation(mLocation);
		 }
		 mAddress = new Address(Locale.CHINA);
		 mAddress.setLatitude(bDLocation.getLatitude());
		 mAddress.setLongitude(bDLocation.getLongitude());
		 mAddress.setAdminArea(bDLocation.getProvince());
		 mAddress.setLocality(bDLocation.getCity());
		 mAddress.setSubLocality(bDLocation.getDistrict());
		 mAddress.setThoroughfare(bDLocation.getAddrStr());
		 if(mListener != null) {
			 mListener.onAddress(mAddress);
		 }
	}

	public boolean ismOpenGps() {
		return mOpenGps;
	}

	public void setmOpenGps(boolean mOpenGps) {
		this.mOpenGps = mOpenGps;
	}

	public Location getmLocation() {
		return mLocation;
	}

	public Address getmAddress() {
		return mAddress;
	}
	public PROVIDER getmProvider() {
		return mProvider;
	}
	
}
