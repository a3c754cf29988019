package com.syvaria.family.ui.contacts;

import com.syvaria.family.biz.IContactBizWatcher;

final class CallRecordContactWatcher implements IContactBizWatcher {
    private final CallRecordActivity activity;

    CallRecordContactWatcher(CallRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContactDataChanged() {
        activity.refreshAll();
    }
}
