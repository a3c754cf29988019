/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud): the engine set-up. It keeps the
 * "key=value,..." parameters that the app gives.
 */
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechUtility {
    private static SpeechUtility sUtility;
    private final Map<String, String> mParams = new HashMap<String, String>();

    private SpeechUtility(String params) {
        for (String pair : params.split(",")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                mParams.put(pair.substring(0, i).trim(), pair.substring(i + 1).trim());
            }
        }
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        sUtility = new SpeechUtility(params);
        return sUtility;
    }

    public static synchronized SpeechUtility getUtility() {
        return sUtility;
    }

    public String getParameter(String key) {
        return mParams.get(key);
    }
}
