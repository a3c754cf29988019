/*
 * Starts speech recognition that reports to an IAsrListener, and stops it with endAsr.
 */
package com.syvaria.support.interfaces;

/**
 * 语音识别接口
 */
public interface IAsrSupport {
    void beginAsr(IAsrListener listener);
    void endAsr();
}
