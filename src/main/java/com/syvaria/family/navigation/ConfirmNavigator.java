package com.syvaria.family.navigation;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;

/**
 * The sounds that confirm a step: key tones, and the phone's own ringtones.
 */
public final class ConfirmNavigator {

    public static void playSound(Context context, int rawId) {
        MediaPlayer player = MediaPlayer.create(context, rawId);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }

    /**
     * Plays the default ringtone of the type (RingtoneManager.TYPE_*) on the notification stream.
     */
    public static void navigate(Context context, int ringtoneType) {
        show(context, ringtoneType, AudioManager.STREAM_NOTIFICATION);
    }

    /**
     * Plays the default ringtone of the type (RingtoneManager.TYPE_*) on the given stream.
     */
    public static void show(Context context, int ringtoneType, int streamType) {
        Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(ringtoneType));
        if (ringtone != null) {
            ringtone.setStreamType(streamType);
            ringtone.play();
        }
    }
}
