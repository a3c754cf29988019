/*
 * Adapts the Android SpeechRecognizer framework API to IAsr. init creates the recognizer and
 * attaches a listener whose volume, begin, end, result and error events are posted to the main
 * thread and forwarded to the current callback if one is set. begin checks that a recognition
 * service is available, stores the callback and starts listening with an intent carrying engine
 * settings. end stops capture; destroy cancels and releases the recognizer. A final result is read
 * as a serialized RecognitionResult and its raw text delivered, while partial results, readiness
 * and other events are only logged.
 */
package com.syvaria.common.foundation.asr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.Log;

import com.syvaria.home.SyvariaApplication;
import com.miui.voicerecognizer.common.model.RecognitionResult;

public class MiuiAsr implements IAsr {

    private SpeechRecognizer mRecognizer;
    private Context mContext;
    private IAsrCallback mCallback;

    public MiuiAsr(Context context) {
        mContext = context;
        init();
    }

    private void init() {

        mRecognizer = SpeechRecognizer.createSpeechRecognizer(mContext);
        mRecognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onRmsChanged(float rmsdB) {
                // Rounds the RMS level and caps it at 5, e.g. 3.6 becomes 4 and 9.2 becomes 5.
                final int volume = Math.min(Math.round(rmsdB), 5);
                Log.d("AsrProvider", "onRmsChanged " + volume);
                SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onVolumeChanged(volume);
                        }
                    }
                });
            }

            @Override
            public void onResults(Bundle results) {
                Log.d("AsrProvider", "onResults " + results);
                try {
                    // The bundle needs the app's class loader so getSerializable can rebuild the
                    // RecognitionResult class; with another loader, deserializing it fails.
                    results.setClassLoader(mContext.getClassLoader());
                    final RecognitionResult result = (RecognitionResult) results.getSerializable("android.speech.extra.RESULTS");
                    final String str = result.mRawText;
                    SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSucceed(str);
                            }
                        }
                    });
                } catch (Exception ex) {
                    // Any failure here, such as a missing entry, the wrong type or a null result,
                    // is routed into this listener's own onError with -1000001, so the callback
                    // gets onFailed instead of onSucceed.
                    ex.printStackTrace();
                    onError(-1000001);
                }
            }

            @Override
            public void onReadyForSpeech(Bundle params) {
                Log.d("AsrProvider", "onReadyForSpeech " + params);
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
                Log.d("AsrProvider", "onPartialResults " + partialResults);
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
                Log.d("AsrProvider", "onEvent " + eventType);
            }

            @Override
            public void onError(final int errCode) {
                Log.d("AsrProvider", "onError " + errCode);
                SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onFailed(errCode);
                        }
                    }
                });
            }

            @Override
            public void onEndOfSpeech() {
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
            public void onBeginningOfSpeech() {
                SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onBegin();
                        }
                    }
                });
            }

            @Override
            public void onBufferReceived(byte[] buffer) {

            }
        });
    }

    @Override
    public boolean isInited() {
        // Availability is asked of the system on each call rather than cached.
        return SpeechRecognizer.isRecognitionAvailable(mContext);
    }

    @Override
    public void begin(IAsrCallback callback) {
        // With no recognition service, the failure is reported at once and synchronously with
        // -1000000, and the stored callback is left unchanged, so one from an earlier begin stays
        // in place.
        if (!SpeechRecognizer.isRecognitionAvailable(mContext)) {
            if (callback != null) {
                // 语音识别服务不可用
                callback.onFailed(-1000000);
            }
            return;
        }

        // Stored only after the availability check passes; every listener event reads this field.
        mCallback = callback;

        // The intent carries engine_type, params and calling_package extras for the recognition
        // service.
        Intent intent = new Intent();
        intent.putExtra("engine_type", "mix");
        intent.putExtra("params", String.format("asr_sch=1,plain_result=1"));
        intent.putExtra("calling_package", mContext.getPackageName());
        mRecognizer.startListening(intent);
    }

    @Override
    public void end() {
        mRecognizer.stopListening();
    }

    @Override
    public void destroy() {
        try {
            // cancel runs before destroy; if either throws, the exception is printed and the
            // callback is not cleared.
            mRecognizer.cancel();
            mRecognizer.destroy();
            mCallback = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean isSupport() {
        return true;
    }
}
