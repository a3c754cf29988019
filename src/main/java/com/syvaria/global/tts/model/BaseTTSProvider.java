/*
 * Declares the abstract operations each text-to-speech engine subclass must implement: speaking a
 * task with a callback, stopping, remounting, validity and speaking checks, and shutdown.
 */
package com.syvaria.global.tts.model;

import com.syvaria.common.foundation.tts.global.ITTSCallback;
import com.syvaria.common.foundation.tts.global.TTSTask;

/**
 * One TTS engine behind global.tts.TTSManager, which forwards every call to it.
 */
public abstract class BaseTTSProvider {

    public abstract boolean speak(TTSTask ttsTask, ITTSCallback callback);

    public abstract boolean stop();

    public abstract void remount();

    public abstract boolean checkTtsValid();

    public abstract boolean isSpeaking();

    public abstract void shutdown();

    /**
     * Each concrete subclass supplies its own integer provider type value.
     */
    public abstract int getTtsProviderType();
}
