/*
 * Null-tolerant accessors over org.json objects. contains decides whether a key is present, and
 * each getter reads the key only then, otherwise returning null or the caller's default.
 */
package com.syvaria.account.biz.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json utilities
 *
 */
public class JsonUtil {
    public static JSONArray getJSONArray(JSONObject json, String arrayName) throws JSONException {
        if(contains(json, arrayName)) {
            return json.getJSONArray(arrayName);
        } else {
            return null;
        }
    }

    public static String getString(JSONObject json, String key) throws JSONException {
        if(contains(json, key)) {
            return json.getString(key);
        } else {
            return null;
        }
    }

    public static int getInt(JSONObject json, String key, int defValue) throws JSONException {
        if(contains(json, key)) {
            // A present key of the wrong type still throws JSONException, e.g. the string "x" read
            // through getInt.
            return json.getInt(key);
        } else {
            return defValue;
        }
    }

    public static long getLong(JSONObject json, String key, long defValue) throws JSONException {
        if(contains(json, key)) {
            return json.getLong(key);
        } else {
            return defValue;
        }
    }

    public static boolean contains(JSONObject json, String key) throws JSONException {
        // A key holding JSON null counts as absent, as do a null object and an empty key; e.g. for
        // {"a":null}, getInt(json, "a", 5) returns 5.
        if (json != null && !TextUtils.isEmpty(key) && !json.isNull(key)) {
            return true;
        }
        return false;
    }

    public static JSONObject getJSONObject(JSONObject json, String key) throws JSONException {
       if(contains(json, key)){
           return json.getJSONObject(key);
       }else{
           return null;
       }
    }
}
