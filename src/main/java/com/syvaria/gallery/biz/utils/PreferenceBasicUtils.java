/*
 * Wraps SharedPreferences reads and writes of single typed values. Every write goes through
 * commit(), which blocks until the change is stored, and the increase helpers read the current
 * value and then write the sum.
 */
package com.syvaria.gallery.biz.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All Context overloads use the one private file "syvaria_gallery". Overloads taking
 * SharedPreferences work on whatever file the caller passes.
 */
public abstract class PreferenceBasicUtils {

	private static final String FILE_NAME = "syvaria_gallery";

	public static String getSettingString(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static void setSettingString(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static boolean getSettingBoolean(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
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

	/**
	 * A missing key counts as 0, so the first increase stores 1; Integer.MAX_VALUE wraps to
	 * Integer.MIN_VALUE as Java int addition does.
	 */
	public static void increaseSettingInt(SharedPreferences sp,String key) {
		int old = sp.getInt(key, 0);
		old ++ ;
		sp.edit().putInt(key, old).commit();
	}

	/**
	 * step may be negative to count down; a missing key starts from 0, so step 5 on an absent key
	 * stores 5.
	 */
	public static void increaseSettingInt(SharedPreferences sp,String key,int step) {
		int old = sp.getInt(key, 0);
		old += step ;
		sp.edit().putInt(key, old).commit();
	}

	public static int getSettingInt(Context context, String key, int defValue) {
		return getPreferences(context).getInt(key, defValue);
	}

	public static void setSettingFloat(Context context, String key, float value) {
		getPreferences(context).edit().putFloat(key, value).commit();
	}

	public static float getSettingFloat(Context context, String key, float defValue) {
		return getPreferences(context).getFloat(key, defValue);
	}

	public static void setSettingLong(Context context, String key, long value) {
		getPreferences(context).edit().putLong(key, value).commit();
	}

	public static long getSettingLong(Context context, String key, long defValue) {
		return getPreferences(context).getLong(key, defValue);
	}

	/**
	 * Works the same way as the int version, but on long values; a key stored as an int would make
	 * getLong throw ClassCastException.
	 */
	public static void increaseSettingLong(SharedPreferences sp,String key,long step) {
		long old = sp.getLong(key, 0);
		old += step ;
		sp.edit().putLong(key, old).commit();
	}

	public static void removePreference(Context context, String key) {
		getPreferences(context).edit().remove(key).commit();
	}

	/**
	 * Removes every key in the file passed in, whichever file that is.
	 */
	public static void clearPreference(SharedPreferences sp) {
		final SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * MODE_PRIVATE keeps the file readable only by this app.
	 */
	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

}
