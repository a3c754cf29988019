package com.syvaria.home.launcher.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All preferences operater.<br>
 * <br>
 * Wraps one SharedPreferences group; every put method commits its change immediately.
 *
 */
public class PrefOperater {

	/**
	 * Shared prerfences handler.
	 */
	private SharedPreferences mSharedPref;

	/**
	 * Constructor.
	 *
	 * @param context
	 * @param groupName Preferences group name.
	 */
	public PrefOperater(Context context, String groupName) {
		// MODE_PRIVATE keeps the file to this app. Instances built with the same groupName read
		// and write the same preferences.
		mSharedPref = context.getSharedPreferences(groupName, Context.MODE_PRIVATE);
	}

	/**
	 * Get preferences value.
	 *
	 * @param key Key name of prefs.
	 * @param defaultValue Default value if get prefs failed.
	 * @return Gotten value of prefs in case succeeded, or defaultValue in failed.
	 */
	public String getString(String key, String defaultValue) {
		try {
			// SharedPreferences throws ClassCastException when the key holds another type, e.g. a
			// value stored with putInt. That case and a missing key both give defaultValue.
			return mSharedPref.getString(key, defaultValue);
		} catch (ClassCastException e) {
			return defaultValue;
		}
	}

	/**
	 * Get preferences value.
	 *
	 * @param key Key name of prefs.
	 * @param defaultValue Default value if get prefs failed.
	 * @return Gotten value of prefs in case succeeded, or defaultValue in failed.
	 */
	public int getInt(String key, int defaultValue) {
		try {
			// A long stored under the same key is not converted to int; it falls back to
			// defaultValue.
			return mSharedPref.getInt(key, defaultValue);
		} catch (ClassCastException e) {
			return defaultValue;
		}
	}

	/**
	 * Get preferences value.
	 *
	 * @param key Key name of prefs.
	 * @param defaultValue Default value if get prefs failed.
	 * @return Gotten value of prefs in case succeeded, or defaultValue in failed.
	 */
	public long getLong(String key, long defaultValue) {
		try {
			return mSharedPref.getLong(key, defaultValue);
		} catch (ClassCastException e) {
			return defaultValue;
		}
	}

	/**
	 * Get preferences value.
	 *
	 * @param key Key name of prefs.
	 * @param defaultValue Default value if get prefs failed.
	 * @return Gotten value of prefs in case succeeded, or defaultValue in failed.
	 */
	public boolean getBoolean(String key, boolean defaultValue) {
		try {
			return mSharedPref.getBoolean(key, defaultValue);
		} catch (ClassCastException e) {
			return defaultValue;
		}
	}

	/**
	 * Get preferences value.
	 *
	 * @param key Key name of prefs.
	 * @param defaultValue Default value if get prefs failed.
	 * @return Gotten value of prefs in case succeeded, or defaultValue in failed.
	 */
	public float getFloat(String key, float defaultValue) {
		try {
			return mSharedPref.getFloat(key, defaultValue);
		} catch (ClassCastException e) {
			return defaultValue;
		}
	}

	/**
	 * Commit modifications into the preferences.
	 *
	 * @param key The key name for protecting the value.
	 * @param value Preferences value to write.
	 */
	public void putString(String key, String value) {
		// commit writes synchronously on the calling thread and its result is ignored, so a failed
		// write is not reported. A null value removes the key.
		mSharedPref.edit().putString(key, value).commit();
	}

	/**
	 * Commit modifications into the preferences.
	 *
	 * @param key The key name for protecting the value.
	 * @param value Preferences value to write.
	 */
	public void putInt(String key, int value) {
		mSharedPref.edit().putInt(key, value).commit();
	}

	/**
	 * Commit modifications into the preferences.
	 *
	 * @param key The key name for protecting the value.
	 * @param value Preferences value to write.
	 */
	public void putLong(String key, long value) {
		mSharedPref.edit().putLong(key, value).commit();
	}

	/**
	 * Commit modifications into the preferences.
	 *
	 * @param key The key name for protecting the value.
	 * @param value Preferences value to write.
	 */
	public void putBoolean(String key, boolean value) {
		mSharedPref.edit().putBoolean(key, value).commit();
	}

	/**
	 * Commit modifications into the preferences.
	 *
	 * @param key The key name for protecting the value.
	 * @param value Preferences value to write.
	 */
	public void putFloat(String key, float value) {
		mSharedPref.edit().putFloat(key, value).commit();
	}

	/**
	 * If this key has preference.
	 *
	 * @return If this key has preference.
	 */
	public boolean hasContains(String key) {
		// True whatever type is stored, so this can be true while a getter of another type returns
		// its default.
		return mSharedPref.contains(key);
	}

}
