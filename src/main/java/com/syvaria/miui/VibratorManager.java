package com.syvaria.miui;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

/**
 * Vibrates for a new message on MIUI, where the ringtone is played by the app itself.
 */
public final class VibratorManager {

    /**
     * Two short pulses, unless the ringer is silent.
     */
    private static final long[] PATTERN = {0, 200, 150, 200};

    public static void vibrate(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(PATTERN, -1);
        }
    }
}
