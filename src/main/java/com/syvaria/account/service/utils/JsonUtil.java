/*
 * Reads optional fields from a JSONObject without the org.json getters throwing on absence. Each
 * getter first asks contains, which is false for a null object, a null or empty key, a missing key
 * or a JSON null value. In those cases it returns null or the caller's default.
 */
package com.syvaria.account.service.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    public static JSONArray getJSONArray(JSONObject jsonObj, String key) throws JSONException{
        if(contains(jsonObj, key)) {
            return jsonObj.getJSONArray(key);
        }
        return null;
    }

    public static String getString(JSONObject jsonObj, String key) throws JSONException{
        if(contains(jsonObj, key)) {
            return jsonObj.getString(key);
        }
        return null;
    }

    public static int getInt(JSONObject jsonObj, String key, int defaultValue) throws JSONException{
        if(contains(jsonObj, key)) {
            // A present value that cannot be read as a number still throws JSONException; only an
            // absent or null value yields defaultValue.
            return jsonObj.getInt(key);
        }
        return defaultValue;
    }

    public static long getLong(JSONObject jsonObj, String key, long defaultValue) throws JSONException{
        if(contains(jsonObj, key)) {
            return jsonObj.getLong(key);
        }
        return defaultValue;
    }

    public static boolean contains(JSONObject jsonObj, String key) throws JSONException {
        if(jsonObj == null || TextUtils.isEmpty(key)) {
            return false;
        }
        return !jsonObj.isNull(key);
    }
}
