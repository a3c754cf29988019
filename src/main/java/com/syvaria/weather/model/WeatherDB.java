/*
 * Stores the city list, the located city and each city's current and forecast weather as JSON text
 * files in the app's files directory, with one current-weather file and one forecast file per city
 * id. Each update writes a whole file, and each query reads it back and parses it. Updating a
 * forecast also hands its first day to WeatherDbUtil. Errors are printed and swallowed, so queries
 * return an empty list, null, or a pair holding null and 0 instead of throwing.
 */
package com.syvaria.weather.model;

import android.text.TextUtils;
import android.util.Pair;

import com.syvaria.weather.WeatherApp;
import com.syvaria.weather.bean.CityTrait;
import com.syvaria.weather.bean.DayWeatherInfo;
import com.syvaria.weather.bean.NowWeatherInfo;
import com.syvaria.weather.bean.WeatherInfo;
import com.syvaria.weather.db.WeatherDbUtil;
import com.syvaria.weather.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherDB {

	/**
	 * Replaces the whole file with a JSON array, so an empty list writes "[]". Traits whose
	 * toJsonObject returns null are left out.
	 */
	public synchronized void updateExistCityList(List<CityTrait> cityTraitList) {
		try {
			JSONArray jArr = new JSONArray();
			for (CityTrait trait : cityTraitList) {
				JSONObject jobj = trait.toJsonObject();
				if(jobj != null) {
					jArr.put(jobj);
				}
			}
			
			FileUtils.writeTextFile(getCityListFile(), jArr.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized List<CityTrait> queryExistCityList() {
		try {
			String s = FileUtils.readTextFile(getCityListFile());
			// A missing or empty file yields an empty list, not null.
			if(s == null || s.length() == 0) {
				return new ArrayList<CityTrait>();
			}
			JSONArray jArr = new JSONArray(s);
			int len = jArr.length();
			List<CityTrait> cityTraitList = new ArrayList<CityTrait>(len);
			for (int i = 0; i < len; i++) {
				JSONObject jo = jArr.optJSONObject(i);
				CityTrait trait = CityTrait.fromJsonObject(jo, null);
				// Entries that CityTrait cannot rebuild are dropped, so the list can be shorter
				// than the stored array.
				if (trait != null) {
					cityTraitList.add(trait);
				}
			}
			return cityTraitList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<CityTrait>();
	}
	
	/**
	 * The timestamp is stored as a "time" key inside the trait's own JSON object. A null trait
	 * writes an empty file, which clears the stored trait but leaves the file in place.
	 */
	public synchronized void updateRealLocalCityTrait(CityTrait cityTrait, long mills) {
		try {
			File file = getRealLocalCityTraitFile();
			JSONObject jo = null;
			if (cityTrait != null) {
				jo = cityTrait.toJsonObject();
				jo.put("time", mills);
			}
			FileUtils.writeTextFile(file, jo != null ? jo.toString() : "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized Pair<CityTrait, Long> queryRealLocalCityTrait() {
		CityTrait cityTrait = null;
		long mills = 0;
		try {
			File file = getRealLocalCityTraitFile();
			String s = FileUtils.readTextFile(file);
			if (!TextUtils.isEmpty(s)) {
				JSONObject jo = new JSONObject(s);
				cityTrait = CityTrait.fromJsonObject(jo, null);
				// optLong gives 0 when "time" is absent, which matches the default returned when
				// nothing is stored.
				mills = jo.optLong("time");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Pair.create(cityTrait, mills);
	}
	
	/**
	 * Only checks that the file exists, so it stays true after a null trait has been written as an
	 * empty file.
	 */
	public synchronized boolean queryRealLocalCityTraitOccur() {
		return getRealLocalCityTraitFile().exists();
	}
	
	public synchronized void updateNowWeatherOf(String cityId, NowWeatherInfo nwinfo) {
		try {
			// A null info writes an empty string, so queryNowWeatherOccurOf still reports the file
			// as present.
			FileUtils.writeTextFile(getNowWeatherFileOf(cityId), nwinfo != null ? nwinfo.toJson() : "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized NowWeatherInfo queryNowWeatherOf(String cityId) {
		try {
			String s = FileUtils.readTextFile(getNowWeatherFileOf(cityId));
			return NowWeatherInfo.fromJson(s, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public synchronized boolean queryNowWeatherOccurOf(String cityId) {
		return getNowWeatherFileOf(cityId).exists();
	}

	public synchronized void updateWeatherOf(String cityId, WeatherInfo winfo) {
		try {
			FileUtils.writeTextFile(getWeatherFileOf(cityId), winfo != null ? winfo.toJson() : "");
			// Runs after the file write, so the file is saved even if the database step fails.
			updateDayWeatherInfo(cityId, winfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private synchronized void updateDayWeatherInfo(String cityId, WeatherInfo winfo) {
		if (TextUtils.isEmpty(cityId) || winfo == null) {
			return;
		}
		// Only the first day of the forecast list is passed to the database.
		DayWeatherInfo day = winfo.dayInfoList.get(0);
		if (day == null) {
			return;
		}
		WeatherDbUtil.insertOrUpdate(cityId, day);
	}

	public synchronized WeatherInfo queryWeatherOf(String cityId) {
		try {
			String s = FileUtils.readTextFile(getWeatherFileOf(cityId));
			return WeatherInfo.fromJson(s, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean queryWeatherOccurOf(String cityId) {
		return getWeatherFileOf(cityId).exists();
	}

	/**
	 * File names are resolved under the app's files directory; the two formats add the city id,
	 * e.g. id "101" gives "now_weather_101" and "weather_101".
	 */
	private static final String EXIST_CITY_ID_LIST_FILENAME = "exist_city_list";
	private static final String REAL_LOCATE_CITY_TRAIT_FILENAME = "real_locate_city_trait";
	private static final String NOW_WEATHER_FILENAME_FMT = "now_weather_%s";
	private static final String WEATHER_FILENAME_FMT = "weather_%s";
	
	private static File getCityListFile() {
		return new File(WeatherApp.getInstance().getFilesDir() + File.separator + EXIST_CITY_ID_LIST_FILENAME);
	}
	
	private static File getNowWeatherFileOf(String cityId) {
		// String.format turns a null city id into the text "null", so such calls all share one
		// file name.
		return new File(WeatherApp.getInstance().getFilesDir() + File.separator + String.format(NOW_WEATHER_FILENAME_FMT, cityId));
	}

	private static File getWeatherFileOf(String cityId) {
		return new File(WeatherApp.getInstance().getFilesDir() + File.separator + String.format(WEATHER_FILENAME_FMT, cityId));
	}

	private static File getRealLocalCityTraitFile() {
		return new File(WeatherApp.getInstance().getFilesDir() + File.separator + REAL_LOCATE_CITY_TRAIT_FILENAME);
	}
}
