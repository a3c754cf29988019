/*
 * Location report parsed from a generic report's data JSON into coordinates and place names.
 */
package com.syvaria.familygallery.biz.db.model;

import org.json.JSONObject;

public class LocationReport extends HealthReportInfo {
	public double longitude;
	public double latitude;
	public String district;
	public String prov;

	public String name;

	public static LocationReport build(HealthReportInfo reportInfo) {
		if (null == reportInfo) {
			return null;
		}
		
		LocationReport ret = new LocationReport();
		ret.reportId = reportInfo.reportId;
		ret.reportType = HealthReportType.LOCATION.ordinal();
		ret.time = reportInfo.time;
		ret.userId = reportInfo.userId;
		ret.data = reportInfo.data;
		
		
		try {
			JSONObject jObj = new JSONObject(reportInfo.data);
			ret.longitude = jObj.getDouble("longitude");
			ret.latitude = jObj.getDouble("latitude");
			ret.district = jObj.getString("district");
			// prov is optional and stays null when absent; longitude, latitude, district and name
			// are required, and any missing one makes build return null.
			if (jObj.has("prov")) {
				ret.prov = jObj.getString("prov");
			}
			ret.name = jObj.getString("name");
		} catch (Exception e) {
			ret = null;
		}
		
		return ret;
	}

	/**
	 * Keys by coordinates alone, e.g. longitude 116.4 and latitude 39.9 give "116.4_39.9".
	 */
	public String getKey() {
		return String.valueOf(longitude) + "_" + String.valueOf(latitude);
	}
}
