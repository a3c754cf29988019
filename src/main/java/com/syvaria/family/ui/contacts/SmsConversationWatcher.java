package com.syvaria.family.ui.contacts;

import com.syvaria.family.biz.IXmsBizWatcher;

final class SmsConversationWatcher implements IXmsBizWatcher {
    private final SmsConversationActivity activity;

    SmsConversationWatcher(SmsConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onXmsDataChanged() {
        activity.refreshMessages();
    }

    @Override
    public void onXmsSituationChanged() {
    }
}
