/*
 * Static helpers for the system location settings: they check whether the GPS or network provider
 * is allowed by reading the secure allowed-providers list, switch the network provider on, and
 * show a dialog that leads to the location settings screen.
 */
package com.miui.voicerecognizer.common.location;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;

public class LocationUtil {
	
	private static final String LOCATION_PROVIDERS_ALLOWED = "location_providers_allowed";
	
	public final static void enableNetworkProvider(Context context){
		Settings.Secure.setLocationProviderEnabled(context.getContentResolver(), LocationManager.NETWORK_PROVIDER, true);
	}
	/**
	 * True when either GPS or the network provider is listed as allowed.
	 */
	public static final boolean isAnyLocationProviderEnabled(Context context) {
		boolean isGpsEnabled = isGPSProviderEnabled(context);
		boolean isWifiEnabled = isNetworkProviderEnabled(context);
		return isGpsEnabled || isWifiEnabled;
	}
	public static final boolean isGPSProviderEnabled(Context context) {
		return isLocationProviderEnabled(context.getContentResolver(), LocationManager.GPS_PROVIDER);
	}
	public static final boolean isNetworkProviderEnabled(Context context) {
		return isLocationProviderEnabled(context.getContentResolver(), LocationManager.NETWORK_PROVIDER);
	}
	
	public static void openLocationSettings(Context context) {
		Intent openLocationSettingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		context.startActivity(openLocationSettingsIntent);
	}
	
	/**
	 * title, message and both button labels are string resource ids. The negative button only
	 * cancels the dialog and the positive one opens the location settings screen; the dialog is
	 * shown at once, so context must be able to host a dialog.
	 */
	public static void alertWhenProviderDisabled(final Context context
			,int title , int message,int negiviteBtn ,int positive) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title)
		.setMessage(message)
		.setNegativeButton(negiviteBtn,new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		})
		.setPositiveButton(positive, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				openLocationSettings(context);
			}
		})
		.create()
		.show();
	}
	
	/**
	 * The setting holds a comma-separated list such as "network,gps"; a null or empty value means
	 * not enabled.
	 */
	private static final boolean isLocationProviderEnabled(ContentResolver cr, String provider) {
		final String providers = Settings.Secure.getString(cr, LOCATION_PROVIDERS_ALLOWED);
		return delimitedStringContains(providers, ',', provider);
	}
	
	/**
	 * Matches element only as a whole delimited item. For "network,gps" and "gps", indexOf finds
	 * 8, the char before it is ',' and the match ends at length 11, so true. For "agps,network"
	 * and "gps", the hit at 1 follows 'a', the search resumes at 2, finds nothing and returns
	 * false.
	 */
	public static boolean delimitedStringContains(String setString, char delimiter, String element) {
		
		if (TextUtils.isEmpty(setString) || TextUtils.isEmpty(element)) {
            return false;
        }
		final int setLen = setString.length();
		int pos = -1;
		while(true) {
			pos = setString.indexOf(element, pos + 1);
            if (pos == -1) {
                return false;
            } else if (pos > 0 && setString.charAt(pos - 1) != delimiter) {
                continue;
            }
            final int endPos = pos + element.length();
            if (endPos == setLen) {
                // match at the end of the string
                return true;
            }
            // A hit followed by any other character, as "gps" in "gpsx,net", falls through and the
            // loop searches again.
            if (setString.charAt(endPos) == delimiter) {
                return true;
            }
		}
		
	}
	
}
