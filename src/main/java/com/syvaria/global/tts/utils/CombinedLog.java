/*
 * Wraps android.util.Log so debug messages are logged under a tag fixed at construction.
 */
package com.syvaria.global.tts.utils;

import android.util.Log;

public class CombinedLog {
    private static final boolean USE_JLOGGER = true;
    private String mTag;

    public CombinedLog(String tag) {
        mTag = tag;
    }

    public void debug(String message) {
        Log.d(mTag, message);
    }
}
