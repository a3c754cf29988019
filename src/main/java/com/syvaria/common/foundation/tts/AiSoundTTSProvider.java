/*
 * Wraps the process-wide AiSound engine as a BaseTTSProvider. The constructor prepares the engine,
 * hooks mListener into it and marks the provider inited straight away. Each finished utterance
 * comes back as one onCompleted(errorCode) call, which mListener splits into the listener's
 * onCompleted or onFailed. A new provider has no listener yet, so setInited here only sets the
 * flag.
 */
package com.syvaria.common.foundation.tts;

import android.content.Context;

import com.syvaria.common.foundation.tts.aisound.AiSound;
import com.syvaria.common.util.LocaleUtil;

/**
 * Speech goes through the shared AiSound instance. Completion and error results come back
 * via mListener and are forwarded to the registered ITTSListener.
 */
public class AiSoundTTSProvider extends BaseTTSProvider {
    private Context mContext;

    public AiSoundTTSProvider(Context context) {
        mContext = context;
        providerType = TTSProviderType.AISOUND;
        AiSound.prepare(mContext);
        AiSound.getInstance().registerListener(mListener);
        setInited();
    }

    @Override
    public boolean speak(String text) {
        return AiSound.getInstance().speak(text);
    }

    @Override
    public boolean stop() {
        return AiSound.getInstance().stop();
    }

    @Override
    public void remount() {
        // Playback is stopped before the engine is torn down with destory, and only then is init
        // called, so remount fully rebuilds the engine.
        AiSound.getInstance().stop();
        AiSound.getInstance().destory();
        AiSound.getInstance().init();
    }

    @Override
    public boolean shutdown() {
        return AiSound.getInstance().destory();
    }

    @Override
    public boolean checkTtsValid() {
        // Validity depends only on locale support, not on the engine's state.
        return LocaleUtil.isSupportLocale();
    }
    
    private void completed() {
        if (listener != null) {
            listener.onCompleted();
        }
    }
    
    private void failed(int errorCode) {
        if (listener != null) {
            listener.onFailed(errorCode);
        }
    }
    
    private AiSound.IAiSoundListener mListener = new AiSound.IAiSoundListener() {
        @Override
        public void onSpeakProgress(int currentPos) {
        }
        
        @Override
        public void onSpeakBegin() {
        }
        
        // A zero code maps to completed(); for example, a code of 3 calls failed(3) and passes it
        // through unchanged.
        @Override
        public void onCompleted(int errorCode) {
            // 0 means the utterance finished successfully
            if (errorCode == 0) {
                completed();
            } else {
                failed(errorCode);
            }
        }
    };

}
