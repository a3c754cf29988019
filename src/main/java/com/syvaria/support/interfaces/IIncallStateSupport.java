package com.syvaria.support.interfaces;

public interface IIncallStateSupport {
    /**
     * 注册通话状态监听
     * @param listener 监听
     */
    void registerListener(IIncallStateListener listener);

    /**
     * 注销通话状态监听
     * @param listener 监听
     */
    void unregisterListener(IIncallStateListener listener);
}
