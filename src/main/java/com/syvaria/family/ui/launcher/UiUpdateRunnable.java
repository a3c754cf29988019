package com.syvaria.family.ui.launcher;

final class UiUpdateRunnable implements Runnable {
    private final HomeActivity activity;

    UiUpdateRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshDesk();
        activity.updateNewMsgBadge();
    }
}
