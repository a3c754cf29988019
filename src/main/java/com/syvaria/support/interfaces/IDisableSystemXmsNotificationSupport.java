/*
 * Turns off the system Xms notification with disable and restores it with reenable.
 */
package com.syvaria.support.interfaces;

/**
 * 接管系统的短信提醒
 */
public interface IDisableSystemXmsNotificationSupport {
    void disable();
    void reenable();
}
