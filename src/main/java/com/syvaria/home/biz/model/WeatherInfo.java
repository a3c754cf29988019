/*
 * Holds weather values as plain public fields.
 */
package com.syvaria.home.biz.model;

public class WeatherInfo {
	public int bgId;
	public String realWeather;
	public String realTemp;
	public String city;
	public long updateDate;
	public String tempStamp;
}
