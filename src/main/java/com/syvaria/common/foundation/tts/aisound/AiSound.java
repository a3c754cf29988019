/*
 * Singleton that speaks text through the native AudioData engine on a dedicated worker thread and
 * reports begin, progress and completion to one registered listener. The listener is called on the
 * thread that ran prepare. prepare must run once, on a thread with a Looper, before getInstance
 * returns non-null. Construction copies the engine resource from assets into app files if it is
 * absent, and the progress callback is installed only when that file is present. Each callback
 * runnable is a single reused instance that removes its own pending posts when it runs, so a burst
 * of progress updates collapses into one call carrying the latest value.
 */
package com.syvaria.common.foundation.tts.aisound;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.iflytek.tts.TtsService.AudioData;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AiSound {
    /**
     * volatile together with the lock makes the double-checked creation in prepare publish a fully
     * built instance.
     */
    private static volatile AiSound sInstance;
    private static final Object sInstanceLocker = new Object();

    /**
     * Package-private so AiSoundCompletionTask can post completion on it; the same holds for
     * ON_SPEAK_COMPLETED_TASK.
     */
    Handler mMainHandler;
    private HandlerThread mThread;
    private Handler mWorkHandler;

    private Context mContext;
    private IAiSoundListener mListener;
    private Runnable ON_SPEAK_BEGIN_TASK = new Runnable() {

        @Override
        public void run() {
            mMainHandler.removeCallbacks(this);
            if (mListener != null) {
                mListener.onSpeakBegin();
            }
        }
    };
    AiSoundCompleted ON_SPEAK_COMPLETED_TASK = new AiSoundCompleted();
    private AiSoundProgress ON_SPEAK_PROGRESS_TASK = new AiSoundProgress();

    public static interface IAiSoundListener {
        public void onSpeakBegin();

        public void onSpeakProgress(int process);

        public void onCompleted(int code);
    }

    /**
     * setCode must run before the post. mCode is shared, so a later setCode overwrites a code that
     * has not yet been delivered.
     */
    class AiSoundCompleted implements Runnable {
        int mCode;

        @Override
        public void run() {
            mMainHandler.removeCallbacks(this);
            if (mListener != null) {
                mListener.onCompleted(mCode);
            }
        }

        final void setCode(int code) {
            mCode = code;
        }
    }

    private class AiSoundProgress implements Runnable {
        int mProgress = 0;

        @Override
        public void run() {
            mMainHandler.removeCallbacks(this);
            if (mListener != null) {
                mListener.onSpeakProgress(mProgress);
            }
        }

        private void setProgress(int code) {
            mProgress = code;
        }
    }

    /**
     * Called by the native engine during synthesis; it stores progress in the shared runnable and
     * then posts it to the main handler.
     */
    private AudioData.IAudioCallback mAudioCallback = new AudioData.IAudioCallback() {
        @Override
        public void onJniWatchCB(int i) {
            ON_SPEAK_PROGRESS_TASK.setProgress(i);
            mMainHandler.post(ON_SPEAK_PROGRESS_TASK);
        }
    };

    /**
     * Only the first context is kept; later calls do nothing.
     */
    public static void prepare(Context context) {
        if (sInstance == null) {
            synchronized (sInstanceLocker) {
                if (sInstance == null) {
                    sInstance = new AiSound(context);
                }
            }
        }
    }

    public static AiSound getInstance() {
        return sInstance;
    }

    private AiSound(Context context) {
        mContext = context;
        // new Handler() binds to the calling thread's Looper, which is where every listener
        // callback runs.
        mMainHandler = new Handler();

        mThread = new HandlerThread("aisound-thread");
        mThread.start();

        mWorkHandler = new Handler(mThread.getLooper());
        init();
    }

    public void init() {
        String initFileName = getResourcePath();
        // If the resource cannot be copied, the audio callback is not installed and no progress is
        // reported, but speak still posts its tasks.
        if (!checkResource(initFileName)) {
            return;
        }

        AudioData.setAudioCallback(mAudioCallback);
    }

    public void registerListener(IAiSoundListener listener) {
        mListener = listener;
    }

    public boolean stop() {
        AudioData.close();
        return true;
    }

    public boolean destory() {
        stop();
        return true;
    }

    /**
     * The engine speaks on the worker thread, so speak calls are serialized. The begin callback is
     * posted before synthesis is queued, the completion after the engine returns.
     */
    public boolean speak(final String content) {
        mMainHandler.post(ON_SPEAK_BEGIN_TASK);
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                AudioData.JniSpeak(content);
                // Completion always carries code 0, whatever JniSpeak did.
                new AiSoundCompletionTask(AiSound.this).run();
            }
        });
        return true;
    }

    private boolean checkResource(String path) {
        File target = new File(path);
        // 当前的assets 文件夹下的resource 暂定写死的 ，以后若有变化，此处应该变一下。
        if (target.exists()) {
            return true;
        } else {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = mContext.getAssets().open("aisound/Resource.irf");

                // The parent folder is created if needed; createNewFile and a non-appending stream
                // then replace any partial content.
                if (!target.getParentFile().exists()) {
                    target.getParentFile().mkdirs();
                }
                target.createNewFile();

                fos = new FileOutputStream(target.getAbsolutePath(), false);

                int length;
                byte[] buffer = new byte[512];
                // read returns -1 at end of stream, so the loop stops on any non-positive count.
                while ((length = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, length);
                }
                fos.close();
                is.close();

                return true;
            } catch (IOException e) {
                e.printStackTrace();
                closeQuietly(fos);
                closeQuietly(is);
                target.delete();
                return false;
            }
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    private String getResourcePath() {
        return mContext.getFilesDir().getAbsolutePath() + "/aisound/Resource.irf";
    }
}
