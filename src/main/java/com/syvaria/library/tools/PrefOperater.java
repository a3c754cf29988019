/*
 * Wraps one private SharedPreferences file with typed getters that fall back to a default, and
 * with setters that save at once. A getter returns the default both when the key is missing and
 * when the stored value has another type, because the ClassCastException is caught. Each setter
 * opens its own editor and calls commit, which writes synchronously on the calling thread; the
 * returned success flag is ignored.
 */
package com.syvaria.library.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefOperater
{
	public PrefOperater(Context context, String prefName)
	{
		mSharedPref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}
	
	public String getString(String key, String defaultValue)
	{
		try
		{
			return mSharedPref.getString(key, defaultValue);
		}
		catch (ClassCastException e)
		{
			return defaultValue;
		}
	}
	
	public int getInt(String key, int defaultValue)
	{
		try
		{
			return mSharedPref.getInt(key, defaultValue);
		}
		catch (ClassCastException e)
		{
			return defaultValue;
		}
	}
	
	public long getLong(String key, long defaultValue)
	{
		try
		{
			return mSharedPref.getLong(key, defaultValue);
		}
		catch (ClassCastException e)
		{
			return defaultValue;
		}
	}

	public boolean getBoolean(String key, boolean defaultValue)
	{
		try
		{
			return mSharedPref.getBoolean(key, defaultValue);
		}
		catch (ClassCastException e)
		{
			return defaultValue;
		}
	}
	
	public float getFloat(String key, float defaultValue)
	{
		try
		{
			return mSharedPref.getFloat(key, defaultValue);
		}
		catch (ClassCastException e)
		{
			return defaultValue;
		}
	}
	
	public void putString(String key, String value)
	{
		mSharedPref.edit().putString(key, value).commit();
	}
	
	public void putInt(String key, int value)
	{
		mSharedPref.edit().putInt(key, value).commit();
	}
	
	public void putLong(String key, long value)
	{
		mSharedPref.edit().putLong(key, value).commit();
	}
	
	public void putBoolean(String key, boolean value)
	{
		mSharedPref.edit().putBoolean(key, value).commit();
	}
	
	public void putFloat(String key, float value)
	{
		mSharedPref.edit().putFloat(key, value).commit();
    }
	
    /**
     * Returns true for a key of any stored type, even one whose typed getter would return the
     * default.
     */
    public boolean hasContains(String key)
    {
        return mSharedPref.contains(key);
    }

	private SharedPreferences mSharedPref;
}
