/*
 * Plays one audio resource on a loop inside a service, driven either by start intents that carry
 * "action" and "resId" extras or directly through the binder returned from onBind. At most one
 * MediaPlayer is held at a time, because play always calls stop, which releases the previous
 * player before a new one is created. onDestroy runs the same cleanup.
 */
package com.syvaria.home.launcher.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class BackgroundAudioService extends Service {

    /**
     * Null whenever nothing is loaded, so isPlaying treats null as not playing.
     */
    private MediaPlayer mMediaPlayer;

    private final IBinder mBinder = new BackgroundAudioBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        Log.w("BackgroundAudio", "onCreate invoke");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String action = intent.getStringExtra("action");
        int resId = intent.getIntExtra("resId", -1);
        Log.w("BackgroundAudio", "onStartCommand action=" + action + "resId="
                + resId + " isPlaying()=" + isPlaying());
        // "play" leaves a track that is already running alone, while "replay" restarts even a
        // running track. A resId of 0, or the -1 default when the extra is missing, skips both.
        if (action.equals("play")) {
            if (resId > 0 && !isPlaying()) {
                play(resId);
            }
        } else if (action.equals("replay")) {
            if (resId > 0) {
                play(resId);
            }
        } else if (action.equals("stop")) {
            stop();
        } else  if (action.equals("destroy")) {
            stopSelf();
        }
        // Not sticky, so after the process is killed the service is not recreated until a new
        // start intent arrives.
        return Service.START_NOT_STICKY;
    }
    public class BackgroundAudioBinder extends Binder {
        public BackgroundAudioService getService() {
            return BackgroundAudioService.this;
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public void play(int resId) {
        // Releasing any current player first means two calls to play never leave two players
        // running.
        stop();
        mMediaPlayer = MediaPlayer.create(this, resId);
        try {
            // Looping repeats the track until stop is called, and seekTo(0) makes playback start
            // from the beginning.
            mMediaPlayer.setLooping(true);
            mMediaPlayer.seekTo(0);
            mMediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void stop() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            // The player is released and then dropped, so a later play or isPlaying sees null
            // rather than a released player.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }
}
