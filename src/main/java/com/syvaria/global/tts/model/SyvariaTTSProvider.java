/*
 * Adapts the BaseTTSProvider operations to the SyvariaSound singleton, which the constructor
 * prepares so that every later getInstance() call returns it. remount() rebuilds the engine, and
 * getTtsProviderType() reports a fixed code.
 */
package com.syvaria.global.tts.model;

import android.content.Context;
import android.text.TextUtils;

import com.syvaria.common.foundation.tts.global.ITTSCallback;
import com.syvaria.common.foundation.tts.global.TTSTask;

/**
 * Delegates to the SyvariaSound singleton. The constructor prepares it so getInstance() is non-null
 * in every method. The context argument is not used.
 */
public class SyvariaTTSProvider extends BaseTTSProvider {

    public SyvariaTTSProvider(Context context) {
        super();
        SyvariaSound.prepare();
    }

    @Override
    public boolean speak(TTSTask ttsTask, ITTSCallback callback) {
        String content = ttsTask.content;
        // Checked here as well, so an empty task never reaches SyvariaSound or replaces its stored
        // callback.
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        return SyvariaSound.getInstance().speak(content, callback);
    }

    @Override
    public boolean stop() {
        return SyvariaSound.getInstance().stop();
    }

    @Override
    public void remount() {
        // shutdown() then init() creates a new engine; checkTtsValid() is false until its onInit
        // reports success.
        SyvariaSound.getInstance().shutdown();
        SyvariaSound.getInstance().init();
    }

    @Override
    public boolean checkTtsValid() {

        return SyvariaSound.getInstance().checkTtsValid();
    }

    @Override
    public boolean isSpeaking() {
        return SyvariaSound.getInstance().isSpeaking();
    }


    @Override
    public void shutdown() {
        SyvariaSound.getInstance().shutdown();
    }

    @Override
    public int getTtsProviderType() {
        return SYVARIA_TTS_TYPE;
    }

    /**
     * Fixed type code, so 1001 always identifies this provider.
     */
    private static final int SYVARIA_TTS_TYPE = 1001;

}
