package com.syvaria.family.ui.contacts;

import com.syvaria.family.biz.XmsBiz;
import com.syvaria.family.model.SmsRecord;
import com.syvaria.family.ui.util.DialogUtils;

/**
 * Deletes every message once the user confirmed.
 */
final class ConfirmCallback implements DialogUtils.Callback {
    private final SmsRecordActivity activity;

    ConfirmCallback(SmsRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmed() {
        XmsBiz xms = XmsBiz.getInstance();
        for (SmsRecord sms : xms.getConversations()) {
            xms.deleteSms(xms.getSmsList(sms.phoneNumber));
        }
        activity.refreshRecords();
    }
}
