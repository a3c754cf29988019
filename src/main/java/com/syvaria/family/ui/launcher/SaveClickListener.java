package com.syvaria.family.ui.launcher;

import com.syvaria.family.MyApplication;

import java.util.TimerTask;

/**
 * One tick a second while the speech engine starts: the bar moves on, and after the last tick
 * the start counts as failed.
 */
final class SaveClickListener extends TimerTask {
    private final InitTtsActivity activity;
    private int ticks = 0;

    SaveClickListener(InitTtsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final int tick = ++ticks;
        MyApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                activity.progressBar.setProgress(tick);
                if (tick >= activity.progressBar.getMax()) {
                    activity.onInitResult(false);
                }
            }
        });
    }
}
