/*
 * Declares the weather business layer. Refresh calls take a city id, a force flag and an
 * IResultSink for the outcome, and getters return per-city cached data and status. The remaining
 * methods manage the added-city list by trait id or index, read a city catalog grouped by
 * province, and register IBizWatcher listeners.
 */
package com.syvaria.weather.biz;

import com.syvaria.weather.bean.CityStatus;
import com.syvaria.weather.bean.CityTrait;
import com.syvaria.weather.bean.DayWeatherInfo;
import com.syvaria.weather.bean.IndexWeatherInfo;
import com.syvaria.weather.bean.NowWeatherInfo;

import java.util.List;

public interface IBiz {
    public void tryRefreshAllOf(String cityId, boolean force, IResultSink resultSink);

    /**
     * BizCity.tryRefreshNowWeather takes the same force and locate flags.
     */
    public void tryRefreshNowWeatherOf(String cityId, boolean force, boolean locate, IResultSink resultSink);

    public void tryRefreshWeatherOf(String cityId, boolean force, IResultSink resultSink);

    public NowWeatherInfo getNowWeatherOf(String cityId);

    public IndexWeatherInfo getIndexWeatherOf(String cityId);

    public DayWeatherInfo getDayWeatherOf(String cityId, int dayIndex);

    public CityStatus getCityStatus(String cityId);

    public CityTrait getCityRealTraitOf(String cityId);

    public int findExistCity(String cityTraitId);

    public boolean isCityExist(String cityTraitId);

    public int getExistCityCount();

    public CityTrait getExistCityTraitAt(int idx);

    public List<CityTrait> getExistCityTraitList();

    public boolean addCity(CityTrait newCityTrait, int idx);

    public void removeCity(String cityTraitId);

    public String[] getProvinceList();

    public CityTrait[] getCityListIn(String province);

    public List<CityTrait> getCityListAll();

    public void registerWatcher(IBizWatcher watcher);

    public void unregisterWatcher(IBizWatcher watcher);
}
