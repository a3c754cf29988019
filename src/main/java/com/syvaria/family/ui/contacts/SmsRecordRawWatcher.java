package com.syvaria.family.ui.contacts;

import com.syvaria.family.biz.IXmsBizRawWatcher;
import com.syvaria.family.data.ReceivedXms;
import com.syvaria.family.data.SentXms;

final class SmsRecordRawWatcher implements IXmsBizRawWatcher {
    private final SmsRecordActivity activity;

    SmsRecordRawWatcher(SmsRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRawNewXmsRecvOf(ReceivedXms xms) {
        activity.refreshRecords();
    }

    @Override
    public void onRawXmsSentOf(SentXms xms, long result) {
        activity.refreshRecords();
    }

    @Override
    public void onRawXmsDeliveryOf(SentXms xms, long result) {
    }

    @Override
    public void onRawXmsSendingTimeoutOf(SentXms xms, long result) {
    }
}
