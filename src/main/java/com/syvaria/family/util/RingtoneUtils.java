package com.syvaria.family.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Short key tones from res/raw, loaded once into a SoundPool and played at once after.
 */
public final class RingtoneUtils {
    private static final Logger LOG = Logger.getLogger("RingtoneUtils");
    private static SoundPool pool;
    private static final SparseIntArray sounds = new SparseIntArray();

    private RingtoneUtils() {
    }

    /**
     * Plays the raw resource; a resource id of 0 or less (no tone for that key) plays nothing.
     */
    public static synchronized void playSound(Context context, int resId) {
        if (resId <= 0) {
            return;
        }
        try {
            if (pool == null) {
                pool = new SoundPool(4, AudioManager.STREAM_SYSTEM, 0);
                pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int soundId, int status) {
                        // the first press of a key plays once its tone is loaded
                        if (status == 0) {
                            soundPool.play(soundId, 1f, 1f, 0, 0, 1f);
                        }
                    }
                });
            }
            int soundId = sounds.get(resId);
            if (soundId == 0) {
                sounds.put(resId, pool.load(context.getApplicationContext(), resId, 1));
            } else {
                pool.play(soundId, 1f, 1f, 0, 0, 1f);
            }
        } catch (RuntimeException e) {
            LOG.debug("play tone failed: " + e);
        }
    }
}
