package com.syvaria.family.ui.contacts;

import android.view.View;

import com.syvaria.family.biz.SmsDraftManager;
import com.syvaria.family.biz.XmsBiz;
import com.syvaria.family.model.PhoneNumber;

/**
 * Sends the text typed and empties the input.
 */
final class SmsSendClickListener implements View.OnClickListener {
    private final SmsConversationActivity activity;

    SmsSendClickListener(SmsConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String text = activity.binding.inputView.getText().toString();
        if (text.length() == 0) {
            return;
        }
        XmsBiz.getInstance().sendSms(PhoneNumber.parse(activity.phoneNumber), text);
        activity.binding.inputView.setText("");
        SmsDraftManager.getInstance().deleteDraft(activity.phoneNumber);
        activity.refreshMessages();
    }
}
