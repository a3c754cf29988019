/*
 * Kinds of speech provider; TTSProvider reports OEM_TTS.
 */
package com.syvaria.common.foundation.tts;

public enum TTSProviderType {
    UnKnown,
    LINGXI,
    TingTing,
    AISOUND,
    OEM_TTS,
}
