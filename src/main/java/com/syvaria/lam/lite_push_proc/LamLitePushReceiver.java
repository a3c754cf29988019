/*
 * Broadcast receiver that forwards push messages to the main service, since it does no push
 * handling of its own.
 */
package com.syvaria.lam.lite_push_proc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvaria.lam.model.LamConst;

public class LamLitePushReceiver extends BroadcastReceiver {

    private final static String MSG_ACTION = "com.syvaria.pushcenter.ACTION_PUSH_MSG";
    private final static String PUSH_MSG = "push_msg";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts with any other action are ignored.
        if (MSG_ACTION.equals(action)) {
            String msg = intent.getStringExtra(PUSH_MSG);
            // A missing or empty message produces no service start.
            if (!TextUtils.isEmpty(msg)) {
                try {
                    Intent it = new Intent();
                    // The receiver starts the main service by class name with an internal action
                    // and passes the message through as a string extra.
                    it.setClassName(context, LamConst.MAIN_SERVICE_CLASSNAME);
                    it.setAction(LamConst.INTERNAL_WORK_ACTION_ON_RECV_PUSH_MSG);
                    it.putExtra(LamConst.INTERNAL_WORK_EXTRA_PUSH_MSG, msg);
                    context.startService(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
