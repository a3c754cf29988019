/*
 * Holds an immutable city description and converts it to and from JSON. The id "$LOCATE" marks the
 * device-location entry, shared as LOCAL_CITY_TRAIT, and isLocal is fixed from the id at
 * construction. fromJson parses text and delegates to fromJsonObject, which fills defaults for
 * missing keys; toJsonObject writes the same keys back.
 */
package com.syvaria.weather.bean;

import org.json.JSONObject;

public class CityTrait {
	
	private static final String CITYID = "cityId";
	private static final String CITYNAME = "cityName";
	private static final String DISTNAME = "distName";
	private static final String PROVNAME = "provName";
	private static final String TIMEZONE = "timeZone";
	public static final String LOCAL_CITY_ID = "$LOCATE";
	
	public static final CityTrait LOCAL_CITY_TRAIT = new CityTrait("$LOCATE", 
																   "$LOCATE", 
																   "$LOCATE", 
																   "$LOCATE", 
																   0);
	
	public final String cityId;
	public final String cityName;
	public final String distName;
	public final String provName;
	public final int timeZone;
	private final boolean isLocal;
	
	public CityTrait(String cityId, String cityName, 
			String distName, String provName, int timeZone) {
		this.cityId = cityId;
		this.cityName = cityName;
		this.distName = distName;
		this.provName = provName;
		this.timeZone = timeZone;
		// Computed once; a null cityId gives false rather than throwing, because the constant is
		// the receiver of equals.
		isLocal = LOCAL_CITY_ID.equals(cityId);
	}
	
	public boolean isLocal() {
		return isLocal;
	}
	
    /**
     * Returns null for null, empty or unparsable text; the parse error is only printed.
     */
    public static CityTrait fromJson(String json, String provName) {
        if (json == null || json.length() == 0) {
            return null;
        }
        
        try {
            return fromJsonObject(new JSONObject(json), provName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    public static CityTrait fromJsonObject(JSONObject jsonObject, String provName) {
        if (jsonObject == null) {
            return null;
        }

        try {
            String cityId, cityName, distName, provName1;
            int timeZone;
            // Missing id, city or district names become null. A missing provName uses the caller's
            // provName, and a missing timeZone defaults to 8.
            cityId = jsonObject.optString(CITYID, null);
            cityName = jsonObject.optString(CITYNAME, null);
            distName = jsonObject.optString(DISTNAME, null);
            provName1 = jsonObject.optString(PROVNAME, provName);
            timeZone = jsonObject.optInt(TIMEZONE, 8);
            
            return new CityTrait(cityId, cityName, distName, provName1, timeZone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    public String toJson() {
    	JSONObject jsonObject = toJsonObject();
    	if (jsonObject == null) {
    		return null;
    	}
    	
        return jsonObject.toString();
    }
    
    /**
     * org.json's put removes a key whose value is null, so null names are omitted here and
     * fromJsonObject reads them back as null.
     */
    public JSONObject toJsonObject() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(CITYID, cityId);
            jsonObject.put(CITYNAME, cityName);
            jsonObject.put(DISTNAME, distName);
            jsonObject.put(PROVNAME, provName);
            jsonObject.put(TIMEZONE, timeZone);
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
