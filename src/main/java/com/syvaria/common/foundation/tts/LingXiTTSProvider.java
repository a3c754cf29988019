/*
 * Drives the speech library's SpeechSynthesizer as a TTS provider. The constructor and remount
 * create a synthesizer whose init listener marks the provider ready and notifies listener. speak
 * clears the completion flags, sets fixed voice parameters and starts playback with mTtsListener,
 * whose events feed completed.
 */
package com.syvaria.common.foundation.tts;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.iflytek.speech.ISpeechModule;
import com.iflytek.speech.InitListener;
import com.iflytek.speech.SpeechSynthesizer;
import com.iflytek.speech.SynthesizerListener;
import com.syvaria.common.util.InstallManager;

public class LingXiTTSProvider extends BaseTTSProvider {
    private static final String TAG = "LingXiTTSProvider";
    private static final String ENGINE_PACKAGENAME = "com.iflytek.cmcc";
    private InstallManager mInstallMgr;
    private Context mContext;
    private SpeechSynthesizer mTts;
    /**
     * Set by onCompleted and cleared by reset; it is one of the two conditions for reporting
     * completion.
     */
    private boolean mIsCompleted = false;
    private boolean mIsProgressed = false;
    
    public LingXiTTSProvider(Context context){
        mContext = context;
        providerType = TTSProviderType.LINGXI;
        
        mInstallMgr = new InstallManager(mContext);
        
        initData();
    }
    
    private void initData(){
        mTts = new SpeechSynthesizer(mContext, mTtsInitListener);
        // A new synthesizer starts with both completion flags cleared.
        reset();
    }
    
    @Override
    public void remount() {
        // The old synthesizer is stopped and destroyed before a new one replaces mTts.
        shutdown();
        initData();
    }

    @Override
    public boolean speak(String text) {
        // Clears flags left by an earlier utterance; a stale mIsProgressed from a stopped playback
        // would otherwise let the next onCompleted report before this text reaches 100.
        reset();
        mTts.setParameter("engine_type", "auto");
        mTts.setParameter("speed", "50");
        mTts.setParameter("pitch", "50");
        mTts.setParameter("volume", "100");
        mTts.startSpeaking(text, mTtsListener);
        return true;
    }

    @Override
    public boolean stop() {
        mTts.pauseSpeaking(mTtsListener);
        mTts.stopSpeaking(mTtsListener);
        return true;
    }

    @Override
    public boolean shutdown() {
        mTts.stopSpeaking(mTtsListener);
        return mTts.destory();
    }
    
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(ISpeechModule speechModule, int code) {
            Log.d(TAG, "InitListener onInit() code = " + code);
            // Nonzero codes are only logged: the provider is not marked inited and listener hears
            // nothing.
            if (code == 0) {
                Log.d(TAG, "Lingxi connect succeed code=" + code);
                setInited();
                if (listener != null)
                    listener.onInited();
            }
        }
    };
    
    @Override
    public boolean checkTtsValid() {
        int version = mInstallMgr.getInstalledVersion(ENGINE_PACKAGENAME, true);
        // A version above 0 counts as installed; 0 or below makes the engine invalid.
        if (version > 0) {
            return true;
        }
        return false;
    }

    private void reset() {
        mIsCompleted = false;
        mIsProgressed = false;
    }

    // Reports completion only once both playback finished and progress reached 100
    private void completed() {
        if (mIsCompleted && mIsProgressed) {
            if (listener != null)
                listener.onCompleted();

            // Clearing both flags after reporting keeps a repeated progress or completion event
            // from reporting the same utterance twice.
            reset();
        }
    }

    private SynthesizerListener mTtsListener = new SynthesizerListener.Stub() {
        @Override
        public void onSpeakBegin() throws RemoteException {

        }

        @Override
        public void onBufferProgress(int pos) throws RemoteException {
        }

        @Override
        public void onSpeakPaused() throws RemoteException {
        }

        @Override
        public void onSpeakProgress(int pos) throws RemoteException {
            Log.d(TAG, "progress pos=" + pos);

            // Trace: progress 100 sets mIsProgressed, but completed waits until onCompleted sets
            // mIsCompleted; if onCompleted arrives first, this call is the one that reports.
            if (pos >= 100)
                mIsProgressed = true;
            
            completed();
        }

        @Override
        public void onSpeakResumed() throws RemoteException {
        }

        @Override
        public void onCompleted(int code) throws RemoteException {
            Log.d(TAG, "合成播放结束 code=" + code);

            mIsCompleted = true;
            
            completed();
        }
    };

}
