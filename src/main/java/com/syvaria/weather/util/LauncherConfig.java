/*
 * Holds one process-wide config object that decides whether text-to-speech is enabled. prepare
 * must be called with a Context before getInstance, which returns null until then. On some devices
 * the answer comes from a system setting; otherwise it comes from shared preferences, with a
 * default read from a config file.
 */
package com.syvaria.weather.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.syvaria.global.tts.utils.TransparentBackgroundUtil;
import com.syvaria.library.tools.NamedValueReader;

public class LauncherConfig {
    private static final String PREF_ENABLE_TTS = "PREF_ENABLE_TTS";

    /**
     * volatile plus the double check in prepare lets later calls skip the lock, and only the first
     * context passed in is kept.
     */
    private static volatile LauncherConfig sInstance = null;

    private static final Object sInstanceLocker = new Object();

    private Context mContext = null;

    private NamedValueReader mNVReader = null;

    public static void prepare(Context context) {
        if (sInstance == null) {
            synchronized (sInstanceLocker) {
                if (sInstance == null) {
                    sInstance = new LauncherConfig(context);
                }
            }
        }
    }

    public static LauncherConfig getInstance() {
        return sInstance;
    }

    private LauncherConfig(Context context) {
        this.mContext = context;
        this.mNVReader = new NamedValueReader(this.mContext, "/system/etc/syvaria/launcher_config", "");
    }

    public boolean isEnableTts() {
        boolean enable = true;
        
        if (TransparentBackgroundUtil.isSyvariaPhone()) {
        	// Any nonzero value means enabled, and a missing setting reads as 0, which means
        	// disabled.
        	int isOn = Settings.System.getInt(mContext.getContentResolver(), "syvaria_home_yuyinbobao", 0);
        	enable = isOn == 0 ? false : true;
        } else {
            SharedPreferences sp = mContext.getSharedPreferences("launcher_config", Context.MODE_MULTI_PROCESS);
            // A stored preference wins; without one the config file value is used, and true is
            // used if the file has none.
            enable = sp.getBoolean(PREF_ENABLE_TTS, this.mNVReader.readBoolValue(PREF_ENABLE_TTS, true));
        }
        
        return enable;
    }
}
