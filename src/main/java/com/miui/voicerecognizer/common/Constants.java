/*
 * Collects the string names the recognizer shares: an intent action and meta-data key for finding
 * engine services, preference keys for the default engine and its service, an engine-changed
 * broadcast action, and one settings action per engine.
 */
package com.miui.voicerecognizer.common;

public class Constants {
    /**
     * Has the same value as SERVICE_META_DATA, so one string serves as both an intent action and a
     * meta-data key.
     */
    static public final String INTENT_ACTION_VOICE_RECOGNIZER = "com.miui.voicerecognizer";
    static public final String SERVICE_META_DATA = "com.miui.voicerecognizer";

    static public final String PREF_DEFAULT_ENGINE = "com.miui.voicerecognizer.default";
    static public final String PREF_DEFAULT_ENGINE_SERVICE = "com.miui.voicerecognizer.default.service";

    static public final String ACTION_NOTIFY_ENGINE_CHANGED = "android.speech.RecognitionService.EngineChanged";

    static public final String ACTION_SETTINGS_BAIDU = "com.miui.voicerecognizer.baidu.settings";
    static public final String ACTION_SETTINGS_XUNFEI = "com.miui.voicerecognizer.xunfei.settings";
    static public final String ACTION_SETTINGS_YUNZHISHENG = "com.miui.voicerecognizer.yunzhisheng.settings";
}
