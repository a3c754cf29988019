/*
 * Wraps the iFlytek cloud SpeechRecognizer behind IAsr. Construction runs a process-wide
 * SpeechUtility setup once, then builds and configures a recognizer for this instance. begin
 * stores the callback, clears the text buffer and starts listening with a listener that turns
 * engine events into IAsrCallback calls, each posted to the main thread through
 * SyvariaApplication.runOnMainThread. Result fragments are parsed by ResultsUtil and accumulated
 * until the engine marks the last one, when the joined text is delivered once. end stops capture;
 * destroy also releases the engine and drops the callback, so runnables already posted do nothing
 * when they run.
 */
package com.syvaria.common.foundation.asr;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.syvaria.home.SyvariaApplication;

import java.util.Locale;

public class IflytekAsr implements IAsr {

    private static final String TAG = "IflytekAsr";
    private static final String LIB_NAME = "msc";
    private static final String APP_ID = "YOUR_IFLYTEK_APP_ID";
    private SpeechRecognizer mSpeechRecognizer;
    private Context mContext;
    /**
     * Static, so the SpeechUtility setup in init runs once per process however many instances are
     * created; volatile so other threads see the flag once it is set.
     */
    private static volatile boolean sIsLogined;
    private IAsrCallback mCallback;
    /**
     * Collects recognized text across the onResult calls of one session; cleared in begin and
     * after the last result.
     */
    private final StringBuilder mResultBuffer = new StringBuilder();

    public IflytekAsr(Context context) {
        mContext = context;
        init();
    }

    private void init() {

        if (!sIsLogined) {
            StringBuilder builder = new StringBuilder();
            // Builds a key=value,key=value init string, giving appid=<APP_ID>,lib_name=msc.
            builder.append("appid").append("=").append(APP_ID);
            builder.append(",");
            builder.append("lib_name").append("=").append(LIB_NAME);
            SpeechUtility.createUtility(mContext, builder.toString());
            sIsLogined = true;
        }

        mSpeechRecognizer = SpeechRecognizer.createRecognizer(mContext, mInitListener);
        mSpeechRecognizer.setParameter("params", null);
        // 设置听写引擎
        mSpeechRecognizer.setParameter("engine_type", "cloud");
        // 设置返回结果格式
        mSpeechRecognizer.setParameter("result_type", "json");
        // 设置语言
        mSpeechRecognizer.setParameter("language", "zh_cn");
        // The zh_cn set above is overwritten with en_us for any default locale whose language is
        // not zh, e.g. en or ja both end up as en_us.
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if (!language.equalsIgnoreCase("zh")) {
            mSpeechRecognizer.setParameter("language", "en_us");
        }
        // 设置语音前端点
        mSpeechRecognizer.setParameter("vad_bos", "5000");
        // 设置语音后端点
        mSpeechRecognizer.setParameter("vad_eos", "3000");
        // 设置标点符号
        mSpeechRecognizer.setParameter("asr_ptt", "1");
        // 设置音频格式
        mSpeechRecognizer.setParameter("audio_format", "wav");
        // 设置音频保存路径
        mSpeechRecognizer.setParameter("asr_audio_path", Environment
                .getExternalStorageDirectory() + "/msc/iat.wav");
    }

    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
        }
    };

    private RecognizerListener mListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Log.d(TAG, "onVolumeChanaged");
            // Divides the engine volume by 5, rounds, and caps it at 5, e.g. 12 becomes round(2.4)
            // = 2 and 30 becomes 6, capped to 5; final so the runnable can capture it.
            final int volume2 = Math.min(Math.round(volume / 5.0f), 5);
            SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onVolumeChanged(volume2);
                    }
                }
            });
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            Log.d(TAG, "onResult result=" + result);
            // A null result or a fragment that parses to empty text adds nothing, but the isLast
            // flag below is still honoured.
            if (result != null) {
                String string = result.getResultString();
                if (!TextUtils.isEmpty(string)) {
                    String part = ResultsUtil.getAsrResult(string);
                    if (!TextUtils.isEmpty(part)) {
                        mResultBuffer.append(part);
                    }
                }
            }
            // On the last fragment the buffer is read and cleared before posting, so the runnable
            // holds its own copy; if the whole session produced no text, no success callback is
            // posted at all.
            if (isLast) {
                final String text = mResultBuffer.toString();
                mResultBuffer.setLength(0);
                if (!TextUtils.isEmpty(text)) {
                    SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSucceed(text);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onError(SpeechError error) {
            Log.d(TAG, "onError err=" + error);
            // Only 20001 is remapped, to ERROR_NETWORK. Other engine codes pass through unchanged.
            int errorCode = error.getErrorCode();
            // 网络错误
            if (errorCode == 20001) {
                errorCode = AsrErrorCode.ERROR_NETWORK;
            }
            // The possibly remapped code goes into a final local for the runnable; like every
            // other listener event, the failure reaches the callback on the main thread.
            final int err = errorCode;
            SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onFailed(err);
                    }
                }
            });
        }

        @Override
        public void onEndOfSpeech() {
            Log.d(TAG, "onEndOfSpeech");
            SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onEnd();
                    }
                }
            });
        }

        @Override
        public void onBeginOfSpeech() {
            Log.d(TAG, "onBeginOfSpeech");
            SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onBegin();
                    }
                }
            });
        }

        // Engine events are ignored.
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };

    @Override
    public void begin(IAsrCallback callback) {
        // Replacing the callback and clearing the buffer here keeps text from an earlier session
        // out of this one's result.
        mCallback = callback;
        mResultBuffer.setLength(0);
        int start = mSpeechRecognizer.startListening(mListener);
        // A non-zero code means listening did not start; it is reported synchronously on the
        // caller's thread, unlike listener events, which are posted to the main thread.
        if (start != 0) {
            mCallback.onFailed(start);
        }
    }

    @Override
    public void end() {
        mSpeechRecognizer.stopListening();
    }

    @Override
    public void destroy() {
        // Stops capture before destroying the engine; nulling the callback afterwards makes
        // already-posted runnables skip their call.
        mSpeechRecognizer.stopListening();
        mSpeechRecognizer.destroy();
        mCallback = null;
    }

    @Override
    public boolean isSupport() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // Upper-cased so the check ignores case, e.g. zh becomes ZH and matches.
        language = language.toUpperCase();
        return (language.equals("ZH") || language.equals("EN"));
    }

    @Override
    public boolean isInited() {
        return true;
    }
}
