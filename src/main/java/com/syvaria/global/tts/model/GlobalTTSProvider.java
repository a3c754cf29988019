package com.syvaria.global.tts.model;

import android.content.Context;
import android.text.TextUtils;

import com.syvaria.common.foundation.tts.global.ITTSCallback;
import com.syvaria.common.foundation.tts.global.TTSTask;

/**
 * Delegates to the GlobalSound singleton, the client of the global TTS service. The constructor
 * prepares it so getInstance() is non-null in every method. The context argument is not used.
 */
public class GlobalTTSProvider extends BaseTTSProvider {

    public GlobalTTSProvider(Context context) {
        super();
        GlobalSound.prepare();
    }

    @Override
    public boolean speak(TTSTask ttsTask, ITTSCallback callback) {
        if (TextUtils.isEmpty(ttsTask.content)) {
            return false;
        }
        return GlobalSound.getInstance().speak(ttsTask, callback);
    }

    @Override
    public boolean stop() {
        return GlobalSound.getInstance().stop();
    }

    @Override
    public void remount() {
        GlobalSound.getInstance().remount();
    }

    @Override
    public boolean checkTtsValid() {
        return GlobalSound.getInstance().checkTtsValid();
    }

    @Override
    public boolean isSpeaking() {
        return GlobalSound.getInstance().isSpeaking();
    }

    @Override
    public void shutdown() {
        GlobalSound.getInstance().shutdown();
    }

    @Override
    public int getTtsProviderType() {
        return GlobalSound.getInstance().getTtsProviderType();
    }
}
