/*
 * Holds a lazily created, process-wide launcher configuration that answers whether text-to-speech
 * is enabled. prepare must run before getInstance, or callers get null. On devices where the
 * tts-package phone check passes, the answer comes from a system setting. Otherwise a
 * multi-process preference is read, falling back to a value from a system config file, and to true
 * if neither has one.
 */
package com.syvaria.knowledge.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.syvaria.library.tools.NamedValueReader;

public class LauncherConfig {

    private static volatile LauncherConfig sInstance;
    private static final Object sInstanceLocker = new Object();

    /**
     * Double-checked creation: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two racing callers from each
     * building one. Later calls with another Context are ignored.
     */
    public static void prepare(Context context) {
        if (null != sInstance) {
            return;
        }
        synchronized (sInstanceLocker) {
            if (null != sInstance) {
                return;
            }
            sInstance = new LauncherConfig(context);
        }
    }

    /**
     * Returns null until prepare has been called at least once.
     */
    public static LauncherConfig getInstance() {
        return sInstance;
    }

    private Context mContext;

    /**
     * The given Context is kept as-is for the singleton's lifetime and used for every later
     * settings and preference lookup.
     */
    private LauncherConfig(Context context) {
        mContext = context;
        mNVReader = new NamedValueReader(mContext,
                "/system/etc/syvaria/launcher_config", "");
    }

    private static final String PREF_ENABLE_TTS = "PREF_ENABLE_TTS";
    private NamedValueReader mNVReader;

    public boolean isEnableTts() {
        // On that device family the system setting decides alone, with 0 or an absent setting
        // meaning off and preferences never consulted.
        if (com.syvaria.global.tts.utils.TransparentBackgroundUtil.isSyvariaPhone()) {
            return Settings.System
                    .getInt(mContext.getContentResolver(),
                            "syvaria_home_yuyinbobao", 0) != 0;
        }
        SharedPreferences prefs = mContext.getSharedPreferences(
                "launcher_config",
                Context.MODE_MULTI_PROCESS);
        // The preference wins when present; otherwise the config reader's value for the same key
        // is used, with true as its own default.
        return prefs.getBoolean(PREF_ENABLE_TTS, mNVReader.readBoolValue(
                PREF_ENABLE_TTS, true));
    }
}
