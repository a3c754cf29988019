/*
 * Typed get, set, increment and remove helpers over one private SharedPreferences file named by
 * FILE_NAME, which every Context-taking method opens through getPreferences. Writes use commit, so
 * each change is stored synchronously before the call returns. The class holds only static members
 * and is extended so that subclasses such as PreferenceUtil can call these helpers by short name
 * with their own keys.
 */
package com.syvaria.account.biz.utils;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PreferenceBasicUtils {
    
    private static final String FILE_NAME = "syvaria_account";
    
    public static String getSettingString(Context c ,String key,String defaultValue){
    	SharedPreferences settings = getPreferences(c);
        return settings.getString(key, defaultValue);
    } 
    
    public static void setSettingString(Context c ,String key,String value){
        SharedPreferences settings = getPreferences(c);
        settings.edit().putString(key, value).commit();
    } 
    
    public static boolean getSettingBoolean(Context c ,String key,boolean defaultValue){
    	SharedPreferences settings = getPreferences(c);
        return settings.getBoolean(key, defaultValue);
    }
    
    public static boolean hasKey(Context c ,String key){
    	SharedPreferences sharedPreferences = getPreferences(c);
    	return sharedPreferences.contains(key);
    }
    
    public static void setSettingBoolean(Context c ,String key,boolean value){
        SharedPreferences settings = getPreferences(c);
        settings.edit().putBoolean(key, value).commit();
    }
    
    public static void setSettingInt(Context c ,String key, int value){
        SharedPreferences settings = getPreferences(c);
        settings.edit().putInt(key, value).commit();
    }
    
    /**
     * Opens this class's file and delegates to the SharedPreferences overload.
     */
    public static void increaseSettingInt(Context c ,String key){
        SharedPreferences settings = getPreferences(c);
        increaseSettingInt(settings, key);
    }

    /**
     * A missing key counts as 0, so the first call stores 1; the read, add and commit are separate
     * steps.
     */
    public static void increaseSettingInt(SharedPreferences sp ,String key){
        final int v = sp.getInt(key, 0) + 1;
        sp.edit().putInt(key, v).commit();
    }
    
    /**
     * Same as the one-step version with a caller-chosen increment: a stored 5 with increment -2
     * commits 3.
     */
    public static void increaseSettingInt(SharedPreferences sp ,String key,int increment){
        final int v = sp.getInt(key, 0) + increment;
        sp.edit().putInt(key, v).commit();
    }
    
    public static int getSettingInt(Context c ,String key,int defaultValue){
    	SharedPreferences settings = getPreferences(c);
        return settings.getInt(key, defaultValue);
    }
    
    public static void setSettingFloat(Context c, String key, float value) {
        SharedPreferences settings = getPreferences(c);
        settings.edit().putFloat(key, value).commit();
    }

    public static float getSettingFloat(Context c ,String key, float defaultValue){
    	SharedPreferences settings = getPreferences(c);
        return settings.getFloat(key, defaultValue);
    }
    
    public static void setSettingLong(Context c, String key, long value) {
        SharedPreferences settings = getPreferences(c);
        settings.edit().putLong(key, value).commit();
    }

    public static long getSettingLong(Context c ,String key, long defaultValue){
    	SharedPreferences settings = getPreferences(c);
        return settings.getLong(key, defaultValue);
    }
    
    /**
     * Long counterpart of the int increment; a missing key starts from 0.
     */
    public static void increaseSettingLong(SharedPreferences sp ,String key,long increment){
        final long v = sp.getLong(key, 0) + increment;
        sp.edit().putLong(key, v).commit();
    }
    
    /**
     * Single place that fixes the file name and private mode for all Context-based helpers.
     */
    private static SharedPreferences getPreferences(Context c){
    	return c.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

	public static void removePreference(Context c, String key) {
    	SharedPreferences prefs = getPreferences(c);
    	prefs.edit().remove(key).commit();
    }
	
	/**
	 * Removes every key in whatever SharedPreferences is passed, which need not be this class's
	 * file.
	 */
	public static void clearPreference(final SharedPreferences p) {
        final SharedPreferences.Editor editor = p.edit();
        editor.clear();
        editor.commit();
    }
	
}
