package com.syvaria.family.ui.launcher;

import com.syvaria.family.biz.IContactBizWatcher;

final class ContactWatcher implements IContactBizWatcher {
    private final HomeActivity activity;

    ContactWatcher(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContactDataChanged() {
        activity.updateAllListUi();
    }
}
