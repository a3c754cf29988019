/*
 * Turns off the system keyguard screen with disable and restores it with reenable.
 */
package com.syvaria.support.interfaces;

/**
 * 接管屏幕锁屏的界面
 */
public interface IDisableSystemKeyguardScreenSupport {
    void disable();
    void reenable();
}
