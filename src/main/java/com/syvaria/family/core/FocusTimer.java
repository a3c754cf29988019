package com.syvaria.family.core;

import com.syvaria.family.MyApplication;

/**
 * Asks for a new focus at regular times while the camera runs: each tick is interval ms, and the
 * callback comes after TICKS_PER_FOCUS ticks without a reset.
 */
public class FocusTimer {
    public interface Callback {
        void onFocusTime();
    }

    static final int TICKS_PER_FOCUS = 10;
    private final long interval;
    private final Callback callback;
    private int ticks = 0;
    private boolean running = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (++ticks >= TICKS_PER_FOCUS) {
                ticks = 0;
                callback.onFocusTime();
            }
            MyApplication.mainHandler.postDelayed(this, interval);
        }
    };

    public FocusTimer(long interval, Callback callback) {
        this.interval = interval;
        this.callback = callback;
    }

    public void start() {
        if (!running) {
            running = true;
            ticks = 0;
            MyApplication.mainHandler.postDelayed(tick, interval);
        }
    }

    public void stop() {
        running = false;
        MyApplication.mainHandler.removeCallbacks(tick);
    }

    public void reset() {
        ticks = 0;
    }
}
