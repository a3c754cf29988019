package com.syvaria.family.receiver;

import android.content.Intent;

import com.syvaria.family.MyApplication;

/**
 * Hands the call window request to SyvariaService.
 */
final class ShowIncomeWindowTask implements Runnable {
    private final Intent intent;

    ShowIncomeWindowTask(PhoneStateChangedReceiver receiver, Intent intent) {
        this.intent = intent;
    }

    @Override
    public void run() {
        MyApplication.getInstance().startService(intent);
    }
}
