/*
 * Runs one process-wide queue that speaks TTSTasks one at a time through a provider chosen by
 * BuildInfo flags. speak enqueues and lazily creates the provider through enable. speak0 takes the
 * head of the queue when no task is current and the provider is inited. It then requests transient
 * audio focus, starts a watchdog and calls provider.speak 1 s later on the tts-thread handler.
 * Provider callbacks arrive through listener, which clears curTask, posts the task's callback to
 * the main handler and calls speak0 for the next task. taskLocker guards tasks and curTask, and
 * enableLocker guards creating and dropping the provider.
 */
package com.syvaria.common.foundation.tts;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.syvaria.common.AppEnv;
import com.syvaria.home.BuildInfo;

import java.util.ArrayList;
import java.util.List;

public class TTSManager {

    private final static String TAG = "TTSManager";

    /**
     * 5 × 60 × 1000 = 300000 ms, the time a task may run before monitorTask gives up on it.
     */
    private static final int speakTimeout = 5 * 60 * 1000;

    private static final Object instanceLocker = new Object();
    /**
     * volatile lets getInstance check the field outside the lock safely during double-checked
     * initialisation.
     */
    private static volatile TTSManager instance;
    private Context mContext;

    private List<TTSTask> tasks = new ArrayList<TTSTask>();
    private TTSTask curTask = null;
    private final Object taskLocker = new Object();
    private Object enableLocker = new Object();
    private boolean enable = false;
    private AudioManager mAudioManager;

    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener ;

    /**
     * 准备TTS环境
     */
    public static void prepare() {
        // Only the singleton and its work thread are created; the provider waits for the first
        // speak.
        getInstance();
    }

    /**
     * 清除TTS环境
     */
    public static void unprepare() {
        getInstance().disable();
    }

    public static TTSManager getInstance() {
        if (instance == null) {
            synchronized (instanceLocker) {
                if (instance == null) {
                    instance = new TTSManager(AppEnv.context);

                }
            }
        }
        return instance;
    }

