package com.syvaria.family.ui.launcher;

import com.syvaria.family.biz.IMyDeskBizWatcher;

final class HomeDeskWatcher implements IMyDeskBizWatcher {
    private final HomeActivity activity;

    HomeDeskWatcher(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeskDataChanged() {
        if (activity.stopped) {
            activity.needRebind = true;
        } else {
            activity.rebindData();
        }
    }
}
