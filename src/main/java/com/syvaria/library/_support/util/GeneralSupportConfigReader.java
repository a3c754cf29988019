/*
 * Builds one JSON configuration from three sources: an APK asset with the given name, a file with
 * the same name in a device directory, and a separate restrict asset. The device directory comes
 * from a system setting or a fixed default. Each getter loads its source on the first call and
 * caches it, using an empty object when the source is missing or unreadable, so no getter returns
 * null. getJson merges the three into a new object key by key and caches that result as well, so
 * later changes to the sources are not seen.
 */
package com.syvaria.library._support.util;

import android.content.Context;
import android.provider.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Iterator;

import org.json.JSONObject;

public class GeneralSupportConfigReader {
	
	private final static String DEVICE_CONFIG_DIR_SETTING = "syvaria_config_dir";
	private final static String DEVICE_CONFIG_DEF_DIR = "/system/etc/syvaria/";
	
	private final Context mContext;
	private final String mFileName;
	private final String mRestrictFileName;
	
	/**
	 * Resolved once by makeConfigPathOf and then reused, and it always ends with a slash.
	 */
	private String mDeviceConfigDir = null;
	
	/**
	 * In these lazy caches null means not yet loaded, and an empty object means the source failed.
	 */
	private JSONObject mRestrictJson = null;
	private JSONObject mDeviceJson = null;
	private JSONObject mMyJson = null;
	private JSONObject mMergedJson = null;
	
	public GeneralSupportConfigReader(Context context, String fileName, String restrictFileName) {
		mContext = context;
		mFileName = fileName;
		mRestrictFileName = restrictFileName;
	}
	
	/**
	 * This does nothing, and the cached objects remain usable after it.
	 */
	public void close() {
		
	}
	
	public JSONObject getRestrictJson() {
		if(mRestrictJson==null) {
			// A null or empty restrict name skips reading, which leaves the empty-object fallback
			// below.
			if(mRestrictFileName!=null && mRestrictFileName.length()!=0) {
				mRestrictJson = readJsonFromAsset(mContext, mRestrictFileName);
			}
			if(mRestrictJson==null) {
				mRestrictJson = new JSONObject();
			}
		}
		return mRestrictJson;
	}
	
	public JSONObject getDeviceJson() {
		if(mDeviceJson==null) {
			// A null or empty file name yields a null path, and new File(null) then throws
			// NullPointerException outside any try, so the reader needs a non-empty file name.
			String path = makeConfigPathOf(mFileName);
			mDeviceJson = readJsonFromFile(path);
			if(mDeviceJson==null) {
				mDeviceJson = new JSONObject();
			}
		}
		return mDeviceJson;
	}
	
	public JSONObject getMyJson() {
		if(mMyJson==null) {
			mMyJson = readJsonFromAsset(mContext, mFileName);
			if(mMyJson==null) {
				mMyJson = new JSONObject();
			}
		}
		return mMyJson;
	}
	
	public JSONObject getJson() {
		if(mMergedJson ==null) {
			JSONObject restrictJson = getRestrictJson();
			JSONObject deviceJson = getDeviceJson();
			JSONObject myJson = getMyJson();
			
			// later sources override earlier ones: asset < device < restrict
			mMergedJson = new JSONObject();
			// Example: asset {"a":1,"b":2}, device {"b":3} and restrict {} merge to {"a":1,"b":3}.
			transferJson(mMergedJson, myJson);
			transferJson(mMergedJson, deviceJson);
			transferJson(mMergedJson, restrictJson);
		}
		return mMergedJson;
	}
	
	private String makeConfigPathOf(String fileName) {
		String absPath;
		if(fileName!=null && fileName.length()!=0) {
			// A trailing slash is ensured. With no setting, "support_config" becomes
			// "/system/etc/syvaria/support_config".
			if(mDeviceConfigDir==null) {
				// The setting is read only once per reader, because mDeviceConfigDir caches the
				// result.
				String def = Settings.System.getString(mContext.getContentResolver(), DEVICE_CONFIG_DIR_SETTING);
				if(def==null || def.length()==0) def = DEVICE_CONFIG_DEF_DIR;
				if(!def.endsWith("/")) def = def + "/";
				mDeviceConfigDir = def;
			}
			absPath = mDeviceConfigDir + fileName;
		} else {
			absPath = null;
		}
		return absPath;
	}
	
	/**
	 * Returns null if the file is absent or on any read or parse failure, which is printed rather
	 * than thrown.
	 */
	public static JSONObject readJsonFromFile(String filePath) {
		JSONObject json = null;
		File file = new File(filePath);
		if(!file.exists()) {
			json = null;
		} else {
			FileInputStream is;
			try {
				is = new FileInputStream(file);
				json = readJsonFromInputStream(is);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return json;
	}
	
	/**
	 * Any failure, including a missing asset, is caught and gives null, which the callers replace
	 * with an empty object.
	 */
	public static JSONObject readJsonFromAsset(Context context, String assetName) {
		JSONObject json = null;
		InputStream is = null;
		try {
			is = context.getAssets().open(assetName);
			json = readJsonFromInputStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Reads once into a buffer sized by available(), then parses only the bytes actually read.
	 */
	private static JSONObject readJsonFromInputStream(InputStream is) {
		JSONObject json = null;
		int size = 0;
		
		try {
			size = is.available();
			// Zero available bytes, as for an empty file, returns null without reading.
			if(size!=0) {
				byte[] buffer = new byte[size];
				size = is.read(buffer);
				if(size!=0) {
					// Decoded with the platform default charset, which is UTF-8 on Android.
					String jsonText = new String(buffer, 0, size);
					// Text that is not a single JSON object throws JSONException, which is caught
					// below, so the result stays null.
					json = new JSONObject(jsonText);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return json;
	}
	
	/**
	 * Copies each top-level key of src into dest, replacing any existing entry. Nested objects are
	 * not merged, so a nested object in src replaces the whole value in dest.
	 */
	private static void transferJson(JSONObject dest, JSONObject src) {
		String key;
		Object value;
		for(Iterator<String> it = src.keys();it.hasNext();) {
			key = it.next();
			value = src.opt(key);
			try {
				// A put that fails is printed and skipped, so the remaining keys still transfer.
				dest.put(key, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
