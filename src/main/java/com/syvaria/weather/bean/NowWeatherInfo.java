/*
 * Holds current conditions (temperature and weather text) plus publish and local fetch times, and
 * converts them to and from JSON. Unlike the other weather beans, only the fetch time has a caller
 * default; publishTime stays 0 when absent.
 */
package com.syvaria.weather.bean;

import org.json.JSONObject;

public class NowWeatherInfo {
    
    private static final String NOWTEMP = "nowTemp";
    private static final String NOWWEATHER = "nowWeather";
    private static final String PUBLISHTIME = "publishTime";
    private static final String LOCALFETCHTIME = "localFetchTime";
    
    public String nowTemp = null;
    public String nowWeather = null;
    public long publishTime = 0l;
    public long localFetchTime = 0l;
    
    public NowWeatherInfo() {
    }
    
    /**
     * Null or empty text returns null before fromJsonObject runs, so its null branch is reached
     * only by direct callers.
     */
    public static NowWeatherInfo fromJson(String json, long defLocalFetchTime) {
        if (json == null || json.length() == 0) {
            return null;
        }
        
        try {
            return fromJsonObject(new JSONObject(json), defLocalFetchTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * A null object yields an empty instance rather than null. Missing strings become "", and a
     * missing or zero localFetchTime takes defLocalFetchTime, e.g. none stored with default 5000
     * gives 5000.
     */
    public static NowWeatherInfo fromJsonObject(JSONObject jsonObject, long defLocalFetchTime) {
        NowWeatherInfo info = new NowWeatherInfo();
        if (jsonObject == null) {
            return info;
        }
        
        info.nowTemp = jsonObject.optString(NOWTEMP);
        info.nowWeather = jsonObject.optString(NOWWEATHER);
        info.publishTime = jsonObject.optLong(PUBLISHTIME);
        info.localFetchTime = jsonObject.optLong(LOCALFETCHTIME);
        
        if (info.localFetchTime == 0l) {
        	info.localFetchTime = defLocalFetchTime;
        }
        
        return info;
    }
    
    public String toJson() {
    	JSONObject jsonObject = toJsonObject();
        if ( jsonObject == null ) {
            return null;
        }
        
        return jsonObject.toString();
    }
    
    /**
     * Null fields are omitted from the output because put with null removes the key.
     */
    public JSONObject toJsonObject() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(NOWTEMP, nowTemp);
            jsonObject.put(NOWWEATHER, nowWeather);
            jsonObject.put(PUBLISHTIME, publishTime);
            jsonObject.put(LOCALFETCHTIME, localFetchTime);
            
            return jsonObject; 
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }   
}
