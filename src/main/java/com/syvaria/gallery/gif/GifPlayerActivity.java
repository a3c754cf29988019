/*
 * Full-screen player for a GIF passed as the launching intent's data URI, driven by messages its
 * GifView posts to mHandler. Building the GifView starts loading. A BEGIN message starts the
 * view's animation loop on a new thread, while FINISH, NOTGIF and decode errors each close the
 * activity; only the error path shows a toast. Pausing releases the frames and also finishes the
 * activity.
 */
package com.syvaria.gallery.gif;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.syvaria.gallery.R;

public class GifPlayerActivity extends Activity {
    /**
     * Message codes shared with GifView, which sends them from its loading and animation threads.
     */
    public static final int MSG_DECODE_GIF_ERROR = 8192;
    public static final int MSG_DECODE_BEGIN = 8193;
    public static final int MSG_DECODE_FINISH = 8194;
    public static final int MSG_DECODE_NOTGIF = 8195;
    private static final String TAG = "GifPlayerActivity";

    private GifView mGifView = null;
    private boolean isFirstShow = true;

    /**
     * The handler is created with the no-argument constructor during activity construction, so
     * messages run on the main thread's looper, where finish and Toast may be called.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DECODE_GIF_ERROR: {
                    Log.d(TAG, "handleMessage(): isFirstShow = " + isFirstShow);
                    if (isFirstShow) {
                        isFirstShow = false;
                    }

                    if (mGifView != null) {
                        mGifView.recycleGifFrame();
                    }
                    Toast.makeText(
                            GifPlayerActivity.this,
                            getString(R.string.cannot_play_current_gif),
                            Toast.LENGTH_SHORT).show();
                    GifPlayerActivity.this.finish();
                    break;
                }

                case MSG_DECODE_BEGIN: {
                    if (mGifView != null) {
                        // The view is itself the Runnable. Its run method invalidates the view at
                        // the frame delay until playback ends, then sends MSG_DECODE_FINISH.
                        Thread t = new Thread(mGifView);
                        t.start();
                    }
                    break;
                }

                case MSG_DECODE_FINISH:
                    finish();
                    break;

                case MSG_DECODE_NOTGIF:
                    if (isFirstShow) {
                        isFirstShow = false;
                    }
                    if (mGifView != null) {
                        mGifView.recycleGifFrame();
                    }
                    finish();
                    break;
            } // switch
        } // handleMessage
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent data = getIntent();
        Uri gifUri = data.getData();

        Log.d(TAG, "gifUri: " + gifUri);

        try {
            mGifView = new GifView(this, gifUri, mHandler);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        Log.d(TAG, "onCreate(): entry to play gif animation...mQPhoneGifView = " + mGifView);

        if (mGifView != null) {
            setContentView(mGifView);
        } else {
            Message msg = mHandler.obtainMessage();
            mHandler.sendEmptyMessage(MSG_DECODE_GIF_ERROR);
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        if ((mGifView != null)) {
            mGifView.recycleGifFrame();
        }
        // Playback is never resumed: leaving the screen frees every frame and closes the activity.
        finish();
    }
}
