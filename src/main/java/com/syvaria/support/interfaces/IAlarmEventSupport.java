/*
 * Lets callers add or remove IAlarmEventListener instances for alarm alerts.
 */
package com.syvaria.support.interfaces;

/**
 * 闹钟响起监听的接口
 */
public interface IAlarmEventSupport {
    void registerListener(IAlarmEventListener listener);
    void unregisterListener(IAlarmEventListener listener);
}
