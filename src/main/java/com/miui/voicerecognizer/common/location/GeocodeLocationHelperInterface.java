/*
 * Declares what a geocoding helper must do: download a map API response from a URL or by posting
 * data, returning text, then handle either the parsed AddressComponentInfo or an Android Address.
 */
package com.miui.voicerecognizer.common.location;

import android.content.Context;
import android.location.Address;

public interface GeocodeLocationHelperInterface {
    public String downloadMapAPI(Context context,  String url);
    public String downloadHttpPostAsString(String mapurl, String postData);
    
    public void handleMapAPIResult(Context context, AddressComponentInfo info);
    
    public void handleAddress( Context context, Address address );
}
