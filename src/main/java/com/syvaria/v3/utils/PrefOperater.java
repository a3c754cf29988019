/*
 * Wraps one app-private SharedPreferences file chosen by name. Getters return the supplied default
 * both when the key is absent and when it holds a value of another type. Each setter commits its
 * single change synchronously.
 */
package com.syvaria.v3.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefOperater {
	private SharedPreferences mSharedPref;

	public PrefOperater(Context context, String prefName) {
		mSharedPref = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		try {
			return mSharedPref.getString(key, defValue);
		} catch (ClassCastException e) {
			return defValue;
		}
	}

	public int getInt(String key, int defValue) {
		try {
			return mSharedPref.getInt(key, defValue);
		} catch (ClassCastException e) {
			return defValue;
		}
	}

	/**
	 * defValue is unboxed for the call, so it must not be null.
	 */
	public long getLong(String key, Long defValue) {
		try {
			return mSharedPref.getLong(key, defValue);
		} catch (ClassCastException e) {
			return defValue;
		}
	}

	public boolean getBoolean(String key, boolean defValue) {
		try {
			return mSharedPref.getBoolean(key, defValue);
		} catch (ClassCastException e) {
			return defValue;
		}
	}

	public float getFloat(String key, float defValue) {
		try {
			return mSharedPref.getFloat(key, defValue);
		} catch (ClassCastException e) {
			return defValue;
		}
	}

	public void putString(String key, String value) {
		// commit blocks until the value is written; its success flag is not passed on.
		mSharedPref.edit().putString(key, value).commit();
	}

	public void putInt(String key, int value) {
		mSharedPref.edit().putInt(key, value).commit();
	}

	public void putLong(String key, long value) {
		mSharedPref.edit().putLong(key, value).commit();
	}

	public void putBoolean(String key, boolean value) {
		mSharedPref.edit().putBoolean(key, value).commit();
	}

	public void putFloat(String key, float value) {
		mSharedPref.edit().putFloat(key, value).commit();
	}

	/**
	 * True for a key holding a value of any type.
	 */
	public boolean hasContains(String key) {
		return mSharedPref.contains(key);
	}
}
