package com.syvaria.family.ui.contacts;

import com.syvaria.family.biz.ICallBizWatcher;

final class CallRecordCallWatcher implements ICallBizWatcher {
    private final CallRecordActivity activity;

    CallRecordCallWatcher(CallRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallDataChanged() {
        activity.refreshAll();
    }

    @Override
    public void onCallSituationChanged() {
    }
}
