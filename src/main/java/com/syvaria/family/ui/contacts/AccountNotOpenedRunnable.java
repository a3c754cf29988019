package com.syvaria.family.ui.contacts;

import com.syvaria.family.R;
import com.syvaria.family.helper.ToastUtil;

final class AccountNotOpenedRunnable implements Runnable {
    private final SmsConversationActivity activity;

    AccountNotOpenedRunnable(SmsConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtil.show(activity.getString(R.string.speech_not_installed));
    }
}
