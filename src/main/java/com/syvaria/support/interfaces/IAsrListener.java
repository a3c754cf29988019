package com.syvaria.support.interfaces;

/**
 * 语音识别的监听器
 */
public interface IAsrListener {
    /**
     * 识别失败了
     */
    void onError(int id);
    /**
     * 识别成功, 得到了一串文本
     * @param text 文本
     */
    void onResult(String text);
}
