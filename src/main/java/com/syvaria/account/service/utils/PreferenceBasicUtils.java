/*
 * Static helpers over one private SharedPreferences file named by FILE_NAME. Every Context-taking
 * method opens that file through getPreferences. Reads pass the caller's default, and writes
 * finish with a synchronous commit. The overloads that take a SharedPreferences act on whatever
 * file the caller passes. So increaseSettingInt(Context, key) reaches the shared file only by
 * handing getPreferences(context) through.
 */
package com.syvaria.account.service.utils;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PreferenceBasicUtils {

	private static final String FILE_NAME = "syvaria_user_service";

	public static String getSettingString(Context context, String key, String defaultValue) {
		return getPreferences(context).getString(key, defaultValue);
	}
	
	public static void setSettingString(Context context, String key, String value) {
		// commit writes to disk before returning, so a read right after sees the value, but it
		// blocks the calling thread until the write ends.
		getPreferences(context).edit().putString(key, value).commit();
	}
	
	public static boolean getSettingBoolean(Context context, String key, boolean defaultValue) {
		return getPreferences(context).getBoolean(key, defaultValue);
	}
	public static boolean hasKey(Context context, String key) {
		return getPreferences(context).contains(key);
	}

	public static void setSettingBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}
	
	public static void setSettingInt(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}
	
	public static void increaseSettingInt(Context context, String key) {
		increaseSettingInt(getPreferences(context), key);
	}
	
	public static void increaseSettingInt(SharedPreferences preferences, String key) {
		// A missing key counts as 0, so the first call stores 1 and the next stores 2.
		int value = preferences.getInt(key, 0);
		value++;
		preferences.edit().putInt(key, value).commit();
	}
	public static void increaseSettingInt(SharedPreferences preferences, String key, int delta) {
		// Any delta works, including a negative one: a stored 5 with delta -2 leaves 3, and int
		// overflow wraps around.
		int value = preferences.getInt(key, 0);
		value = value + delta;
		preferences.edit().putInt(key, value).commit();
	}
	public static int getSettingInt(Context context, String key, int defaultValue) {
		return getPreferences(context).getInt(key, defaultValue);
	}
	
	public static void setSettingFloat(Context context, String key, float value) {
		getPreferences(context).edit().putFloat(key, value).commit();
	}
	
	public static float getSettingFloat(Context context, String key, float defaultValue) {
		return getPreferences(context).getFloat(key, defaultValue);
	}
	
	public static void setSettingLong(Context context, String key, long value ) {
		getPreferences(context).edit().putLong(key, value).commit();
	}
	
	public static long getSettingLong(Context context, String key, long defaultValue) {
		return getPreferences(context).getLong(key, defaultValue);
	}
	
	public static void increaseSettingLong(SharedPreferences preferences, String key, long delta) {
		// A missing key starts at 0L, so a delta of 1500 on an empty file stores 1500.
		long value = preferences.getLong(key, 0);
		value = value + delta;
		preferences.edit().putLong(key, value).commit();
	}
	
	public static void removePreference(Context context, String key){
		getPreferences(context).edit().remove(key).commit();
	}
	
	public static void clearPreference(SharedPreferences prefs){
		// clear drops every key in the given file, and the commit then applies that synchronously.
		SharedPreferences.Editor editer = prefs.edit();
		editer.clear();
		editer.commit();
	}
	
	private static SharedPreferences getPreferences(Context context){
		// MODE_PRIVATE keeps the file readable only by this app's own uid.
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

}