    private HandlerThread mWorkThread = null;
    private Handler mHandler = null;
    private TTSManager(Context context) {
        this.mContext = context;
        // The work thread only runs the delayed provider.speak calls. stop and shutdown clear its
        // queue, so a speak still waiting there is dropped.
        mWorkThread = new HandlerThread("tts-thread");
        mWorkThread.start();
        mHandler = new Handler(mWorkThread.getLooper());
        mAudioManager = (AudioManager) mContext
                .getSystemService(Context.AUDIO_SERVICE);
        mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                        || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    if (isSpeaking()) {
                    }
                }
            }
        };
    }

    private BaseTTSProvider mTtsProvider;

    public TTSProviderType getProviderType() {
        if (mTtsProvider == null) {
            return TTSProviderType.UnKnown;
        }
        return mTtsProvider.providerType;
    }

    /**
     * The provider is shut down and dropped; the next speak() builds a new one via enable().
     */
    private void disable() {
        synchronized (enableLocker) {
            if (enable) {
                mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
                if (mTtsProvider != null) {
                    mTtsProvider.shutdown();
                }
                mTtsProvider = null;
                enable = false;
            }
        }
    }

    private void enable() {
        synchronized (enableLocker) {
            if (!enable) {
                // The AiSound flag is checked first, so it wins if both flags are set; with
                // neither flag, TTSProvider is used.
                if (BuildInfo.ENABLE_AISOUND_VOICE_HELPER) {
                    mTtsProvider = new AiSoundTTSProvider(mContext);
                } else if (BuildInfo.ENABLE_TINGTING_VOICE_HELPER) {
                    mTtsProvider = new SndaTTSProvider(mContext);
                } else {
                    mTtsProvider = new TTSProvider(mContext);
                }
                // The listener is registered after the provider is built, so it misses any
                // onInited raised from inside the constructor.
                mTtsProvider.registerListener(listener);
                enable = true;
            }
        }
    }

    /**
     * 将播报项放入队列，等待播报
     */
    public boolean speak(TTSTask task) {
        // enable is read here without the lock; enable() checks it again under enableLocker, so
        // two racing callers still create only one provider.
        if (!enable) {
            enable();
        }
        synchronized (taskLocker) {
            tasks.add(task);
            // Returns true only if this call started a task. When another task is current or the
            // provider is not ready, it returns false and the task stays queued.
            return speak0();
        }
    }

    /**
     * 是否正在播报
     */
    public boolean isSpeaking() {
        return curTask != null ;
    }
    
    /**
     * 停止播报
     * 
     * @return 是否停止成功
     */
    public boolean stop() {
        synchronized (taskLocker) {
            mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
            stopMonitor();
            mHandler.removeCallbacksAndMessages(null);
            if (mTtsProvider == null) {
                return false;
            }
            boolean ret = mTtsProvider.stop();
            // curTask is cleared only when the provider confirms the stop; queued tasks stay and
            // wait for the next speak or callback.
            if (ret) {
                synchronized (taskLocker) {
                    curTask = null;
                }
            }
            return ret;
        }
    }

    public boolean shutdown() {
        synchronized (taskLocker) {
            mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
            stopMonitor();
            mHandler.removeCallbacksAndMessages(null);
            synchronized (taskLocker) {
                // Unlike stop, shutdown also empties the queue, and it clears curTask whether or
                // not the provider shuts down.
                curTask = null;
                tasks.clear();
            }
            if (mTtsProvider == null) {
                return false;
            }
            return mTtsProvider.shutdown();
        }
    }

    /**
     * 重新加载TTS服务
     */
    public void remount() {
        stopMonitor();
        // The watchdog is cancelled even when there is no provider to remount.
        if (mTtsProvider == null) {
            return;
        }
        mTtsProvider.remount();
    }

    public boolean checkTtsValid() {
        if (enable && mTtsProvider != null) {
            return mTtsProvider.checkTtsValid();
        }
        return true; // 如果启动过程中检测，特殊处理为true
    }

    private ITTSListener listener = new ITTSListener() {
        @Override
        public void onInited() {
            synchronized (taskLocker) {
                Log.d(TAG, "onInited");
                // A task still marked current when the provider reports init is dropped without a
                // callback, and the queue restarts.
                if (curTask != null) {
                    curTask = null;
                }
                speak0();
            }
        }

        @Override
        public void onCompleted() {
            synchronized (taskLocker) {
                Log.d(TAG, "onCompleted");
                mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
                stopMonitor();
                final TTSTask task = curTask;
                curTask = null;
                if (task != null && task.callback != null) {
                    AppEnv.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            task.callback.onCompleted();
                        }
                    });
                }
                // The next task is started only if one had been current; a stray completion with
                // no current task starts nothing.
                if (task != null) {
                    speak0();
                }
            }
        }

        @Override
        public void onFailed(int errorCode) {
            synchronized (taskLocker) {
                mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
                stopMonitor();
                if (curTask != null) {
                    final TTSTask task = curTask;
                    // a manually stopped utterance counts as completed for the caller
                    if (errorCode == ITTSListener.FAILED_CAUSE_MANUALLY) {
                        if (task.callback != null) {
                            AppEnv.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    task.callback.onCompleted();
                                }
                            });
                        }
                    }
                    curTask = null;
                }
                speak0();
            }
        }
    };

    private boolean speak0() {
        synchronized (taskLocker) {
            if (mTtsProvider == null) {
                return false;
            }
            // A provider that is not inited is remounted first. If that does not leave it inited
            // at once, nothing is dequeued and the queue waits for onInited to call speak0.
            if (!mTtsProvider.isInited()) {
                mTtsProvider.remount();
            }
            if (curTask == null) {
                if (mTtsProvider.isInited() && tasks.size() > 0) {
                    curTask = tasks.remove(0);
                    startMonitor();
                    final TTSTask task = curTask;
                    // stream type 7, transient focus
                    mAudioManager.requestAudioFocus(mAudioFocusChangeListener,
                            7,
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    // mTtsProvider is read when the runnable runs, 1 s later, so a provider
                    // dropped by disable in the meantime is not asked to speak.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BaseTTSProvider provider = mTtsProvider;
                            if (provider != null) {
                                provider.speak(task.content);
                            }
                        }
                    },1 * 1000);
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        }
    }

    private void startMonitor() {
        stopMonitor();
        // A new timer replaces any earlier one, so only the current task is timed.
        AppEnv.mainHandler.postDelayed(monitorTask, speakTimeout);
    }

    private void stopMonitor() {
        AppEnv.mainHandler.removeCallbacks(monitorTask);
    }

    // gives up on the current task when the provider never reports back
    private Runnable monitorTask = new Runnable() {
        // Runs on the main handler 300000 ms after a task starts. It calls the callback directly
        // as completed, stops the provider and starts the next queued task.
        @Override
        public void run() {
            synchronized (taskLocker) {
                final TTSTask task = curTask;
                if (task != null && task.callback != null) {
                    task.callback.onCompleted();
                }
                curTask = null;
                if (mTtsProvider != null) {
                    mTtsProvider.stop();
                }
                speak0();
            }
        }
    };

}
