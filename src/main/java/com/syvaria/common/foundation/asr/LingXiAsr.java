/*
 * Wraps the speech library's SpeechRecognizer as an IAsr. The constructor starts connecting, and
 * the init listener records the result code, configures the recognizer and marks it ready. begin
 * either fails at once, parks the callback until init finishes, or starts one session guarded by
 * mIsStarting, and end stops that session. Recognizer events are handed to mCallback through the
 * application's runOnMainThread, with text pieces collected until a completed result.
 */
package com.syvaria.common.foundation.asr;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.speech.ISpeechModule;
import com.iflytek.speech.InitListener;
import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechRecognizer;
import com.syvaria.home.SyvariaApplication;

/**
 * <li style="color: red">类说明 :  科大讯飞语音识别引擎</li><br>
 */
public class LingXiAsr implements IAsr {
    private static final String TAG = "ASRManager";
    
    private Context mContext;
    
    private SpeechRecognizer mAsr;
    private String mEngineType;
    private String mGrammarId;
    private IAsrCallback mCallback;
    private boolean mIsInited = false;
    /**
     * Last code reported by onInit; it stays 0 before init, so a begin at that point is parked
     * rather than failed.
     */
    private int mErrorCode = 0;
    /**
     * True between a started session and end; it keeps a second begin from starting another
     * session and gates volume updates.
     */
    private boolean mIsStarting = false;
    
    public LingXiAsr(Context ctx, String engineType, String grammarId){
        mContext = ctx;
        mEngineType = engineType;
        mGrammarId = grammarId;
        // The connection result arrives later through mAsrInitListener, so the object is not
        // usable right after construction.
        mAsr = new SpeechRecognizer(mContext, mAsrInitListener);
    }


    @Override
    public void begin(IAsrCallback callback) {
        // A failed init is permanent for this object: every later begin reports the same nonzero
        // code.
        if(mErrorCode != 0){
            if(callback != null){
                callback.onFailed(mErrorCode);
            }
            return;
        }
        
        // Not connected yet: remember the callback, onInit starts listening later
        if(mIsInited == false){
            mCallback = callback;
            return;
        }
        
        // Checking and updating mIsStarting under one lock keeps two concurrent begin calls from
        // both starting a session.
        synchronized(this){
            if(mIsStarting == false){
                mAsr.startListening(mRecognizerListener);
                mCallback = callback;
                mIsStarting = true;
            }else{
                // The -1 goes to the callback just passed in; the session already running keeps
                // its own callback.
                if(callback != null){
                    callback.onFailed(-1);
                }
            }
        }

    }

    @Override
    public void end() {
        if(mIsInited == false){
            return;
        }
        
        synchronized(this){
            if(mIsStarting == true){
                mAsr.stopListening(mRecognizerListener);
                mIsStarting = false;
            }
        }

    }

    @Override
    public boolean isInited() {
        return mIsInited;
    }

    @Override
    public void destroy() {
        mAsr.destory();
        mCallback = null;

    }
    
    
    private InitListener mAsrInitListener = new InitListener() {
        @Override  
        public void onInit(ISpeechModule speechModule, int code) {
            Log.d(TAG, "InitListener onInit() code = " + code);
            mErrorCode = code;
            if(code == 0){
                Log.d(TAG, "语音识别服务连接成功  code=" + code);
                // Parameters are set before mIsInited becomes true, so the begin call below starts
                // a recognizer that already has the engine type and grammar id.
                mAsr.setParameter("vad_bos", "4600");
                mAsr.setParameter("vad_eos", "3550");

                mAsr.setParameter(
                        "engine_type", mEngineType);
                mAsr.setParameter("grammar_id", mGrammarId);
                mIsInited = true;

                if(mCallback != null){
                    // Replays a begin that came before the connection: that call only stored its
                    // callback, and now, with mIsInited true, it reaches startListening.
                    begin(mCallback);
                }

            }else{
                if(mCallback != null){
                    mCallback.onFailed(code);
                }
            }
        }
    };
    
    
    private RecognizerListener mRecognizerListener = new RecognizerListener.Stub() {
        
        // Collects the text of each partial result of one utterance; onBeginOfSpeech replaces it
        // with an empty builder.
        private StringBuilder mResult = new StringBuilder();
        
        @Override
        public void onVolumeChanged(final int volume) throws RemoteException {
            // Volume events after end are dropped, while results and errors are still forwarded.
            if(mIsStarting == false){
                return;
            }
            
            // Each event is handed over through runOnMainThread, and mCallback is read when the
            // task runs, not when the event arrives.
            SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
                public void run() {
                    if(mCallback != null){
                        mCallback.onVolumeChanged(volume);
                    }
                }
            });
            
        }
        
        @Override
        public void onResult(RecognizerResult resultStr,
                boolean completed) throws RemoteException {

            String text = null;
            if(resultStr != null){
                String content = resultStr.getResultString();
                if(TextUtils.isEmpty(content) == false){
                    text = ResultsUtil.getAsrResult(content);
                    if(TextUtils.isEmpty(text) == false){
                        mResult.append(text);
                    }
                }
            }

            
            // Only the completed result reports, and it carries the whole accumulated text; for
            // example, the pieces "turn on" and " the light" yield "turn on the light".
            if(completed){
                SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
                    public void run() {
                        if(mCallback != null){
                            mCallback.onSucceed(mResult.toString());
                        }
                    }
                });

            }
        }
        
        @Override
        public void onError(final int errCode) throws RemoteException {
            SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
                public void run() {
                    if(mCallback != null){
                        mCallback.onFailed(errCode);
                    }
                }
            });
            
        }
        
        @Override
        public void onEndOfSpeech() throws RemoteException {
            SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
                public void run() {
                    if(mCallback != null){
                        mCallback.onEnd();
                    }
                }
            });
            
        }
        
        @Override
        public void onBeginOfSpeech() throws RemoteException {
            // A new utterance starts with an empty buffer, so text from the previous one is not
            // repeated in the next onSucceed.
            mResult = new StringBuilder();
            SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
                public void run() {
                    if(mCallback != null){
                        mCallback.onBegin();
                    }
                }
            });
            
        }
    };



    @Override
    public boolean isSupport() {
        return true;
    }
    


}
