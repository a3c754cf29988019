/*
 * Current-weather snapshot that round-trips through JSON, using the same four keys for reading and
 * writing.
 */
package com.syvaria.familygallery.biz.db.model;

import org.json.JSONObject;

/**
 * 实时天气信息
 */
public class NowWeatherInfo {
	private static final String NOWTEMP = "nowTemp";
	private static final String NOWWEATHER = "nowWeather";
	private static final String PUBLISHTIME = "publishTime";
	private static final String LOCALFETCHTIME = "localFetchTime";

	public String nowTemp = null; // 当前温度
	public String nowWeather = null; // 当前天气状况描述
	public long publishTime = 0; // 服务器上的天气信息发布时间
	public long localFetchTime = 0; // 当前设备上次从服务器获取天气信息的时间

	public NowWeatherInfo() {
	}

	public static NowWeatherInfo fromJson(String weatherJson, long defLocalFetchTime) {
		NowWeatherInfo result = null;
		if (!((null == weatherJson) || (0 == weatherJson.length()))) {
			try {
				final JSONObject jObj = new JSONObject(weatherJson);
				result = NowWeatherInfo.fromJsonObject(jObj, defLocalFetchTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Never returns null: a null jsonObj yields all defaults, and in that case defLocalFetchTime
	 * is not applied. optString without a fallback turns a missing temperature or description into
	 * an empty string, and optLong turns a missing time into 0.
	 */
	public static NowWeatherInfo fromJsonObject(JSONObject jsonObj, long defLocalFetchTime) {
		final NowWeatherInfo ret = new NowWeatherInfo();
		if (null != jsonObj) {
			ret.nowTemp = jsonObj.optString(NOWTEMP);
			ret.nowWeather = jsonObj.optString(NOWWEATHER);
			ret.publishTime = jsonObj.optLong(PUBLISHTIME);
			ret.localFetchTime = jsonObj.optLong(LOCALFETCHTIME);
			// A stored fetch time of 0 counts as absent; e.g. with no localFetchTime key and
			// defLocalFetchTime 1700, localFetchTime becomes 1700.
			if (0 == ret.localFetchTime) {
				ret.localFetchTime = defLocalFetchTime;
			}
		}
		return ret;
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
		JSONObject result = null;
		try {
			result = new JSONObject();
			// A null nowTemp or nowWeather is left out because put with null drops the key, so
			// reading it back gives an empty string.
			result.put(NOWTEMP, nowTemp);
			result.put(NOWWEATHER, nowWeather);
			result.put(PUBLISHTIME, publishTime);
			result.put(LOCALFETCHTIME, localFetchTime);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
}
