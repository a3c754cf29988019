package com.syvaria.family.ui.launcher;

import com.syvaria.family.biz_assist.QunIndicatorCenter.IQunIndicatorsWatcher;

import java.util.Set;

final class HomeQunWatcher implements IQunIndicatorsWatcher {
    private final HomeActivity activity;

    HomeQunWatcher(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndicatorChange(Set<Long> groupIds) {
        activity.updateNewMsgBadge();
    }

    @Override
    public void onMessageIndicatorChange() {
        activity.updateNewMsgBadge();
    }
}
