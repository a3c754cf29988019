/*
 * Holds the dressing, morning exercise and drying index texts together with publish and local
 * fetch times, and converts them to and from JSON. Parsing works like DayWeatherInfo: missing
 * strings become "" and zero times take the caller's defaults.
 */
package com.syvaria.weather.bean;

import org.json.JSONObject;

public class IndexWeatherInfo {
    
    private static final String DRESSINGINDEX = "dressingIndex";
    private static final String MORNINGEXINDEX = "morningExIndex";
    private static final String DRYINGINDEX = "dryingIndex";
    private static final String PUBLISHTIME = "publishTime";
    private static final String LOCALFETCHTIME = "localFetchTime";
    
    public String dressingIndex = null;
    public String morningExIndex = null;
    public String dryingIndex = null;
    public long publishTime = 0l;
    public long localFetchTime = 0l;
    
    public IndexWeatherInfo() {
    }
    
    /**
     * Null, empty or unparsable text gives null; the parse error is only printed.
     */
    public static IndexWeatherInfo fromJson(String json, long defPublishTime, long defLocalFetchTime) {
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
     * With defPublishTime 2000 and a stored publishTime of 0 or none, the result carries 2000; a
     * stored 1500 is kept.
     */
    public static IndexWeatherInfo fromJsonObject(JSONObject jsonObject, long defPublishTime, long defLocalFetchTime) {
        if (jsonObject == null) {
            return null;
        }

        IndexWeatherInfo info = new IndexWeatherInfo();
        info.dressingIndex = jsonObject.optString(DRESSINGINDEX);
        info.morningExIndex = jsonObject.optString(MORNINGEXINDEX);
        info.dryingIndex = jsonObject.optString(DRYINGINDEX);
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
     * A null index field is omitted from the output, since put with a null value removes the key,
     * and it reads back as "".
     */
    public JSONObject toJsonObject() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(DRESSINGINDEX, dressingIndex);
            jsonObject.put(MORNINGEXINDEX, morningExIndex);
            jsonObject.put(DRYINGINDEX, dryingIndex);
            jsonObject.put(PUBLISHTIME, publishTime);
            jsonObject.put(LOCALFETCHTIME, localFetchTime);
            
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }
}
