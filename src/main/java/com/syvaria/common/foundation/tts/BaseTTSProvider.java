/*
 * Holds the state that every provider shares: the one listener, the inited flag and the provider
 * type. Subclasses call setInited once they can speak, and TTSManager reads isInited and
 * providerType.
 */
package com.syvaria.common.foundation.tts;

public abstract class BaseTTSProvider {
    protected ITTSListener listener;
    protected boolean inited = false;
    protected TTSProviderType providerType;

    /**
     * The listener is notified only if it was registered before this call; a listener registered
     * later gets no onInited.
     */
    protected void setInited() {
        inited = true;
        if (listener != null) {
            listener.onInited();
        }
    }

    public boolean isInited() {
        return inited;
    }

    /**
     * A single listener is kept, so a new registration replaces the old one.
     */
    public void registerListener(ITTSListener listener) {
        this.listener = listener;
    }

    /**
     * 数据播报
     * 
     * @param content
     *            内容
     */
    public abstract boolean speak(String content);

    /**
     * 停止数据播报
     */
    public abstract boolean stop();

    /**
     * 停止TTS服务
     */
    public abstract boolean shutdown();

    /**
     * 重新加载TTS服务
     */
    public abstract void remount();

    /**
     * 检查当前TTS配置是否可用
     */
    public abstract boolean checkTtsValid();
}
