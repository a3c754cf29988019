/*
 * Turns a latitude/longitude into an address. geocode first asks the platform Geocoder and, only
 * if that yields nothing, downloads a reverse-geocoding JSON reply through the caller's
 * GeocodeLocationHelperInterface and parses it into an AddressComponentInfo. The outcome goes back
 * through that same interface, handleAddress for a Geocoder result or handleMapAPIResult for a
 * parsed reply; when both fail, neither callback runs. All methods are static and keep no state.
 */
package com.miui.voicerecognizer.common.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GeocodeLocation utilize the local(offline) version of reverse-geocoding,
 * and its backup (online) version.
 */
public class GeocodeLocation {
    final static private String LOG_TAG = "GeocodeLocation";

    public static void geocode(Context context, GeocodeLocationHelperInterface glhi, double latitude, double longitude) {
        // Use local(offline) reverse-geocoding.
        Address address = GeocodeLocation.getAddress(context, latitude, longitude);
        // Null here covers both an IOException and an empty result list inside getAddress.
        if (address == null) {
            // backup: use google online reverse-geocoding
            AddressComponentInfo jsonItem = GeocodeLocation.getMapAPIResult(context, glhi, latitude, longitude);
            // No callback runs when the download is empty or no candidate could be parsed.
            if (jsonItem != null) {
                glhi.handleMapAPIResult(context, jsonItem);
            }
        } else {
            glhi.handleAddress(context, address);
        }
    }

    private static Address getAddress(Context context, double latitude, double longitude) {
        Log.d(LOG_TAG, "GeoCoder.getFromLocation() starts: " + latitude + ", " + longitude);
        Address address = null;
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> addresses = null;
            // Asks for at most one address and keeps only the first.
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            int count = (addresses == null) ? 0 : addresses.size();
            Log.d(LOG_TAG, "getFromLocation(" + latitude + ", " + longitude + "): " + count + " location(s) found.");
            if (count > 0) {
                address = addresses.get(0);
            }
        } catch (IOException e) {
            Log.d(LOG_TAG, "GeoCoder.getFromLocation() returns exception: " + e.toString());
        }
        return address;
    }

    private static AddressComponentInfo getMapAPIResult(Context context, GeocodeLocationHelperInterface glhi, double latitude, double longitude) {
        Log.d(LOG_TAG, "sending request to http://maps.google.com/maps/api/geocode/");
        // Locale.US keeps '.' as the decimal separator in %f, which prints six decimals, e.g. 39.9
        // becomes 39.900000.
        String jsonTxt = glhi.downloadMapAPI(context, String.format(Locale.US, "http://maps.google.com/maps/api/geocode/" +
                        "json?sensor=true&language=zh&latlng=%f,%f",
                latitude, longitude));
        Log.d(LOG_TAG, "http://maps.google.com/maps/api/geocode/ returns: " + (TextUtils.isEmpty(jsonTxt) ? "empty result" : "good result"));

        return parseJson(jsonTxt);
    }

    private static AddressComponentInfo parseAddressComponent(JSONArray addressComponentArray) {
        AddressComponentInfo info = new AddressComponentInfo();
        try {
            for (int i = 0; i < addressComponentArray.length(); i++) {
                JSONObject curObj = (JSONObject) addressComponentArray.opt(i);
                String shortName = curObj.getString("short_name");
                String longName = curObj.getString("long_name");
                // getString on the types array returns its JSON text, e.g.
                // ["locality","political"], so the quoted checks below match whole type names:
                // "\"locality\"" does not match inside "\"sublocality\"". When a component has
                // several known types, the first branch in this order wins.
                String type = curObj.getString("types");

                if (type.contains("\"sublocality\"")) {
                    info.sublocality_short = shortName;
                    info.sublocality_long = longName;
                } else if (type.contains("\"locality\"")) {
                    info.locality_short = shortName;
                    info.locality_long = longName;
                } else if (type.contains("\"administrative_area_level_1\"")) {
                    info.administrative_area_level_1_short = shortName;
                    info.administrative_area_level_1_long = longName;
                } else if (type.contains("\"route\"")) {
                    info.route_long = longName;
                    info.route_short = shortName;
                } else if (type.contains("\"country\"")) {
                    info.country = longName;
                    info.country_s = shortName;
                }
            }
        } catch (JSONException e) {
            // A missing key stops the loop, but fields already copied stay in the returned info.
            e.printStackTrace();
        }
        return info;
    }

    private static AddressComponentInfo parseJson(String jsonTxt) {
        if (TextUtils.isEmpty(jsonTxt)) {
            return null;
        }

        // fetch and parse the json text
        ArrayList<AddressComponentInfo> results = new ArrayList<AddressComponentInfo>();
        String longestFormatedAddress = "";
        try {
            JSONObject resultObj = new JSONObject(jsonTxt);
            JSONArray resultArray = resultObj.getJSONArray("results");
            // Each result's address_components becomes one candidate, and formatted_address is
            // compared across all results, keeping the longest non-empty one.
            for (int i = 0; i < resultArray.length(); i++) {
                JSONObject curObj = (JSONObject) resultArray.opt(i);

                Iterator<String> iter = curObj.keys();

                while (iter.hasNext()) {
                    String key = iter.next();
                    if (key.equalsIgnoreCase("address_components")) {
                        JSONArray array = curObj.getJSONArray(key);
                        results.add(parseAddressComponent(array));
                    }
                    if (key.equalsIgnoreCase("formatted_address")) {
                        String currentValue = curObj.getString("formatted_address");
                        if (!TextUtils.isEmpty(currentValue) && currentValue.length() > longestFormatedAddress.length()) {
                            longestFormatedAddress = currentValue;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed reply keeps the candidates collected before the error.
            e.printStackTrace();
        }

        AddressComponentInfo result = null;
        // Picks the first candidate with all three levels present; if none qualifies, result ends
        // at the last candidate, e.g. with three candidates where only the second is complete the
        // second is chosen, and with none complete the third is.
        for (AddressComponentInfo info : results) {
            result = info;
            if (result.isAllAddressComponentsValid()) {
                break;
            }
        }

        if (result == null && results.size() > 0) {
            result = results.get(0);
        }

        if (result != null) {
            // The longest formatted address may come from a different result than the chosen
            // candidate; the full reply text is kept in rawJson.
            result.formatted_address = longestFormatedAddress;
            result.rawJson = jsonTxt;
        }

        return result;
    }
}
