/*
 * Singleton that drives the native speech library directly. JNI calls create the engine from a
 * resource file and speak text on a worker thread. Native code calls back with PCM chunks and
 * progress. onJniOutData writes each chunk into a streaming 16 kHz mono 16-bit AudioTrack, and
 * onJniWatchCB forwards progress to the listener on the thread that called prepare. Both static
 * callbacks reach the object through getInstance, so they need sInstance to be set. The native
 * library loads when the class initialises.
 */
package com.syvaria.common.foundation.tts.aisound;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AiSound2 {
    private static final String TAG = "AiSound";

    private static volatile AiSound2 sInstance;
    private static final Object sInstanceLocker = new Object();
    private Handler mMainHandler;
    private HandlerThread mThread;
    private Handler mWorkHandler;

    private Context mContext;
    /**
     * One streaming track is created for the object's whole life; play writes every chunk into it.
     */
    AudioTrack mAudio = null;
    private static final int STREAM_TYPE = 3;
    private static final int SAMPLE_RATE = 16000;
    /**
     * At 16-bit mono, 8000 bytes hold 4000 samples, which is 0.25 s at 16000 Hz.
     */
    private static final int BUFFER_SIZE = 8000;
    private IAiSoundListener mListener;
    private Runnable ON_SPEAK_BEGIN_TASK = new Runnable() {
        @Override
        public void run() {
            // Removing its own pending posts means several quick speak calls give a single begin
            // notification.
            mMainHandler.removeCallbacks(this);
            if (mListener != null) {
                mListener.onSpeakBegin();
             }
        }
    };
    private AiSoundCompleted ON_SPEAK_COMPLETED_TASK = new AiSoundCompleted();

    private AiSoundProgress ON_SPEAK_PROGRESS_TASK = new AiSoundProgress();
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

    public static interface IAiSoundListener {
        public void onSpeakBegin();
        public void onSpeakProgress(int process);
        public void onCompleted(int code);
    }

    private class AiSoundCompleted implements Runnable {
        int mCode;
        @Override
        public void run() {
            mMainHandler.removeCallbacks(this);
            if (mListener != null) {
                mListener.onCompleted(mCode);
             }
        }

        private void setCode(int code) {
            mCode = code;
        }
    }

    public static void prepare(Context context) {
        if (sInstance == null) {
            synchronized (sInstanceLocker) {
                if (sInstance == null) {
                    sInstance = new AiSound2(context);
                }
            }
        }
    }

    public static AiSound2 getInstance() {
        return sInstance;
    }

    private AiSound2(Context context) {
        mContext = context;
        mAudio = new AudioTrack(STREAM_TYPE, SAMPLE_RATE, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE, AudioTrack.MODE_STREAM);
        mMainHandler = new Handler();

        mThread = new HandlerThread("aisound-thread");
        mThread.start();

        mWorkHandler = new Handler(mThread.getLooper());
        init();
    }

    public void init() {
        String initFileName = getResourcePath();
        if (!checkResource(initFileName)) {
            return;
        }

        // The engine is created from the copied resource, and its parameters are applied only
        // after creation. If the copy fails, neither step runs.
        JniCreate(initFileName);

        JniSetParam(256, 1);
        JniSetParam(1280, 3);
    }

    public void registerListener(IAiSoundListener listener) {
        mListener = listener;
    }

    public boolean speak(final String content) {
       // A nonzero JniIsPlaying refuses the request with false, so speak calls never overlap.
       // Unlike AiSound, completion carries the code that JniSpeak returned.
       if (JniIsPlaying() != 0) {
            return false;
        }
        mMainHandler.post(ON_SPEAK_BEGIN_TASK);

        mWorkHandler.post(new  Runnable() {

            @Override
            public void run() {
                int code = JniSpeak(content);
                ON_SPEAK_COMPLETED_TASK.setCode(code);
                mMainHandler.post(ON_SPEAK_COMPLETED_TASK);
            }

        });
        return true;
    }

    public boolean stop() {
        // The native layer returns 0 on success; destory follows the same convention.
        return JniStop() == 0;
    }

    public boolean destory() {
        return JniDestory() == 0;
    }


    /**
     * Stops the track and the native engine without releasing the track, so later speech can write
     * to it again.
     */
    public void close() {
        if (mAudio != null) {
            mAudio.stop();
        }
        JniStop();
    }

    /**
     * Runs on the native caller's thread. Chunks are dropped when the track is missing or was not
     * initialised. In stream mode write blocks until the data is buffered, and play is called
     * after every chunk.
     */
    private void play(int length, byte[] outPCMBuffer) {
        if (mAudio == null)
        {
            Log.e("AiSound", " mAudio null");
            return;
        }

        if (mAudio.getState() != mAudio.STATE_INITIALIZED) {
            Log.e(TAG, " mAudio STATE_INITIALIZED");
            return;
        }

        try {
            mAudio.write(outPCMBuffer, 0, length);
            mAudio.play();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    private void onProgressChanged(int i) {
        Log.d(TAG, "onJniWatchCB  process begin = " + i);
        ON_SPEAK_PROGRESS_TASK.setProgress(i);
        mMainHandler.post(ON_SPEAK_PROGRESS_TASK);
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
                is = mContext.getAssets().open("asr/Resource.irf");

                if (!target.getParentFile().exists()) {
                    target.getParentFile().mkdirs();
                }
                target.createNewFile();

                fos = new FileOutputStream(target.getAbsolutePath(), false);

                int length;
                byte[] buffer = new byte[512];
                // The copy stops when read returns a non-positive count, which is -1 at end of
                // stream.
                while ((length = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, length);
                }
                fos.close();
                is.close();

                return true;
            } catch (IOException e) {
                // The partial file is deleted so the next init retries the copy; finally closes
                // whichever streams were opened in every path.
                e.printStackTrace();
                target.delete();
                return false;
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String getResourcePath() {
        return mContext.getFilesDir().getAbsolutePath() + "/asr/Resource.irf";
    }

    static {
        // Loading runs once at class initialisation; if the library cannot be loaded, class
        // initialisation fails.
        System.loadLibrary("syvariaAisound");
    }

    /**
     * Native callback carrying a PCM chunk; only the first length bytes are played.
     */
    public static void onJniOutData(int length, byte[] outPCMBuffer) {
        AiSound2.getInstance().play(length, outPCMBuffer);
    }

    public static void onJniWatchCB(int i) {
        AiSound2.getInstance().onProgressChanged(i);
    }

    static native int JniGetVersion();

    static native int JniCreate(String resourcePath);

    static native int JniSetParam(int iParam, int iValue);

    static native int JniGetParam(int iParam);

    static native boolean JniIsCreated();

    static native int JniSpeak(String content);

    static native int JniStop();

    static native int JniDestory();

    static native int JniIsPlaying();
}
