package com.syvaria.support.interfaces;

/**
 * 语音合成的监听器
 */
public interface ITtsListener {
    /**
     *合成失败了
     */
    void onError(int id);
    /**
     * 合成完成
     */
    void onCompleted();
}
