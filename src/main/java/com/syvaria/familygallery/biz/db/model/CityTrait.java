/*
 * Models the city a weather result belongs to and converts it to and from JSON text. fromJson
 * parses a string and hands the object to fromJsonObject, and toJson serializes through
 * toJsonObject, so both directions share the same key constants. Every failure path returns null
 * instead of throwing. A fixed sentinel instance stands for the device's located city and is
 * recognized through isLocal.
 */
package com.syvaria.familygallery.biz.db.model;

import org.json.JSONObject;

/**
 * 天气的城市特征
 */
public class CityTrait {
	private static final String CITYID = "cityId";
	private static final String CITYNAME = "cityName";
	private static final String DISTNAME = "distName";
	private static final String PROVNAME = "provName";
	private static final String TIMEZONE = "timeZone";

	public static final String LOCAL_CITY_ID = "$LOCATE";
	/**
	 * Sentinel for the located city: every string field equals LOCAL_CITY_ID, so the constructor
	 * marks it local, and its timeZone is 0 rather than the parsing default of 8.
	 */
	public static final CityTrait LOCAL_CITY_TRAIT = new CityTrait(LOCAL_CITY_ID, LOCAL_CITY_ID, LOCAL_CITY_ID, LOCAL_CITY_ID, 0);

	public final String cityId;
	public final String cityName;
	public final String distName;
	public final String provName;
	public final int timeZone;
	private final boolean isLocal;

	public CityTrait(String cityId, String cityName, String distName, String provName, int timeZone) {
		this.cityId = cityId;
		this.cityName = cityName;
		this.distName = distName;
		this.provName = provName;
		this.timeZone = timeZone;
		// Computed once in the constructor; any instance whose cityId equals LOCAL_CITY_ID counts
		// as local, not only the sentinel.
		this.isLocal = LOCAL_CITY_ID.equals(cityId);
	}

	public boolean isLocal() {
		return isLocal;
	}

	public static CityTrait fromJson(String cityJson, String defProvName) {
		CityTrait result = null;
		if (!((null == cityJson) || (0 == cityJson.length()))) {
			try {
				final JSONObject jObj = new JSONObject(cityJson);
				result = fromJsonObject(jObj, defProvName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static CityTrait fromJsonObject(JSONObject jObj, String defProvName) {
		CityTrait result = null;
		if (null == jObj) {
			return result;
		}
		try {
			// 这里强制默认时区为东八区
			final String cityId = jObj.optString(CITYID, null);
			final String cityName = jObj.optString(CITYNAME, null);
			final String distName = jObj.optString(DISTNAME, null);
			// Only provName has a caller-supplied fallback; a missing cityId, cityName or distName
			// stays null.
			final String provName = jObj.optString(PROVNAME, defProvName);
			final int timeZone = jObj.optInt(TIMEZONE, 8);
			result = new CityTrait(cityId, cityName, distName, provName, timeZone);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public String toJson() {
		String result = null;
		final JSONObject jObj = toJsonObject();
		if (null != jObj) {
			result = jObj.toString();
		}

		return result;
	}

	public JSONObject toJsonObject() {
		JSONObject jObj = null;
		try {
			jObj = new JSONObject();
			// A null field is left out of the object because put with a null value drops the key;
			// reading it back gives null again, or defProvName for provName.
			jObj.put(CITYID, cityId);
			jObj.put(CITYNAME, cityName);
			jObj.put(DISTNAME, distName);
			jObj.put(PROVNAME, provName);
			jObj.put(TIMEZONE, timeZone);
		} catch (Exception e) {
			e.printStackTrace();
			jObj = null;
		}
		return jObj;
	}
}
