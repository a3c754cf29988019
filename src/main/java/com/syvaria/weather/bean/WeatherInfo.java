/*
 * Holds a multi-day forecast and converts the whole tree to and from JSON. The tree is the list of
 * DayWeatherInfo entries, an optional IndexWeatherInfo, and the record's own publish and local
 * fetch times. fromJsonObject reads the top-level times first and passes them down as defaults, so
 * nested entries without their own times inherit the record's. toJsonObject rebuilds the same
 * nested structure from each child's toJsonObject.
 */
package com.syvaria.weather.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherInfo {
    
    private static final String DAYINFOLIST = "dayInfoList";
    private static final String INDEXINFO = "indexInfo";
    private static final String PUBLISHTIME = "publishTime";
    private static final String LOCALFETCHTIME = "localFetchTime";
    
    /**
     * After parsing this is never null: a missing array gives an empty list.
     */
    public List<DayWeatherInfo> dayInfoList = null;
    public IndexWeatherInfo indexInfo = null;
    public long publishTime = 0l;
    public long localFetchTime = 0l;
    
    public WeatherInfo() {
    }   
    
    /**
     * Returns null for null, empty or unparsable text.
     */
    public static WeatherInfo fromJson(String json, long defLocalFetchTime) {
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
    
    public static WeatherInfo fromJsonObject(JSONObject jsonObject, long defLocalFetchTime) {
        if (jsonObject == null) {
            return null;
        }
        
        try {
            WeatherInfo info = new WeatherInfo();
            
            // Read before the children because they are the defaults passed to each nested parse.
            // A missing or zero localFetchTime first takes defLocalFetchTime, and that value flows
            // down too.
            info.publishTime = jsonObject.optLong(PUBLISHTIME);
            info.localFetchTime = jsonObject.optLong(LOCALFETCHTIME);
            if (info.localFetchTime == 0l) {
            	info.localFetchTime = defLocalFetchTime;
            }
            
            JSONArray dayInfoList = jsonObject.optJSONArray(DAYINFOLIST);
            if (dayInfoList != null) {
                int listLength = dayInfoList.length();
                info.dayInfoList = new ArrayList<DayWeatherInfo>(listLength);
                
                JSONObject dayInfoObject = null;
                DayWeatherInfo dayInfo = null;
                // Array elements that are not objects are skipped, so the list can be shorter than
                // the array. For example, top publishTime 500 and a day without publishTime gives
                // that day 500, while a day storing 700 keeps 700.
                for (int i = 0; i < listLength; i++) {
                    dayInfoObject = dayInfoList.optJSONObject(i);
                    if (dayInfoObject != null) {
                        dayInfo = DayWeatherInfo.fromJsonObject(dayInfoObject, info.publishTime, info.localFetchTime);
                        if (dayInfo != null) {
                            if (dayInfo.publishTime == 0l) {
                                dayInfo.publishTime = info.publishTime;
                            }
                            if (dayInfo.localFetchTime == 0l) {
                            	dayInfo.localFetchTime = info.localFetchTime;
                            }
                            info.dayInfoList.add(dayInfo);
                        }
                    }
                }
            } else {
                info.dayInfoList = new ArrayList<DayWeatherInfo>();
            }
            
            // indexInfo stays null when the key is missing or not an object.
            JSONObject indexInfoObject = jsonObject.optJSONObject(INDEXINFO);
            if (indexInfoObject != null) {
                info.indexInfo = IndexWeatherInfo.fromJsonObject(indexInfoObject, info.publishTime, info.localFetchTime);
                if (info.indexInfo != null) {
                    if (info.indexInfo.publishTime == 0L) {
                        info.indexInfo.publishTime = info.publishTime;
                    }
                    if (info.indexInfo.localFetchTime == 0l) {
                    	info.indexInfo.localFetchTime = info.localFetchTime;
                    }
                }
            }            
            
            return info;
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
     * An empty or null day list writes no dayInfoList key, which parses back as an empty list. A
     * day whose toJsonObject returns null is left out of the array.
     */
    public JSONObject toJsonObject() {
        try { 
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(PUBLISHTIME, publishTime);
            jsonObject.put(LOCALFETCHTIME, localFetchTime);
            if (dayInfoList != null && !dayInfoList.isEmpty()) {
                JSONArray dayInfoJsonArray = new JSONArray();
                JSONObject dayInfoJsonObject = null;
                for (DayWeatherInfo dayInfo : dayInfoList) {
                    dayInfoJsonObject = dayInfo.toJsonObject();
                    if (dayInfoJsonObject != null) {
                        dayInfoJsonArray.put(dayInfoJsonObject);
                    }
                }
                jsonObject.put(DAYINFOLIST, dayInfoJsonArray);
            }
            
            if (indexInfo != null) {
                // If indexInfo.toJsonObject returns null, put removes the key, so the record is
                // written without an index.
                jsonObject.put(INDEXINFO, indexInfo.toJsonObject());
            }
            
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }
}
