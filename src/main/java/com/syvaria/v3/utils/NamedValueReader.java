/*
 * Reads typed settings by name from a JSON object loaded on the first lookup, from the preset file
 * if it parses and otherwise from the bundled asset. Every lookup goes through readValue under one
 * lock. readValue converts the JSON string with a parser and caches the outcome per name and
 * default type, so later reads skip parsing. The typed read methods supply the matching parser and
 * a boxed default, which is returned whenever the name is absent or its value is unparsable.
 */
package com.syvaria.v3.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NamedValueReader {

    /**
     * Turns a raw text value into T, returning null when the text cannot be converted.
     */
    public static interface IValueParser <T> {
        public T parse(String value);
    };
    
    // cached marker for a name whose preset value could not be parsed
    private static final Object _MISSED_PRESET_NAMED_VALUE = new Object();
    
    private static final IValueParser<String> _STRING_PARSER;
    private static final IValueParser<Integer> _INT_PARSER;
    private static final IValueParser<Float> _FLOAT_PARSER;
    private static final IValueParser<Long> _LONG_PARSER;
    private static final IValueParser<Boolean> _BOOL_PARSER;
    
    static {
        _STRING_PARSER = new IValueParser<String>() {
            @Override
            public String parse(String value) {
                return value;
            }
        };
        
        _INT_PARSER = new IValueParser<Integer>() {
            @Override
            public Integer parse(String value) {
                try {
                    return Integer.parseInt(value);
                } catch(Exception e) {
                    return null;
                }
            }
        };
        
        _FLOAT_PARSER = new IValueParser<Float>() {
            @Override
            public Float parse(String value) {
                try {
                    return Float.parseFloat(value);
                } catch(Exception e) {
                    return null;
                }
            }
        };
        
        _LONG_PARSER = new IValueParser<Long>() {
            @Override
            public Long parse(String value) {
                try {
                    return Long.parseLong(value);
                } catch(Exception e) {
                    return null;
                }
            }
        };
        
        // Boolean.parseBoolean does not throw: any text other than "true" in any letter case gives
        // false, which is then cached as a real value.
        _BOOL_PARSER = new IValueParser<Boolean>() {
            @Override
            public Boolean parse(String value) {
                try {
                    return Boolean.parseBoolean(value);
                } catch(Exception e) {
                    return null;
                }
            }
        };
    }
    
    private Context mContext;
    private String mPresetFileName;
    private String mAssetName;
    /**
     * Keys are the name, then "@", then the default's class. A lookup of "size" with an Integer
     * default uses "size@class java.lang.Integer" and never shares an entry with a Long read of
     * the same name.
     */
    private Map<String, Object> mNameValueCache = new HashMap<String, Object>();
    private JSONObject mNameValueJson = null;
    private Object mLocker = new Object();
    private boolean mReady = false;

    public NamedValueReader(Context context, String presetFileName, String assetName) {
        mContext = context;
        mPresetFileName = presetFileName;
        mAssetName = assetName;
    }
    
    public <T> T readValue(String name, IValueParser<T> parser, T defaultValue) {
        synchronized (mLocker) {
            String cacheKey = name + "@" + (((defaultValue == null) ? Object.class : defaultValue.getClass()).toString());
            Object retValue = mNameValueCache.get(cacheKey);
            // A non-null entry is either a parsed value or the marker. The marker makes repeat
            // reads of an unparsable value return the default without touching the JSON.
            if (retValue != null) {
                if (retValue == _MISSED_PRESET_NAMED_VALUE) {
                    return defaultValue;
                } else {
                    return (T)retValue;
                }
            }
            // the preset file takes precedence over the bundled asset
            if (!mReady) {
                mNameValueJson = loadPresetFile();
                if (mNameValueJson == null) {
                    mNameValueJson = loadAssetFile();
                }
                // mReady is set even when both sources fail, so the files are read at most once
                // per instance and every later lookup returns its default.
                mReady = true;
            }
            T tmp = null;
            if (mNameValueJson != null) {
                try {
                    // getString throws for an absent name. That case caches nothing, so each later
                    // read of the same name queries the JSON again.
                    tmp = parser.parse(mNameValueJson.getString(name));
                    mNameValueCache.put(cacheKey, (tmp == null) ? _MISSED_PRESET_NAMED_VALUE : tmp);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            return tmp != null ? tmp : defaultValue;
        }
    }
    
    public String readStringValue(String name, String defaultValue) {
        return readValue(name, _STRING_PARSER, defaultValue);
    }
    
    public int readIntValue(String name, int defaultValue) {
        // Unboxing is safe because readValue returns either a cached or parsed non-null value or
        // the non-null boxed default.
        return readValue(name, _INT_PARSER, Integer.valueOf(defaultValue)).intValue();
    }
    
    public float readFloatValue(String name, float defaultValue) {
        return readValue(name, _FLOAT_PARSER, Float.valueOf(defaultValue)).floatValue();
    }
    
    public long readLongValue(String name, long defaultValue) {
        return readValue(name, _LONG_PARSER, Long.valueOf(defaultValue)).longValue();
    }
    
    public boolean readBoolValue(String name, boolean defaultValue) {
        return readValue(name, _BOOL_PARSER, Boolean.valueOf(defaultValue)).booleanValue();
    }
    
    private JSONObject loadPresetFile() {
        // An unreadable or empty preset file, or text that is not valid JSON, yields null so the
        // caller falls back to the asset.
        String content = FileUtil.readToString(mPresetFileName);
        if (!TextUtils.isEmpty(content)) {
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
        if (!TextUtils.isEmpty(content)) {
            try {
                return new JSONObject(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
