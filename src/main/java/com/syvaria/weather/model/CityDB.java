/*
 * Reads the bundled cities JSON asset into province names and city records. Every query re-reads
 * and re-parses the asset; the data is a list of provinces, each holding districts, each holding
 * cities with an ID, a name and an optional time zone. A read or parse failure yields an empty
 * result rather than an exception.
 */
package com.syvaria.weather.model;

import com.syvaria.weather.WeatherApp;
import com.syvaria.weather.bean.CityTrait;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityDB {

    private static final String CITIES_JSON_ASSET_FILENAME = "weather/cities.json";

    public CityDB() {
    }

    /**
     * Entries without a provName give an empty string at their index, keeping positions aligned
     * with the province array.
     */
    public String[] queryProvinceList() {
        JSONArray jsonArray = readCitiesJson();
        if (jsonArray == null) {
            return new String[0];
        }
        int totle = jsonArray.length();
        String[] provinceList = new String[totle];
        JSONObject jsonObject;
        for (int i = 0; i < totle; i++) {
            jsonObject = jsonArray.optJSONObject(i);
            provinceList[i] = jsonObject.optString("provName");
        }
        return provinceList;
    }

    /**
     * Only the first province whose name matches exactly is parsed; no match or a failed read
     * gives an empty array.
     */
    public CityTrait[] queryCityListIn(String provinceName) {
        JSONArray provArray = readCitiesJson();
        if (provArray != null) {
            int totle = provArray.length();
            JSONObject jObj;
            for (int i = 0; i < totle; i++) {
                jObj = provArray.optJSONObject(i);
                // provinceName must not be null, since equals is called on it.
                if (provinceName.equals(jObj.optString("provName"))) {
                    return parseCityListFrom(provinceName, jObj);
                }
            }
        }
        return new CityTrait[0];
    }

    /**
     * The province name is passed as null here, so these records carry no province.
     */
    public List<CityTrait> queryCityListAll() {
        JSONArray provArray = readCitiesJson();
        if (provArray != null) {
            List<CityTrait> all = new ArrayList<CityTrait>();
            int totleProv = provArray.length();
            JSONObject jObj;
            for (int i = 0; i < totleProv; i++) {
                jObj = provArray.optJSONObject(i);
                CityTrait[] citiesPerProv = parseCityListFrom(null, jObj);
                for (CityTrait cityTrait : citiesPerProv) {
                    if (cityTrait != null) {
                        all.add(cityTrait);
                    }
                }
            }
            return all;
        } else {
            return new ArrayList<CityTrait>();
        }
    }

    /**
     * Cities whose name equals their district's name come first, each group keeping file order: a
     * district A with cities B, A and a district C with cities C, D give A, C, B, D.
     */
    private CityTrait[] parseCityListFrom(final String provinceName, JSONObject jObj) {
        JSONArray distArry = jObj.optJSONArray("distList");

        List<CityTrait> listEqualDiscAndPlaceName = new ArrayList<CityTrait>();
        List<CityTrait> listUnEqualDiscAndPlaceName = new ArrayList<CityTrait>();

        int totleDist = distArry.length();
        JSONObject distObj;
        for (int j = 0; j < totleDist; j++) {

            distObj = distArry.optJSONObject(j);
            JSONArray placeArray = distObj.optJSONArray("cityList");
            String discName = distObj.optString("distName");
            int totlePlace = placeArray.length();
            JSONObject placeObj;
            for (int k = 0; k < totlePlace; k++) {

                placeObj = placeArray.optJSONObject(k);

                String placeName = placeObj.optString("cityName");
                String cityId = placeObj.optString("cityId");
                // Cities without a timeZone field get the default of 8.
                int tz = placeObj.optInt("timeZone", 8);
                CityTrait cityTrait = new CityTrait(cityId, placeName, discName, provinceName, tz);
                // 比较区县名和城市名是否相等
                if (placeName.equals(discName)) {
                    listEqualDiscAndPlaceName.add(cityTrait);
                } else {
                    listUnEqualDiscAndPlaceName.add(cityTrait);
                }
            }

        }
        // Sized exactly for both groups before they are concatenated.
        List<CityTrait> listAll = new ArrayList<CityTrait>(listEqualDiscAndPlaceName.size() + listUnEqualDiscAndPlaceName.size());
        listAll.addAll(listEqualDiscAndPlaceName);
        listAll.addAll(listUnEqualDiscAndPlaceName);
        return listAll.toArray(new CityTrait[listAll.size()]);
    }

    /**
     * Lines are rejoined with newlines before parsing; any exception, including a missing asset or
     * malformed JSON, is printed and yields null, and the stream is closed in every case.
     */
    private JSONArray readCitiesJson() {
        InputStream is = null;
        StringBuilder sb = null;
        try {
            is = WeatherApp.getInstance().getAssets().open(CITIES_JSON_ASSET_FILENAME);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            JSONArray jsonArray = new JSONArray(sb.toString());
            return jsonArray;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
