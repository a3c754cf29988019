package com.syvaria.family.ui.contacts;

import com.syvaria.family.biz.IAppBizWatcher;

final class AppListWatcher implements IAppBizWatcher {
    private final AppListActivity activity;

    AppListWatcher(AppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAppDataChanged() {
        if (activity.appAdapter != null) {
            activity.appAdapter.refresh();
        }
    }
}
