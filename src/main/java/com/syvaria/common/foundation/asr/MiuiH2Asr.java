/*
 * No-op IAsr: begin never calls the callback, and the recognizer reports itself as neither
 * supported nor initialized.
 */
package com.syvaria.common.foundation.asr;

public class MiuiH2Asr implements IAsr {

    @Override
    public void begin(IAsrCallback callback) {
    }

    @Override
    public void end() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public boolean isSupport() {
        return false;
    }

    @Override
    public boolean isInited() {
        return false;
    }
}
