package com.syvaria.family.ui.widget;

/**
 * The next step of the relay, posted at the given elapsed time.
 */
final class DelayedStepRunnable implements Runnable {
    private final InternalCallsViewProxyAct activity;
    private final long postedAt;

    DelayedStepRunnable(InternalCallsViewProxyAct activity, long postedAt) {
        this.activity = activity;
        this.postedAt = postedAt;
    }

    @Override
    public void run() {
        activity.startNextStep();
    }
}
