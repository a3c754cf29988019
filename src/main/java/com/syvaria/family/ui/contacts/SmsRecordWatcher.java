package com.syvaria.family.ui.contacts;

import com.syvaria.family.biz.IXmsBizWatcher;

final class SmsRecordWatcher implements IXmsBizWatcher {
    private final SmsRecordActivity activity;

    SmsRecordWatcher(SmsRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onXmsDataChanged() {
        activity.refreshRecords();
    }

    @Override
    public void onXmsSituationChanged() {
    }
}
