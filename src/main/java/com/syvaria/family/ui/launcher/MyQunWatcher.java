package com.syvaria.family.ui.launcher;

import com.syvaria.family.biz.IXmsBizWatcher;

final class MyQunWatcher implements IXmsBizWatcher {
    private final HomeActivity activity;

    MyQunWatcher(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onXmsDataChanged() {
        activity.refreshDesk();
    }

    @Override
    public void onXmsSituationChanged() {
    }
}
