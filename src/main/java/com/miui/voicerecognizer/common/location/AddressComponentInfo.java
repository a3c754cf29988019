/*
 * Holds one reverse-geocoded address as pairs of short and long names per level (country,
 * first-level administrative area, locality, sublocality, route), plus the formatted address and
 * the raw response text. It is filled either from an android Address or field by field by the JSON
 * parser, and callers use the match and validity checks to test a level against a query or for
 * presence.
 */
package com.miui.voicerecognizer.common.location;

import android.location.Address;
import android.text.TextUtils;

import java.io.Serializable;

public class AddressComponentInfo implements Serializable {
    public String country = "";
    public String country_s = "";

    public String administrative_area_level_1_short = "";
    public String administrative_area_level_1_long = "";

    public String locality_short = "";
    public String locality_long = "";

    public String sublocality_short = "";
    public String sublocality_long = "";

    public String formatted_address = "";

    public String route_long = "";
    public String route_short = "";

    public String rawJson = "";

    public AddressComponentInfo() {
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Builds the info from a geocoder address; short names drop the
     * city/district/county suffixes.
     */
    public AddressComponentInfo(Address address) {
        // Values come from the Address getters; a null value is stored as "".
        country = orEmpty(address.getCountryName());
        country_s = orEmpty(address.getCountryCode());

        administrative_area_level_1_long = orEmpty(address.getAdminArea());
        administrative_area_level_1_short = orEmpty(address.getAdminArea());

        locality_long = orEmpty(address.getLocality());
        if (address.getLocality()!=null){
            // replace removes every occurrence, not only a trailing one; e.g. locality "北京市" gives
            // the short name "北京".
            locality_short = address.getLocality().replace("市", "");
        }
        sublocality_long = orEmpty(address.getSubLocality());
        if (address.getSubLocality()!=null){
            sublocality_short = address.getSubLocality().replace("区","").replace("县","");
        }
    }

    /**
     * Matches when either form contains the query as a substring, so an empty query always
     * matches.
     */
    public boolean match_administrative_area_level_1(String query) {
        return administrative_area_level_1_short.contains(query) || administrative_area_level_1_long.contains(query);
    }

    public boolean match_locality(String query) {
        return locality_short.contains(query) || locality_long.contains(query);
    }

    public boolean match_sublocality(String query) {
        return sublocality_short.contains(query) || sublocality_long.contains(query);
    }

    /**
     * True only when each of the three levels has at least one non-empty name; fields start as "",
     * so an instance made with the no-argument constructor and never filled is not valid.
     */
    public boolean isAllAddressComponentsValid() {
        return isAdminAreaValid() &&
                isLocalityValid() &&
                isSubLocalityValid();
    }

    public boolean isAdminAreaValid() {
        return !TextUtils.isEmpty(administrative_area_level_1_short) ||
                !TextUtils.isEmpty(administrative_area_level_1_long);
    }

    public boolean isLocalityValid() {
        return !TextUtils.isEmpty(locality_short) ||
                !TextUtils.isEmpty(locality_long);
    }

    public boolean isSubLocalityValid() {
        return !TextUtils.isEmpty(sublocality_short) ||
                !TextUtils.isEmpty(sublocality_long);
    }
}
