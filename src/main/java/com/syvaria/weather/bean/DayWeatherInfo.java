/*
 * Holds one day's forecast (day stamp, temperature range, weather texts and two timestamps) and
 * converts it to and from JSON under fixed keys. The parsers take fallback times, so a day that
 * lacks its own publish or fetch time inherits one from the enclosing record, as WeatherInfo does.
 */
package com.syvaria.weather.bean;

import org.json.JSONObject;

public class DayWeatherInfo {
    
    private static final String DAYSTAMP = "dayStamp";
    private static final String MINTEMP = "minTemp";
    private static final String MAXTEMP = "maxTemp";
    private static final String WEATHER = "weather";
    private static final String WEATHER_S = "weather_s";
    private static final String PUBLISHTIME = "publishTime";
    private static final String LOCALFETCHTIME = "localFetchTime";
    
    /**
     * -1 means no day stamp; parsing also uses -1 when the key is missing.
     */
    public int dayStamp = -1;
    public String minTemp = null;
    public String maxTemp = null;
    public String weather = null;
    public String weather_s = null;
    public long publishTime = 0l;
    public long localFetchTime = 0l;
    
    public DayWeatherInfo() {
    }
    
    public static DayWeatherInfo fromJson(String json, long defPublishTime, long defLocalFetchTime) {
        if (json == null || json.length() == 0) {
            return null;
        }
        
        try {
            return fromJsonObject(new JSONObject(json), defPublishTime, defLocalFetchTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * optString without a fallback yields "" for missing keys, so parsed temperatures and weather
     * texts are never null even though the field defaults are. A time of 0, whether absent or
     * stored as 0, is replaced by the default: {"dayStamp":3} with defPublishTime 1000 gives
     * publishTime 1000 and empty strings.
     */
    public static DayWeatherInfo fromJsonObject(JSONObject jsonObject, long defPublishTime, long defLocalFetchTime) {
        if (jsonObject == null) {
            return null;
        }

        DayWeatherInfo info = new DayWeatherInfo();
        info.dayStamp = jsonObject.optInt(DAYSTAMP, -1);
        info.minTemp = jsonObject.optString(MINTEMP);
        info.maxTemp = jsonObject.optString(MAXTEMP);
        info.weather = jsonObject.optString(WEATHER);
        info.weather_s = jsonObject.optString(WEATHER_S);
        info.publishTime = jsonObject.optLong(PUBLISHTIME, 0l);
        info.localFetchTime = jsonObject.optLong(LOCALFETCHTIME, 0l);
        
        if (info.publishTime == 0l) {
            info.publishTime = defPublishTime;
        }
        
        if (info.localFetchTime == 0l) {
        	info.localFetchTime = defLocalFetchTime;
        }
        
        return info;
    }
    
    public String toJson() {
    	JSONObject jsonObject = toJsonObject();
    	if (jsonObject == null) {
    		return null;
    	}
    	
    	return jsonObject.toString();
    }
    
    /**
     * Null string fields are left out of the object because put with a null value removes the key.
     */
    public JSONObject toJsonObject() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(DAYSTAMP, dayStamp);
            jsonObject.put(MINTEMP, minTemp);
            jsonObject.put(MAXTEMP, maxTemp);
            jsonObject.put(WEATHER, weather);
            jsonObject.put(WEATHER_S, weather_s);
            jsonObject.put(PUBLISHTIME, publishTime);
            jsonObject.put(LOCALFETCHTIME, localFetchTime);
            
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }
}
