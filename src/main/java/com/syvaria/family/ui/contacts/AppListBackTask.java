package com.syvaria.family.ui.contacts;

final class AppListBackTask implements Runnable {
    private final AppListActivity activity;

    AppListBackTask(AppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.appAdapter.setEditMode(false);
    }
}
