package com.jaldevik.susiejar.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaldevik.susiejar.exception.PreferencesException;

/**
 * SharedPreferences by file name, with no Context from the caller: it takes the running
 * application's.
 */
public class PreferencesTools {
    private static SharedPreferences open(String prefName) throws PreferencesException {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app == null) {
                throw new PreferencesException("no application");
            }
            return app.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        } catch (PreferencesException e) {
            throw e;
        } catch (Exception e) {
            throw new PreferencesException(e);
        }
    }

    public static boolean getBoolean(String prefName, String key) throws PreferencesException {
        return open(prefName).getBoolean(key, false);
    }

    public static void putBoolean(String prefName, String key, boolean value) throws PreferencesException {
        open(prefName).edit().putBoolean(key, value).commit();
    }

    public static String getString(String prefName, String key) throws PreferencesException {
        return open(prefName).getString(key, null);
    }

    public static void putString(String prefName, String key, String value) throws PreferencesException {
        open(prefName).edit().putString(key, value).commit();
    }

    public static long getLone(String prefName, String key, long defValue) throws PreferencesException {
        return open(prefName).getLong(key, defValue);
    }

    public static void putLong(String prefName, String key, long value) throws PreferencesException {
        open(prefName).edit().putLong(key, value).commit();
    }

    public static void remove(String prefName, String key) throws PreferencesException {
        open(prefName).edit().remove(key).commit();
    }

    public static void clear(String prefName) throws PreferencesException {
        open(prefName).edit().clear().commit();
    }
}
