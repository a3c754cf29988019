/*
 * Writes debug lines to the Android log under a tag fixed when the instance is built.
 */
package com.syvaria.message.center.util;

import android.util.Log;

public class CombinedLog {
    private String mTag;
    private static final boolean USE_JLOGGER = true;

    public CombinedLog(String sTag) {
        mTag = sTag;
    }

    public void debug(String s) {
        Log.d(mTag, s);
    }
}
