package com.syvaria.family.ui.contacts;

final class AccountOpenedRunnable implements Runnable {
    private final SmsConversationActivity activity;

    AccountOpenedRunnable(SmsConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshMessages();
    }
}
