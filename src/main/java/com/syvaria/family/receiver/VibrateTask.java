package com.syvaria.family.receiver;

import com.syvaria.family.util.ImageSize;

/**
 * One short buzz for a missed call.
 */
final class VibrateTask implements Runnable {
    VibrateTask(PhoneStateChangedReceiver receiver) {
    }

    @Override
    public void run() {
        ImageSize.vibrate(new long[] { 0, 300, 200, 300 }, false);
    }
}
