/*
 * Loads up to three JSON config objects, merges them with a fixed priority and caches every result
 * for the life of the reader. getRestrictJson and getMyJson read named app assets. getDeviceJson
 * reads a file from a device directory named by a system setting. getJson copies all three into
 * one object, so keys copied later overwrite earlier ones. A source that is absent or fails to
 * parse becomes an empty object, so these getters never return null; the static readers print the
 * exception and return null instead.
 */
package com.syvaria.support;

import android.content.Context;
import android.provider.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Iterator;

import org.json.JSONObject;

public class ConfigReader {
	private final Context mContext;
	private final String mFileName;
	private final String mRestrictFileName;

	public ConfigReader(Context context, String fileName, String restrictFileName) {
		mContext = context;
		mFileName = fileName;
		mRestrictFileName = restrictFileName;
	}

	/**
	 * A null or empty restrict name skips the asset read. The empty fallback object is cached as
	 * well, so a missing asset is looked up only once.
	 */
	public JSONObject getRestrictJson() {
		if (mRestrictJson == null) {
			if (mRestrictFileName != null && mRestrictFileName.length() != 0) {
				mRestrictJson = readJsonFromAsset(mContext, mRestrictFileName);
			}
			
			if (mRestrictJson == null) {
				mRestrictJson = new JSONObject();
			}
		}
		return mRestrictJson;
	}

	public JSONObject getDeviceJson() {
		if (mDeviceJson == null) {
			mDeviceJson = readJsonFromFile(makeConfigPathOf(mFileName));
			
			if (mDeviceJson == null) {
				mDeviceJson = new JSONObject();
			}
		}
		return mDeviceJson;
	}

	public JSONObject getMyJson() {
		if (mMyJson == null) {
			mMyJson = readJsonFromAsset(mContext, mFileName);
			
			if (mMyJson == null) {
				mMyJson = new JSONObject();
			}
		}
		return mMyJson;
	}
	
	/**
	 * Merging in this order gives priority to restrict, then device, then the own asset. With own
	 * {"a":1,"b":2}, device {"b":3} and restrict {"a":4}, the result is {"a":4,"b":3}. The merged
	 * object is built on the first call and returned unchanged afterwards.
	 */
	public JSONObject getJson() {
		if (mMergedJson == null) {
			JSONObject restrictJson = getRestrictJson();
			JSONObject deviceJson = getDeviceJson();
			JSONObject myJson = getMyJson();
			
			mMergedJson = new JSONObject();
			
			// later sources override earlier ones: restrict > device > own asset
			transferJson(mMergedJson, myJson);
			transferJson(mMergedJson, deviceJson);
			transferJson(mMergedJson, restrictJson);
		}
		return mMergedJson;
	}

	public void close() {
	}

	/**
	 * Returns null for a null or empty name. The directory comes from the system setting, else the
	 * default, and gets a trailing slash if it lacks one: "/data/cfg" plus "support_config" gives
	 * "/data/cfg/support_config". The resolved directory is stored and reused on later calls.
	 */
	private String makeConfigPathOf(String fileName) {
		if (fileName == null || fileName.length() == 0) {
			return null;
		}

		if (mDeviceConfigDir == null) {
			String config_dir = Settings.System.getString(
					mContext.getContentResolver(),
					DEVICE_CONFIG_DIR_SETTING);
			
			if (config_dir == null || config_dir.length() == 0) {
				config_dir = DEVICE_CONFIG_DEF_DIR;
			}
			
			if (!config_dir.endsWith("/")) {
				config_dir += "/";
			}
			
			mDeviceConfigDir = config_dir;
		}

		return mDeviceConfigDir + fileName;
	}

	public static JSONObject readJsonFromFile(String path) {
		final File file = new File(path);
		if (!file.exists()) {
			return null;
		}

		JSONObject json = null;
		try {
			FileInputStream fis = new FileInputStream(file);
			json = readJsonFromInputStream(fis);
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	public static JSONObject readJsonFromAsset(Context context, String fileName) {
		JSONObject json = null;
		
		try {
			InputStream is = context.getAssets().open(fileName);
			json = readJsonFromInputStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Sizes the buffer from available(), fills it with a single read call and decodes it with the
	 * platform default charset. An empty stream yields null, and a parse error is printed and also
	 * yields null.
	 */
	private static JSONObject readJsonFromInputStream(InputStream is) {
		JSONObject json = null;
		
		try {
			int size = is.available();
			if (size == 0) {
				return null;
			}
			
			byte[] bytes = new byte[size];
			int readSize = is.read(bytes);
			if (readSize == 0) {
				return null;
			}
			
			String str = new String(bytes, 0, readSize);
			
			json = new JSONObject(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return json;
	}
	
	/**
	 * Copies top-level keys only, so a nested object from src replaces the whole value under that
	 * key in dst rather than being merged into it.
	 */
	private static void transferJson(JSONObject dst, JSONObject src) {
		Iterator<String> keys = src.keys();
		while(keys.hasNext()) {
			String key = keys.next();
			Object value = src.opt(key);

			try {
				dst.put(key, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Holds the resolved config directory, with its trailing slash, once makeConfigPathOf has run
	 * for a non-empty name.
	 */
	private String mDeviceConfigDir = null;
	private static final String DEVICE_CONFIG_DIR_SETTING = "syvaria_config_dir";
	private static final String DEVICE_CONFIG_DEF_DIR = "/system/etc/syvaria/";
	/**
	 * Each cache stays null until its getter runs, then holds the parsed object or an empty one.
	 */
	private JSONObject mRestrictJson = null;	
	private JSONObject mDeviceJson = null;
	private JSONObject mMyJson = null;
	private JSONObject mMergedJson = null;
}
