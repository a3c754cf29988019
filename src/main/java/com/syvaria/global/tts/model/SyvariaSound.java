/*
 * Drives an Android TextToSpeech engine and reports finished utterances through an ITTSCallback.
 * init() creates the engine and resets mValid; SystemTtsInitListener sets mValid only when onInit
 * reports SUCCESS. The progress listener passes onDone to whichever callback the latest speak()
 * stored. To rebuild, call shutdown() and then init(), as SyvariaTTSProvider.remount() does.
 */
package com.syvaria.global.tts.model;

import android.os.Build;
import android.os.RemoteException;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import com.syvaria.common.foundation.tts.global.ITTSCallback;
import com.syvaria.common.AppEnv;
import com.syvaria.global.tts.utils.CombinedLog;

import java.util.HashMap;

public class SyvariaSound {

    /**
     * Used here to select the engine and by TTSManager to check whether it is installed.
     */
    public static final String SYSTEM_TTS_ENGINE_PACKAGE_NAME = "com.syvaria.jeejentts";

    private final static String TAG = "Syvaria_GlobalTTS_SyvariaSound";
    private static final CombinedLog jjlog = new CombinedLog(TAG);

    private TextToSpeech mSpeech;

    /**
     * Written from the engine's init callback and read by checkTtsValid().
     */
    private boolean mValid;

    private static SyvariaSound mInstance;

    public static void prepare() {
        if (mInstance == null) {
            mInstance = new SyvariaSound();
        }
    }

    public static SyvariaSound getInstance() {
        if (mInstance == null) {
            return null;
        }
        return mInstance;
    }

    /**
     * Every utterance carries the same id, so progress callbacks cannot tell utterances apart.
     */
    private HashMap<String, String> mParams = new HashMap<String, String>();

    private SyvariaSound() {
        init();
    }

    @SuppressWarnings("deprecation")
    public void init() {
        mValid = false;
        // The deprecated HashMap speak() overload fires progress callbacks only when an utterance
        // id is supplied.
        mParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "syvaria_global_tts");
        if (Build.VERSION.SDK_INT >= 14) { // 指定引擎的构造方法从API 14开始可用
            // Below API 14 the device's default engine is used instead of the named package.
            mSpeech = new TextToSpeech(AppEnv.context, new SystemTtsInitListener(), SYSTEM_TTS_ENGINE_PACKAGE_NAME);
        } else {
            mSpeech = new TextToSpeech(AppEnv.context, new SystemTtsInitListener());
        }

        mSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {

            @Override
            public void onStart(String utteranceId) {
                jjlog.debug("开始朗读 onStart = arg0 " + utteranceId);

            }

            @Override
            public void onError(String utteranceId) {
                jjlog.debug("朗读出错 onError = arg0 " + utteranceId);

            }

            @Override
            public void onDone(String utteranceId) {
                jjlog.debug("朗读结束 onDone = arg0 " + utteranceId);
                // With QUEUE_ADD, an earlier queued utterance may finish after a later speak() has
                // replaced mCallback, and then the newer callback is notified.
                if (mCallback != null) {
                    try {
                        mCallback.onCompleted();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Replaced by each non-empty speak(); it is never cleared.
     */
    private ITTSCallback mCallback;



    @SuppressWarnings("deprecation")
    public boolean speak(String content, ITTSCallback callback) {
        boolean success = false;
        // Null or empty text returns false without touching mCallback.
        if (TextUtils.isEmpty(content)) {
            return success;
        }
        mCallback = callback;
        jjlog.debug("文本 = " + content + ", 开始时间 = " + System.currentTimeMillis());
        jjlog.debug("文本总字数 = " + content.length());
        int ret = -1;
        if (mSpeech != null) {
            // QUEUE_ADD appends after any utterance already playing instead of interrupting it.
            // speak() returns SUCCESS (0) or ERROR (-1).
            ret = mSpeech.speak(content, TextToSpeech.QUEUE_ADD, mParams);
        }
        success = ret == TextToSpeech.SUCCESS;

        return success;
    }

    public boolean stop() {
        int rst = -1;
        if (mSpeech != null) {

            rst = mSpeech.stop();
        }
        // The -1 default makes a missing engine report false.
        boolean success = rst == TextToSpeech.SUCCESS;
        return success;
    }

    public boolean checkTtsValid() {
        if (mSpeech == null) {
            return false;
        }
        // True once onInit has reported SUCCESS after the latest init(). init() sets it back to false.
        return mValid;
    }

    public boolean isSpeaking() {
        if (mSpeech == null) {
            return false;
        }
        return mSpeech.isSpeaking();
    }

    /**
     * Returns true even when mSpeech is null. mSpeech is not cleared, so it still refers to the
     * shut-down engine until init() replaces it.
     */
    public boolean shutdown() {
        try {
            if (mSpeech != null) {
                mSpeech.shutdown();
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    private final class SystemTtsInitListener implements TextToSpeech.OnInitListener {
        @Override
        public void onInit(int status) {
            // status可能有两个值
            // 成功返回TextToSpeech.SUCCESS;失败返回TextToSpeech.ERROR
            jjlog.debug("onInit， status如果为0，表示TTS是OK的，status " + status);
            // Any other status leaves mValid false, so checkTtsValid() stays false for this engine
            // instance.
            if (status == TextToSpeech.SUCCESS) {
                mValid = true;
            }
        }
    }


}
