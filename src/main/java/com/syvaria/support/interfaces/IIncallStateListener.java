/*
 * Receives call-state changes, each carrying a phone id and an IncallState value.
 */
package com.syvaria.support.interfaces;

public interface IIncallStateListener {
    void onIncallStateChanged(int phoneId, SupportDefine.IncallState state);
}
