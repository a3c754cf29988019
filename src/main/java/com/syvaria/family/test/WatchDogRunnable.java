package com.syvaria.family.test;

final class WatchDogRunnable implements Runnable {
    private final TestMainActivity activity;

    WatchDogRunnable(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateWatchDogButtons();
    }
}
