/*
 * Callback receiving a phone index and a SupportDefine.IncallState value.
 */
package com.syvaria.library._support.interfaces;

public interface IIncallStateListener {
    void onIncallStateChanged(int phoneId, SupportDefine.IncallState state);
}
