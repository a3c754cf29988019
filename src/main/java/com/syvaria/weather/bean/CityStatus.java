package com.syvaria.weather.bean;

/**
 * Status of a city's weather data; READY is the normal case.
 */
public enum CityStatus {
	/** 正常 */
	READY,
	NOT_OCCUR,
	/** 定位失败 */
	LOCATION_FAILED,
	/** 数据错误 */
	DATA_ERROR
}
