/*
 * Reads named settings from a JSON object, loaded once from a preset file path or, when that
 * yields nothing parsable, from a bundled asset, and converts each string value with a parser
 * chosen by the typed read methods. Every read goes through readValue under one lock, which loads
 * the JSON on first need and caches parsed results per name and default-value type. Callers get
 * the default whenever the key is missing, neither source gives JSON, or parsing fails.
 */
package com.syvaria.home.launcher.util;

import android.content.Context;

import com.syvaria.library.tools.AssetUtil;
import com.syvaria.library.tools.FileUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NamedValueReader {

	public interface IValueParser<T> {
		T parse(String valueStr);
	}

	private static final IValueParser<String> _STRING_PARSER = new IValueParser<String>() {
		@Override
		public String parse(String valueStr) {
			return valueStr;
		}
	};
	private static final IValueParser<Integer> _INT_PARSER = new IValueParser<Integer>() {
		@Override
		public Integer parse(String valueStr) {
			try {
				return Integer.parseInt(valueStr);
			} catch (Exception e) {
				// Ignore.
			}
			return null;
		}
	};
	private static final IValueParser<Float> _FLOAT_PARSER = new IValueParser<Float>() {
		@Override
		public Float parse(String valueStr) {
			try {
				return Float.parseFloat(valueStr);
			} catch (Exception e) {
				// Ignore.
			}
			return null;
		}
	};
	private static final IValueParser<Long> _LONG_PARSER = new IValueParser<Long>() {
		@Override
		public Long parse(String valueStr) {
			try {
				return Long.parseLong(valueStr);
			} catch (Exception e) {
				// Ignore.
			}
			return null;
		}
	};
	private static final IValueParser<Boolean> _BOOL_PARSER = new IValueParser<Boolean>() {
		@Override
		public Boolean parse(String valueStr) {
			try {
				// Boolean.parseBoolean does not throw: anything other than "true", ignoring case,
				// becomes false, so this parser never returns null.
				return Boolean.parseBoolean(valueStr);
			} catch (Exception e) {
				// Ignore.
			}
			return null;
		}
	};

	/**
	 * Cache marker for a key whose value was found but failed to parse, so later reads return the
	 * default without parsing again.
	 */
	private static final Object _MISSED_PRESET_NAMED_VALUE = new Object();

	private Context mContext;
	private String mPresetFileName;
	private String mAssetName;
	private Map<String, Object> mNameValueCache = new HashMap<String, Object>();
	private JSONObject mNameValueJson = null;
	private Object mLocker = new Object();
	private boolean mReady = false;

	public NamedValueReader(Context context, String presetFileName,
			String assetName) {
		mContext = context;
		mPresetFileName = presetFileName;
		mAssetName = assetName;
	}

	@SuppressWarnings("unchecked")
	public <T> T readValue(String name, IValueParser<T> valueParser,
			T defaultValue) {
		synchronized (mLocker) {
			// The class of the default is part of the cache key, so one name read as int and as
			// string keeps separate entries; ints arrive boxed, so readIntValue("size", 3) gives
			// the key "size@class java.lang.Integer".
			Class<?> cls = defaultValue == null ? Object.class : defaultValue
					.getClass();
			String keyTag = name + "@" + cls.toString();
			Object cacheObj = mNameValueCache.get(keyTag);
			if (cacheObj != null) {
				if (cacheObj != _MISSED_PRESET_NAMED_VALUE) {
					defaultValue = (T) cacheObj;
				}
				return defaultValue;
			}
			// Loading happens at most once: mReady is set even when both sources fail, and from
			// then on every read falls back to the default.
			if (!mReady) {
				mNameValueJson = loadPresetFile();
				if (mNameValueJson == null) {
					mNameValueJson = loadAssetFile();
				}
				mReady = true;
			}
			T tempValue = null;
			if (mNameValueJson != null) {
				try {
					// A missing key throws here and nothing is cached, so that name is looked up
					// in the JSON again on each later call.
					String valueStr = mNameValueJson.getString(name);
					tempValue = valueParser.parse(valueStr);
					mNameValueCache
							.put(keyTag, tempValue != null ? tempValue
									: _MISSED_PRESET_NAMED_VALUE);
				} catch (Exception e) {
					// Ignore.
				}
			}
			if (tempValue != null) {
				defaultValue = tempValue;
			}
			return defaultValue;
		}
	}

	public String readStringValue(String name, String defaultValue) {
		return readValue(name, _STRING_PARSER, defaultValue);
	}

	public int readIntValue(String name, int defaultValue) {
		return readValue(name, _INT_PARSER, defaultValue);
	}

	public float readFloatValue(String name, float defaultValue) {
		return readValue(name, _FLOAT_PARSER, defaultValue);
	}

	public long readLongValue(String name, long defaultValue) {
		return readValue(name, _LONG_PARSER, defaultValue);
	}

	public boolean readBoolValue(String name, boolean defaultValue) {
		return readValue(name, _BOOL_PARSER, defaultValue);
	}

	private JSONObject loadPresetFile() {
		String content = FileUtil.readToString(mPresetFileName);
		if (!StringUtil.isEmpty(content)) {
			try {
				return new JSONObject(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private JSONObject loadAssetFile() {
		String content = AssetUtil.readAssetToString(mContext, mAssetName);
		if (!StringUtil.isEmpty(content)) {
			try {
				return new JSONObject(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
