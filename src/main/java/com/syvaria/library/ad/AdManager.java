/*
 * Keeps one process-wide ad manager and reports ad results to callers on the main thread. prepare
 * creates the instance once, and getInstance returns it, or null until prepare has run. Each load
 * request wraps the caller's AdCallback in an AdPromise. The promise lets only the first success
 * or failure through and posts it, followed by onCompleted, to a handler on the main looper.
 * loadInterstitialAd resolves its promise with success at once.
 */
package com.syvaria.library.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdManager {
    private static final Object sInstanceLocker = new Object();
    private static volatile AdManager sInstance = null;

    /**
     * Double-checked locking: the first call's context is kept and later calls change nothing.
     * Because sInstance is volatile, other threads see the fully built instance.
     */
    public static void prepare(Context context) {
        if (sInstance == null) {
            synchronized (sInstanceLocker) {
                if (sInstance == null) {
                    sInstance = new AdManager(context);
                }
            }
        }
    }

    public static AdManager getInstance() {
        return sInstance;
    }

    private Context mContext;
    private Handler mHandler;
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String INTERSTITAL_AD_ID = "YOUR_INTERSTITIAL_AD_ID";
    private static final String REWARD_VIDEO_ID = "YOUR_REWARD_VIDEO_ID";

    private AdManager(Context context) {
        mContext = context;
        // Bound to the main looper, so every callback posted through it runs on the UI thread,
        // whichever thread reported the result.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Delivers at most one outcome: the first of onSuccess or onFailed is forwarded and any later
     * call is dropped. mIsLoaded is a separate flag that only setLoaded sets.
     */
    private static class AdPromise implements AdCallback {
        private AdCallback mCallback;
        private boolean mInvoked = false;
        private boolean mIsLoaded = false;
        private Handler mHandler = null;

        AdPromise(AdCallback callback, Handler handler) {
            mCallback = callback;
            mHandler = handler;
        }

        public boolean isLoaded() {
            return mIsLoaded;
        }

        public boolean isInvoked() {
            return mInvoked;
        }

        public void setLoaded() {
            mIsLoaded = true;
        }

        @Override
        public void onSuccess() {
            if (mInvoked) {
                return;
            }
            mInvoked = true;
            if (mCallback != null) {
                // The outcome and onCompleted are posted in one runnable, so onCompleted always
                // follows the outcome directly on the handler's thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onSuccess();
                        mCallback.onCompleted();
                    }
                });
            }
        }

        @Override
        public void onFailed(final int errorCode, final String errorMsg) {
            if (mInvoked) {
                return;
            }
            mInvoked = true;
            if (mCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onFailed(errorCode, errorMsg);
                        mCallback.onCompleted();
                    }
                });
            }
        }

        /**
         * Does nothing here; completion reaches the wrapped callback through onSuccess and
         * onFailed.
         */
        @Override
        public void onCompleted() {
        }
    }

    public void loadInterstitialAd(final Activity activity, final AdCallback callback, int width, int height) {
        // Because the result is posted, onSuccess and then onCompleted arrive after this method
        // returns, even when it is called on the main thread.
        new AdPromise(callback, mHandler).onSuccess();
    }

    private static final long AD_INTERVAL_MS = 300000L;
    private long mLastTime = 0L;

    public void loadRewardVideo(final Activity activity, final AdCallback callback) {

    }

    /**
     * Through AdPromise, onCompleted follows exactly one of onSuccess or onFailed.
     */
    public interface AdCallback {
        void onSuccess();

        void onFailed(int code, String errorMsg);

        void onCompleted();
    }
}
