/*
 * Callbacks receiving begin, end and exit events, volume changes, integer failure codes and string
 * results.
 */
package com.syvaria.common.foundation.asr;

public interface IAsrCallback {
    void onBegin();
    void onEnd();
    void onExit();
    void onFailed(int errCode);
    void onSucceed(String result);
    void onVolumeChanged(int volume);
}
