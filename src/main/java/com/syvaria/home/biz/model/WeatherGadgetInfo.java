/*
 * Extends the gadget item with a WeatherInfo object supplied at construction.
 */
package com.syvaria.home.biz.model;

public class WeatherGadgetInfo extends LauncherGadgetInfo {
	private WeatherInfo mWeatherInfo;
	
	public WeatherGadgetInfo(int gadgetId, WeatherInfo weatherInfo) {
		super(gadgetId);
		mWeatherInfo = weatherInfo;
	}
	
	public WeatherInfo getWeatherInfo() {
		return mWeatherInfo;
	}
}
