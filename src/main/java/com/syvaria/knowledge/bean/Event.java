/*
 * Holds one event tied to an article through article_uri and converts it to and from JSON with the
 * private key constants. fromJson parses text and hands the object to fromJsonObject, and toJson
 * wraps toJsonObject; each returns null when parsing or building fails.
 */
package com.syvaria.knowledge.bean;

import org.json.JSONObject;

public class Event{
	
	public static final String EVENT_LIST_TAG = "event_list";
	/** 
	 * 文章的事件唯一标示符
	 * */
	private static final String EVENT_ID = "e_id";
	private static final String EVENT_TITLE = "title";
	private static final String EVENT_ARTICLE_URI = "article_uri";
	private static final String EVENT_ACTION = "action";
	private static final String EVENT_STARTDATE = "startDate";
	private static final String EVENT_ENDDATE = "endDate";
	private static final String EVENT_ISTRIGGERED = "isTriggered";
	
	public long e_id;
	public String title;
	public String article_uri;
	public String action;
	/**
	 * Objects built directly start with both dates at -1; DEFAULT_DATE is a compile-time constant,
	 * so using it above its declaration is legal.
	 */
	public long startDate = DEFAULT_DATE;
	public long endDate = DEFAULT_DATE;
	/** 是否触发过*/
	public boolean isTriggered = false;
	
	private static final long DEFAULT_DATE = -1;
	
	/**
	 * 生成对象
	 * @param data
	 * @return
	 */
	public static Event fromJson(String data){
		// Null or empty text yields null; text that fails to parse is logged and also yields null.
		if(data == null || data.length() == 0){
			return null;
		}
		try {
			JSONObject jsResult = new JSONObject(data);
			return fromJsonObject(jsResult);
		} catch (Exception e) {
			//无法构建
			e.printStackTrace();
		}
		return null;
	}
	
    public static Event fromJsonObject(JSONObject jsResult) {

        if (jsResult == null) {
            return null;
        }
        Event ret = new Event();
        ret.e_id = jsResult.optLong(EVENT_ID);
        ret.title = jsResult.optString(EVENT_TITLE);
        ret.article_uri = jsResult.optString(EVENT_ARTICLE_URI);
        ret.action = jsResult.optString(EVENT_ACTION);
        // Absent keys read as 0, "" or false, so a JSON record without dates gets 0 here rather
        // than -1.
        ret.startDate = jsResult.optLong(EVENT_STARTDATE);
        ret.endDate = jsResult.optLong(EVENT_ENDDATE);
        ret.isTriggered = jsResult.optBoolean(EVENT_ISTRIGGERED);
        return ret;
    }
	
	/**
	 * 转换成可序列化的格式
	 * @return
	 */
	public String toJson(){
		JSONObject jo = toJsonObject();
		if(jo == null){
			return null;
		}else{
			return jo.toString();
		}
	}
	
    public JSONObject toJsonObject() {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put(EVENT_ID, e_id);
            jsObj.put(EVENT_TITLE, title);
            jsObj.put(EVENT_ARTICLE_URI, article_uri);
            jsObj.put(EVENT_ACTION, action);
            jsObj.put(EVENT_STARTDATE, startDate);
            jsObj.put(EVENT_ENDDATE, endDate);
            jsObj.put(EVENT_ISTRIGGERED, isTriggered);

            return jsObj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
