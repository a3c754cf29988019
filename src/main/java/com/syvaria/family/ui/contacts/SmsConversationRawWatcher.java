package com.syvaria.family.ui.contacts;

import android.app.Activity;

import com.syvaria.family.R;
import com.syvaria.family.biz.IXmsBizRawWatcher;
import com.syvaria.family.data.ReceivedXms;
import com.syvaria.family.data.SentXms;
import com.syvaria.family.helper.ToastUtil;

final class SmsConversationRawWatcher implements IXmsBizRawWatcher {
    private final SmsConversationActivity activity;

    SmsConversationRawWatcher(SmsConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRawNewXmsRecvOf(ReceivedXms xms) {
        activity.refreshMessages();
    }

    @Override
    public void onRawXmsSentOf(SentXms xms, long result) {
        if (result != Activity.RESULT_OK) {
            ToastUtil.show(activity.getString(R.string.sms_send_failed));
        }
        activity.refreshMessages();
    }

    @Override
    public void onRawXmsDeliveryOf(SentXms xms, long result) {
    }

    @Override
    public void onRawXmsSendingTimeoutOf(SentXms xms, long result) {
        ToastUtil.show(activity.getString(R.string.sms_send_failed));
    }
}
