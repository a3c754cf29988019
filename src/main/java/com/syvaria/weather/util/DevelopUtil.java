/*
 * Exports a city database as one nested JSON file. It opens a SQLite database from external
 * storage, queries provinces, then each province's districts, then each district's cities, and
 * writes the result as a single JSON array. Each level runs its own query for its parent value.
 * Every cursor and the database are closed in finally blocks before the file is written.
 */
package com.syvaria.weather.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class DevelopUtil {
	@SuppressLint("SdCardPath")
	public static void convertCityDbToJson(Context context) throws RuntimeException {
		try {
			JSONArray allProvJsArray = new JSONArray();
			JSONObject provJs = null;
			JSONObject districtJs = null;
			JSONObject cityJs = null;
			SQLiteDatabase db = context.openOrCreateDatabase("/sdcard/city.db", Context.MODE_PRIVATE, null);

			String provName = null;
			String districtName = null;
			String cityName = null;
			String cityId = null;
			// The default of 8 matters below: a city whose timeZone equals 8 gets no timeZone key,
			// so only other values appear in the JSON.
			int cityTimeZone = 8;

			try {
			// Ordering by area_id sets the output order of provinces, districts and cities, and
			// distinct keeps one entry per name at each level.
			Cursor provCusor = db.rawQuery("select distinct prov_cn from geo order by area_id", null);
			try {
			while (provCusor.moveToNext()) {
				// 省
				provName = provCusor.getString(0);
				provJs = new JSONObject();
				provJs.put("provName", provName);

				final Cursor distCusor = db.rawQuery("select distinct district_cn from geo "
						+ "where prov_cn = ? order by area_id",
						new String[] {provName});

				JSONArray districtArrayJs = new JSONArray();
				try {
				while (distCusor.moveToNext()) {
					// 分区
					districtName = distCusor.getString(0);
					districtJs = new JSONObject();
					districtJs.put("distName", districtName);

					// 城市列表
					final Cursor cityCusor = db.rawQuery("select area_id, name_cn, "
							+ "district_cn, prov_cn, timeZone from geo "
							+ "where prov_cn = ? and district_cn = ? order by area_id",
							new String[] {provName, districtName});
					JSONArray cityArrayjs = new JSONArray();
					try {
					while (cityCusor.moveToNext()) {
						cityId = cityCusor.getString(0);
						cityName = cityCusor.getString(1);
						// Index 4 is timeZone in the select list; the district and province
						// columns at 2 and 3 are not read.
						cityTimeZone = cityCusor.getInt(4);

						// 当个城市信息
						cityJs = new JSONObject();
						cityJs.put("cityName", cityName);
						cityJs.put("cityId", cityId);
						if (cityTimeZone != 8) {
							cityJs.put("timeZone", cityTimeZone);
						}
						cityArrayjs.put(cityJs);
					}
					} finally {
						cityCusor.close();
					}

					districtJs.put("cityList", cityArrayjs);
					districtArrayJs.put(districtJs);
				}

				} finally {
					distCusor.close();
				}
				provJs.put("distList", districtArrayJs);

				allProvJsArray.put(provJs);
			}

			} finally {
				provCusor.close();
			}
			} finally {
				db.close();
			}

			String allProvJsString = allProvJsArray.toString();
			FileUtils.writeTextFile(new File("/sdcard/cities.json"), allProvJsString);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure is printed and then rethrown unchecked, whether it comes from SQL, JSON
			// or the file write, and the file is not written.
			throw new RuntimeException(e);
		}
	}
}
