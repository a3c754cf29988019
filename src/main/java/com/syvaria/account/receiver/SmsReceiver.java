/*
 * Passes each received SMS broadcast to VerifyCodeManager together with the app name string,
 * running the work on AppHelper's executor rather than inside onReceive.
 */
package com.syvaria.account.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvaria.account.R;
import com.syvaria.account.biz.AppHelper;
import com.syvaria.account.biz.manager.VerifyCodeManager;

public class SmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The context and intent are final, so the task can use them after onReceive returns.
        AppHelper.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                VerifyCodeManager.getInstance().onReceiveSms(context, intent, context.getString(R.string.syvaria));
            }
        });
    }
}
