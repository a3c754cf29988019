/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud): the dictation recognizer. The real
 * one streams the microphone to iFlytek's cloud, which can't be had here: a session begins, and
 * when it is stopped it ends with ERROR_NETWORK, as the SDK does when its service is unreachable.
 */
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Map<String, String> mParams = new HashMap<String, String>();
    private RecognizerListener mListener;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            listener.onInit(SpeechUtility.getUtility() != null ? 0 : ErrorCode.NOT_INITIALIZED);
        }
        return recognizer;
    }

    /** A null "params" clears every parameter set before. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            mParams.clear();
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return mParams.get(key);
    }

    public int startListening(RecognizerListener listener) {
        if (SpeechUtility.getUtility() == null) {
            return ErrorCode.NOT_INITIALIZED;
        }
        if (mListener != null) {
            return ErrorCode.BUSY;
        }
        mListener = listener;
        listener.onBeginOfSpeech();
        return 0;
    }

    public boolean isListening() {
        return mListener != null;
    }

    public void stopListening() {
        RecognizerListener listener = mListener;
        mListener = null;
        if (listener != null) {
            listener.onEndOfSpeech();
            listener.onError(new SpeechError(SpeechError.ERROR_NETWORK));
        }
    }

    public void cancel() {
        mListener = null;
    }

    public boolean destroy() {
        mListener = null;
        return true;
    }

    private static final class ErrorCode {
        static final int NOT_INITIALIZED = 21001;
        static final int BUSY = 20017;
    }
}
