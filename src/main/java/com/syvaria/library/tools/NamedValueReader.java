/*
 * Reads named values from a JSON object that is loaded lazily, once, from a file path, or from an
 * asset when the file yields nothing usable. Each value's string is converted with a pluggable
 * IValueParser. readValue does all the work under one lock, and the typed read*Value methods only
 * pass it a shared stateless parser. Parsed results, and names whose parser returned null, are
 * cached per name and default type so later calls skip the JSON lookup. If neither source gives
 * valid JSON, every read returns its default for the reader's lifetime.
 */
package com.syvaria.library.tools;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NamedValueReader
{
	public NamedValueReader(Context ctx, String externalFilePath, String assetsFilePath)
	{
		mContext = ctx;
		mPresetFileName = externalFilePath;
		mAssetName = assetsFilePath;
	}
	
	/**
	 * Turns the raw JSON string into T. Returning null marks the value as unusable: the caller's
	 * default is returned, and that outcome is remembered in the cache.
	 */
	public interface IValueParser<T>
	{
		public T parse(String sValue);
	}
	
	public <T> T readValue(String name, IValueParser<T> valueParser, T defaultValue)
	{
		synchronized (mLocker)
		{
			//if name and default are same, but type different, then they are different names too.
			String sCachePickey = name + "@" + ((null != defaultValue) ? defaultValue.getClass() : Object.class).toString();
			{
				Object cachedValue = mNameValueCache.get(sCachePickey);
				if (null != cachedValue)
				{
					// The sentinel marks a name whose parser returned null, so the default is
					// returned without parsing again.
					if (cachedValue != _MISSED_PRESET_NAMED_VALUE)
					{
						defaultValue = (T)cachedValue;
					}
					return defaultValue;
				}
			}

			// Loading happens once, under the lock. mReady stays true even when both loads return
			// null, so a missing or broken source is never retried.
			if (!mReady)
			{
				mNameValueJson = loadPresetFile();
				if (null == mNameValueJson) {
					mNameValueJson = loadAssetFile();
				}
				
				mReady = true;
			}
			
			T result = null;
			if (null != mNameValueJson)
			{
				try
				{
					// getString throws when the name is absent. That exception, and any thrown by
					// the parser, is swallowed and nothing is cached, so the next call looks the
					// name up again.
					result = valueParser.parse(mNameValueJson.getString(name));
					mNameValueCache.put(sCachePickey, (null != result) ? result: _MISSED_PRESET_NAMED_VALUE);
				}
				catch (Exception e)
				{
				}
			}
			
			return (null != result) ? result : defaultValue;
		}
	}
	
	/**
	 * Marker compared only by identity, so it can never be confused with a parsed value stored in
	 * the cache.
	 */
	private static final Object _MISSED_PRESET_NAMED_VALUE = new Object();
	
	private Map<String, Object> mNameValueCache = new HashMap<String, Object>();
	
	private JSONObject mNameValueJson = null;
	private Object mLocker = new Object();
	private boolean mReady = false;
	private String mPresetFileName;
	private String mAssetName;
	private Context mContext;
		
	private static final IValueParser<String> _STRING_PARSER = new IValueParser<String>()
	{
		@Override
		public String parse(String sValue)
		{
			return sValue;
		}
	};
	
	public String readStringValue(String name, String defaultValue)
	{
		return readValue(name, _STRING_PARSER, defaultValue);
	}
	
	private static final IValueParser<Integer> _INT_PARSER = new IValueParser<Integer>()
	{
		@Override
		public Integer parse(String sValue)
		{
			try
			{
				return Integer.parseInt(sValue);
			}
			catch (Exception e)
			{
				return null;
			}
		}
	};
	
	public int readIntValue(String name, int defaultValue)
	{
		return readValue(name, _INT_PARSER, defaultValue);
	}
	
	private static final IValueParser<Float> _FLOAT_PARSER = new IValueParser<Float>()
	{
		@Override
		public Float parse(String sValue)
		{
			try
			{
				return Float.parseFloat(sValue);
			}
			catch (Exception e)
			{
				return null;
			}
		}
	};
	
	public float readFloatValue(String name, float defaultValue)
	{
		return readValue(name, _FLOAT_PARSER, defaultValue);
	}
	
	private static final IValueParser<Long> _LONG_PARSER = new IValueParser<Long>()
	{
		@Override
		public Long parse(String sValue)
		{
			try
			{
				return Long.parseLong(sValue);
			}
			catch (Exception e)
			{
				return null;
			}
		}
	};
	
	public long readLongValue(String name, long defaultValue)
	{
		return readValue(name, _LONG_PARSER, defaultValue);
	}
	
	private static final IValueParser<Boolean> _BOOL_PARSER = new IValueParser<Boolean>()
	{
		@Override
		public Boolean parse(String sValue)
		{
			try
			{
				// Boolean.parseBoolean does not throw: any text other than "true", in any case,
				// gives false. A present boolean value therefore never falls back to the default.
				return Boolean.parseBoolean(sValue);
			}
			catch (Exception e)
			{
				return null;
			}
		}
	};
	
	public boolean readBoolValue(String name, boolean defaultValue)
	{
		return readValue(name, _BOOL_PARSER, defaultValue);
	}
	
	/**
	 * Reads the file at mPresetFileName. Empty content, or text that is not a JSON object, gives
	 * null so that the asset is tried instead.
	 */
	private JSONObject loadPresetFile()
	{
		String sContent = FileUtil.readToString(mPresetFileName);
		if (!TextUtils.isEmpty(sContent))
		{
			try
			{
				JSONObject jsonObj = new JSONObject(sContent);
				return jsonObj;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	private JSONObject loadAssetFile()
	{
		String sContent = AssetUtil.readAssetToString(mContext, mAssetName);
		if (!TextUtils.isEmpty(sContent))
		{
			try
			{
				JSONObject jsonObj = new JSONObject(sContent);
				return jsonObj;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return null;
	}
}
