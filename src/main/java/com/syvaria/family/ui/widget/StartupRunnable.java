package com.syvaria.family.ui.widget;

/**
 * Shows the system call log, which clears the system's missed call notification.
 */
final class StartupRunnable implements Runnable {
    private final InternalCallsViewProxyAct activity;

    StartupRunnable(InternalCallsViewProxyAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.openCallsView();
    }
}
