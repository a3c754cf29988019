/*
 * Wraps the platform TextToSpeech engine as the OEM_TTS provider and decides which installed
 * engine it uses. Installed engines are found through the package manager: TTS services on Ice
 * Cream Sandwich and later, TTS engine activities before that. Packages in BLACK_ENGINE_LIST are
 * passed over and kept only as a fallback, which is allowed when the default language is not
 * Chinese. The constructor builds the engine, and when onInit reports success the listener picks
 * the engine again by probing candidates on the live instance. speak and stop dereference mTts, so
 * they work only between init and shutdown; remount rebuilds the instance.
 */
package com.syvaria.common.foundation.tts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;

import com.syvaria.common.AppEnv;
import com.syvaria.common.util.AndroidSystemUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TTSProvider extends BaseTTSProvider {
    private static final String TAG = "TTSProvider";

    /**
     * A package listed here is never picked while a non-listed engine passes checkTtsEngine; it is
     * used only as the canUseBlackEngine fallback. Matching is exact on the package name.
     */
    private static final String [] BLACK_ENGINE_LIST = {
        "com.svox.pico",
        "com.google.android.tts",
    };

    private Context mContext;

    private TextToSpeech mTts;

    private float mSpeechRate = 1.0f;

    /**
     * These record the engine chosen by the last selectEngine call and whether
     * setEngineByPackageName accepted it. Neither is reset by shutdown, so after a remount onInit
     * no longer calls selectEngine.
     */
    private String mLastEngine = null;
    private boolean mLastInitStatus = true;

    /**
     * Runs when the engine finishes binding. Only on SUCCESS does it apply the rate and completion
     * listener and reach setInited; any other status produces only the log line.
     */
    private TextToSpeech.OnInitListener initListener = new TextToSpeech.OnInitListener() {
        @Override
        public void onInit(int status) {
            Log.d(TAG, "initListener onInit status=" + status);
            if (status == TextToSpeech.SUCCESS) {
                mTts.setSpeechRate(mSpeechRate);
                mTts.setOnUtteranceCompletedListener(completedListener);
                // Each engine switch fires onInit again, so the engine is chosen only once.
                if (mLastEngine == null) {
                    selectEngine();
                }
                setInited();
            }
        }
    };

    /**
     * Forwards every utterance completion to the base listener. The id is not examined because
     * speak always uses the same one.
     */
    private TextToSpeech.OnUtteranceCompletedListener completedListener = new TextToSpeech.OnUtteranceCompletedListener() {
        @Override
        public void onUtteranceCompleted(String utteranceId) {
            if (listener != null) {
                listener.onCompleted();
            }
        }
    };

    TTSProvider(Context context) {
        mContext = context;
        this.providerType = TTSProviderType.OEM_TTS;
        init();
    }

    private void init() {
        if (AndroidSystemUtil.getSdkVersion() >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // When mTts is null, as on the first call, checkTtsEngine accepts every candidate, so
            // getDefEngine returns the first non-listed service found, or the fallback.
            final String defEngine = getDefEngine();
            mTts = null;
            try {
                Class<?> cls = TextToSpeech.class;
                // The three-argument constructor that takes an engine package is looked up by
                // reflection. If any reflective step throws, the exception is only printed, mTts
                // stays null and onInit never runs.
                Constructor<?> ctor = cls.getConstructor(new Class[] {Context.class, TextToSpeech.OnInitListener.class, String.class});
                mTts = (TextToSpeech)ctor.newInstance(new Object[] {mContext, this.initListener, defEngine});
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            // The two-argument constructor has no engine argument, so the system default engine is
            // used.
            mTts = new TextToSpeech(mContext, initListener);
        }
    }

    private void selectEngine() {
        try {
            // With mTts live, getDefEngine probes each candidate by switching this instance's
            // engine, so the result reflects engines that actually loaded.
            final String defEngine = getDefEngine();
            // Skips the switch when the default is the same engine whose previous
            // setEngineByPackageName failed, so an engine known to fail is not retried.
            if (mLastEngine != null && defEngine != null && mLastEngine.equals(defEngine) && !mLastInitStatus) {
                return;
            }

            int engineResult = mTts.setEngineByPackageName(defEngine);
            Locale local = Locale.getDefault();
            // The language results are only logged; an unavailable locale does not change
            // mLastInitStatus.
            int langResult = mTts.setLanguage(local);
            int available = mTts.isLanguageAvailable(local);
            Log.d(TAG, "engine=" + defEngine + " result=" + engineResult + " result2=" + langResult + " mTts.isLanguageAvailable=" + available);

            mLastEngine = defEngine;
            // Only the engine switch result counts as the init status.
            mLastInitStatus = engineResult == TextToSpeech.SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void remount() {
        shutdown();
        init();
    }

    @Override
    public boolean speak(String msg) {
        Log.d(TAG, "curTask.speakContent=" + msg);

        HashMap<String, String> param = new HashMap<String, String>();
        // Every utterance uses the app package name as its id, and QUEUE_FLUSH drops anything
        // still queued, so a new speak interrupts the previous one.
        param.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, mContext.getPackageName());

        // Language and default engine are read only for the log line.
        Locale language = mTts.getLanguage();
        String defEngine = mTts.getDefaultEngine();

        Log.d(TAG, "language result=" + language + " defEngine=" + defEngine);

        int result = mTts.speak(msg, TextToSpeech.QUEUE_FLUSH, param);

        Log.d(TAG, "result = " + result);

        // SUCCESS means the text was queued, not that it was spoken; completion arrives through
        // completedListener.
        return result == TextToSpeech.SUCCESS;
    }

    @Override
    public boolean stop() {
        return mTts.stop() == TextToSpeech.SUCCESS;
    }

    @Override
    public boolean shutdown() {
        // If stop or shutdown throws, the method returns false before inited is cleared.
        try {
            if (mTts != null) {
                mTts.stop();
                mTts.shutdown();
                mTts = null;
            }
            inited = false;
        } catch (Exception e) {
            Log.d(TAG, "destroy error=" + e);
            return false;
        }
        return true;
    }

    @Override
    public boolean checkTtsValid() {
        PackageManager pm = AppEnv.context.getPackageManager();

        String lastPackageName = null;
        String lastClassName = null;
        String blackPackageName = null;
        String blackClassName = null;

        int sdkVersion = AndroidSystemUtil.getSdkVersion();
        if (sdkVersion >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Intent intent = new Intent("android.intent.action.TTS_SERVICE");
            List<ResolveInfo> services = pm.queryIntentServices(intent, 0);
            for (ResolveInfo info : services) {
                if (info.serviceInfo == null) {
                    continue;
                }

                // Only the last listed package seen is kept, and the scan goes on past it.
                if (checkInBlackList(info.serviceInfo.packageName)) {
                    blackPackageName = info.serviceInfo.packageName;
                    blackClassName = info.serviceInfo.name;
                    continue;
                }

                if (checkTtsEngine(info.serviceInfo.packageName)) {
                    lastPackageName = info.serviceInfo.packageName;
                    lastClassName = info.serviceInfo.name;
                    // The first non-listed engine that passes the check wins.
                    break;
                }
            }

            boolean useBlackEngine = canUseBlackEngine(blackPackageName);
            if (!useBlackEngine) {
                if (!TextUtils.isEmpty(blackPackageName)) {
                    try {
                        Intent destroyInt = new Intent();
                        destroyInt.setClassName(blackPackageName, blackClassName);
                        AppEnv.context.stopService(destroyInt);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (!TextUtils.isEmpty(lastPackageName)) {
                try {
                    Intent startIntent = new Intent();
                    startIntent.setClassName(lastPackageName, lastClassName);
                    AppEnv.context.startService(startIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Before Ice Cream Sandwich engines are activities; this branch only records them and
            // starts or stops nothing.
            Intent intent = new Intent("android.intent.action.START_TTS_ENGINE");
            List<ResolveInfo> services = pm.queryIntentActivities(intent, 0);
            for (ResolveInfo info : services) {
                if (info.activityInfo != null) {
                    if (checkInBlackList(info.activityInfo.packageName)) {
                        blackPackageName = info.activityInfo.packageName;
                        blackClassName = info.activityInfo.name;
                        continue;
                    }

                    if (checkTtsEngine(info.activityInfo.packageName)) {
                        lastPackageName = info.activityInfo.packageName;
                        lastClassName = info.activityInfo.name;
                        break;
                    }
                }

            }
        }

        // Returns true when a non-listed engine was accepted, or when a listed one exists and the
        // language is not Chinese. Example: with only a listed engine and default locale zh_CN,
        // both tests fail and the result is false.
        if (!TextUtils.isEmpty(lastPackageName)) {
            return true;
        }

        if (canUseBlackEngine(blackPackageName)) {
            return true;
        }

        return false;
    }

    /**
     * With no engine instance every package is accepted. Otherwise the check switches mTts to
     * packageName and reports whether that succeeded.
     */
    private boolean checkTtsEngine(String packageName) {
        if (mTts == null) {
            return true;
        }
        return mTts.setEngineByPackageName(packageName) == TextToSpeech.SUCCESS;
    }

    /**
     * Returns the first accepted non-listed engine, else the listed fallback if it is allowed,
     * else an empty string. It never returns null.
     */
    private String getDefEngine() {
        String lastPackageName = null;
        String blackPackageName = null;

        PackageManager pm = AppEnv.context.getPackageManager();
        if (AndroidSystemUtil.getSdkVersion() >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Intent intent = new Intent("android.intent.action.TTS_SERVICE");
            List<ResolveInfo> services = pm.queryIntentServices(intent, 0);
            for (ResolveInfo info : services) {
                if (info.serviceInfo == null) {
                    continue;
                }

                if (checkInBlackList(info.serviceInfo.packageName)) {
                    blackPackageName = info.serviceInfo.packageName;
                    continue;
                }

                if (checkTtsEngine(info.serviceInfo.packageName)) {
                    lastPackageName = info.serviceInfo.packageName;
                    break;
                }
            }
        } else {
            Intent intent = new Intent("android.intent.action.START_TTS_ENGINE");
            List<ResolveInfo> services = pm.queryIntentActivities(intent, 0);
            for (ResolveInfo info : services) {
                if (info.activityInfo != null) {
                    if (checkInBlackList(info.activityInfo.packageName)) {
                        blackPackageName = info.activityInfo.packageName;
                        continue;
                    }

                    if (checkTtsEngine(info.activityInfo.packageName)) {
                        lastPackageName = info.activityInfo.packageName;
                        break;
                    }
                }
            }
        }

        if (TextUtils.isEmpty(lastPackageName)) {
            if (canUseBlackEngine(blackPackageName)) {
                lastPackageName = blackPackageName;
            } else {
                lastPackageName = "";
            }
        }

        return lastPackageName;
    }

    private boolean canUseBlackEngine(String packageName) {
        return !TextUtils.isEmpty(packageName) && !isLocaleChina();
    }

    private boolean checkInBlackList(String packageName) {
        for (int i = 0; i < BLACK_ENGINE_LIST.length; i++) {
            if (BLACK_ENGINE_LIST[i].equals(packageName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Compares only the language code, so zh_CN and zh_TW both count as Chinese.
     */
    private static boolean isLocaleChina() {
        String lang = Locale.getDefault().getLanguage();
        return lang.equals(Locale.CHINESE.getLanguage());
    }

    private static boolean isLocaleEnglish() {
        String lang = Locale.getDefault().getLanguage();
        return lang.equals(Locale.ENGLISH.getLanguage());
    }
}
