/*
 * Turns off the system's incoming-call handling with disable and restores it with reenable.
 */
package com.syvaria.support.interfaces;

/**
 * 接管系统的来电call log者
 */
public interface IDisableSystemCallNotificationSupport {
    void disable();
    void reenable();
}
