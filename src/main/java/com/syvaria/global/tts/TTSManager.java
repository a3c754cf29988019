/*
 * Chooses one text-to-speech provider when the singleton is built and forwards every call to it.
 * prepare() stores the context in AppEnv.context and then creates the single instance, and the
 * constructor picks the provider straight away. SyvariaTTSProvider is used only when
 * TransparentBackgroundUtil.isSyvariaPhone() is true and an installed engine has SyvariaSound's
 * package name; otherwise GlobalTTSProvider is used. getInstance() is null until prepare() runs,
 * so prepare() must come first.
 */
package com.syvaria.global.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.EngineInfo;

import com.syvaria.common.AppEnv;
import com.syvaria.common.foundation.tts.global.ITTSCallback;
import com.syvaria.common.foundation.tts.global.TTSTask;
import com.syvaria.global.tts.model.BaseTTSProvider;
import com.syvaria.global.tts.model.GlobalTTSProvider;
import com.syvaria.global.tts.model.SyvariaSound;
import com.syvaria.global.tts.model.SyvariaTTSProvider;
import com.syvaria.global.tts.utils.CombinedLog;
import com.syvaria.global.tts.utils.TransparentBackgroundUtil;

import java.util.List;

public class TTSManager {

    private static final String TAG = "Syvaria_GlobalTTS_TTSManager";
    private static CombinedLog jjlog = new CombinedLog(TAG);

    private static volatile TTSManager sInstance;

    private static final Object sInstanceLocker = new Object();


    private BaseTTSProvider mTTSProvider;

    public static void prepare(Context context) {
        jjlog.debug("调用TTSManager.prepare()方法, mInstance = " + sInstance);

        // Set before construction because initTTSProvider() and both provider constructors read
        // AppEnv.context. It is overwritten on every call, even when an instance already exists.
        AppEnv.context = context;

        // Double-checked locking; the volatile field lets other threads see only a fully built
        // manager.
        if (null == sInstance) {
            synchronized (sInstanceLocker) {
                if (null == sInstance) {
                    sInstance = new TTSManager();
                }
            }
        }

    }

    public static void unprepare() {
        // Drops only the reference and does not shut the provider down; the next prepare() builds
        // a new manager and a new provider.
        sInstance = null;

    }

    /**
     * Returns null before prepare() or after unprepare(), so callers must check.
     */
    public static TTSManager getInstance() {
        return sInstance;
    }


    private TTSManager() {
        initTTSProvider();
    }

    /**
     * 初始化TTS Provider
     */
    private void initTTSProvider() {
        // The && short-circuits, so the engine probe runs only when isSyvariaPhone() is true. If
        // the engine is missing, the global provider is used even on that phone.
        if (TransparentBackgroundUtil.isSyvariaPhone() && isSyvariaTTSReady()) { // 判断是否是极简手机，并且极简TTS引擎是否准备好了
            jjlog.debug("使用极简手机的TTS");
            mTTSProvider = new SyvariaTTSProvider(AppEnv.context);
        } else {
            jjlog.debug("使用JeejenLib的TTS");
            mTTSProvider = new GlobalTTSProvider(AppEnv.context);
        }
    }

    /**
     * True only if an installed engine's package name equals
     * SyvariaSound.SYSTEM_TTS_ENGINE_PACKAGE_NAME. A null or empty engine list gives false.
     */
    private boolean isSyvariaTTSReady() {
        // A temporary engine with no init listener, created only to read the installed engine list
        // and shut down straight after.
        TextToSpeech speech = new TextToSpeech(AppEnv.context, null);
        List<EngineInfo> engines = speech.getEngines();
        speech.shutdown();
        String systemTtsPackage = SyvariaSound.SYSTEM_TTS_ENGINE_PACKAGE_NAME;
        if (null == engines || engines.size() == 0) {
            return false;
        }

        for (EngineInfo engineInfo : engines) {
            if (null != engineInfo && systemTtsPackage.equals(engineInfo.name)) {
                return true;
            }
        }

        return false;
    }



    /**
     * mTTSProvider is set in the constructor, so these delegates always have a provider once an
     * instance exists.
     */
    public boolean speak(TTSTask ttsTask, ITTSCallback callback) {

        return mTTSProvider.speak(ttsTask, callback);
    }


    public boolean stop() {
        return mTTSProvider.stop();
    }


    public void remount() {
        mTTSProvider.remount();
    }

    public boolean isSpeaking() {
        return mTTSProvider.isSpeaking();
    }


    public boolean checkTtsValid() {
        return mTTSProvider.checkTtsValid();

    }

    /**
     * SyvariaTTSProvider reports 1001.
     */
    public int getTtsProviderType() {
        return mTTSProvider.getTtsProviderType();
    }



    public void shutdown() {
        jjlog.debug("关闭TTS");
        mTTSProvider.shutdown();

    }

}
