package com.syvaria.family.ui.launcher;

import com.syvaria.family.biz.IXmsBizRawWatcher;
import com.syvaria.family.data.ReceivedXms;
import com.syvaria.family.data.SentXms;

final class XmsRawWatcher implements IXmsBizRawWatcher {
    private final HomeActivity activity;

    XmsRawWatcher(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRawNewXmsRecvOf(ReceivedXms xms) {
        activity.refreshDesk();
    }

    @Override
    public void onRawXmsSentOf(SentXms xms, long result) {
    }

    @Override
    public void onRawXmsDeliveryOf(SentXms xms, long result) {
    }

    @Override
    public void onRawXmsSendingTimeoutOf(SentXms xms, long result) {
    }
}
