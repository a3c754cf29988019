/*
 * Contract for a speech recognizer: begin with a callback, end, destroy, and availability checks.
 */
package com.syvaria.common.foundation.asr;

/**
 * Jeejen语音接口类
 */
public interface IAsr {

    void begin(IAsrCallback callback);

    void end();

    void destroy();

    boolean isSupport();

    boolean isInited();
}
