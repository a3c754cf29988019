/*
 * Static typed get, set, increment and remove helpers over one private preference file named
 * "guahao", plus overloads that take any SharedPreferences directly. Every Context-based method
 * fetches the file through getPreferences, so all of them share one store. Writes use commit,
 * which writes to disk synchronously on the calling thread, and its success result is discarded.
 */
package com.syvaria.knowledge.utils;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PreferenceBasicUtils {
    private static final String FILE_NAME = "guahao";

    public static String getSettingString(Context c, String key, String defValue) {
        SharedPreferences prefs = getPreferences(c);
        return prefs.getString(key, defValue);
    }

    public static void setSettingString(Context c, String key, String value) {
        SharedPreferences prefs = getPreferences(c);
        // commit blocks until the write finishes; the returned success flag is not checked, so a
        // failed write goes unreported.
        prefs.edit().putString(key, value).commit();
    }

    public static boolean getSettingBoolean(Context c, String key,
            boolean defValue) {
        SharedPreferences prefs = getPreferences(c);
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // rather than returning the default; the same holds for the other typed getters.
        return prefs.getBoolean(key, defValue);
    }

    public static boolean hasKey(Context c, String key) {
        SharedPreferences prefs = getPreferences(c);
        return prefs.contains(key);
    }

    public static void setSettingBoolean(Context c, String key, boolean value) {
        SharedPreferences prefs = getPreferences(c);
        prefs.edit().putBoolean(key, value).commit();
    }

    public static void setSettingInt(Context c, String key, int value) {
        SharedPreferences prefs = getPreferences(c);
        prefs.edit().putInt(key, value).commit();
    }

    /**
     * Context form of the increment, bound to the "guahao" file.
     */
    public static void increaseSettingInt(Context c, String key) {
        SharedPreferences prefs = getPreferences(c);
        increaseSettingInt(prefs, key);
    }

    /**
     * A missing key counts as 0, so the first call stores 1. Works on whatever preferences object
     * is passed, not only the "guahao" file.
     */
    public static void increaseSettingInt(SharedPreferences prefs, String key) {
        int value = prefs.getInt(key, 0);
        value++;
        prefs.edit().putInt(key, value).commit();
    }

    /**
     * Same read-add-write with a chosen step; a missing key starts at 0, so increment 5 stores 5,
     * and a negative increment decreases the value.
     */
    public static void increaseSettingInt(SharedPreferences prefs, String key,
            int increment) {
        int value = prefs.getInt(key, 0);
        value += increment;
        prefs.edit().putInt(key, value).commit();
    }

    public static int getSettingInt(Context c, String key, int defaultValue) {
        SharedPreferences prefs = getPreferences(c);
        return prefs.getInt(key, defaultValue);
    }

    public static void setSettingFloat(Context c, String key, float value) {
        SharedPreferences prefs = getPreferences(c);
        prefs.edit().putFloat(key, value).commit();
    }

    public static float getSettingFloat(Context c, String key, float defValue) {
        SharedPreferences prefs = getPreferences(c);
        return prefs.getFloat(key, defValue);
    }

    public static void setSettingLong(Context c, String key, long value) {
        SharedPreferences prefs = getPreferences(c);
        prefs.edit().putLong(key, value).commit();
    }

    public static long getSettingLong(Context c, String key, long defValue) {
        SharedPreferences prefs = getPreferences(c);
        return prefs.getLong(key, defValue);
    }

    /**
     * Long version of the increment; an absent key starts at 0L, so increment 3000 on it stores
     * 3000.
     */
    public static void increaseSettingLong(SharedPreferences prefs, String key,
            long increment) {
        long value = prefs.getLong(key, 0);
        value += increment;
        prefs.edit().putLong(key, value).commit();
    }

    // remove a single user preference
    public static void removePreference(Context c, String key) {
        SharedPreferences prefs = getPreferences(c);
        prefs.edit().remove(key).commit();
    }

    /**
     * Removes every key in the given preferences object, whichever file it came from.
     */
    public static void clearPreference(SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * MODE_PRIVATE keeps the file readable only by this app; every Context-based helper above
     * resolves the same store through this call.
     */
    private static SharedPreferences getPreferences(Context c) {
        return c.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
