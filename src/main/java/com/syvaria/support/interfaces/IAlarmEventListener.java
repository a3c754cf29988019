/*
 * Callback with one method, called when an alarm goes off.
 */
package com.syvaria.support.interfaces;

public interface IAlarmEventListener {
    void onAlarmAlert();
}
