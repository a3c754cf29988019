package com.syvaria.family.ui.launcher;

import com.syvaria.family.biz.ICallBizWatcher;

final class CallWatcher implements ICallBizWatcher {
    private final HomeActivity activity;

    CallWatcher(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallDataChanged() {
        activity.refreshDesk();
    }

    @Override
    public void onCallSituationChanged() {
    }
}
