package com.syvaria.family.ui;

final class WelcomeTimeout implements Runnable {
    private final WelcomeActivity activity;

    WelcomeTimeout(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.goToNext();
        }
    }
}
