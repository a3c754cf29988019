/*
 * Speaks text with beginTts, reporting to an ITtsListener, and stops it with endTts.
 */
package com.syvaria.support.interfaces;

/**
 * 语音合成接口
 */
public interface ITtsSupport {
    void beginTts(String text, ITtsListener listener);
    void endTts();
}
