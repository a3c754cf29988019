/*
 * Receives push broadcasts that carry a JSON string extra, parses the JSON off the main thread and
 * posts the result to the message center. onReceive filters by action, then a work-thread task
 * parses the JSON, drops messages meant for another device model, wraps the rest and posts them.
 */
package com.syvaria.message.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.syvaria.message.business.util.JsonUtil;
import com.syvaria.message.business.util.MessageUtil;
import com.syvaria.message.center.AppEnv;
import com.syvaria.message.center.MessageCenterUtil;

public class BusinessReceiver extends BroadcastReceiver {
    private static final String MSG_ACTION = "com.syvaria.pushcenter.ACTION_PUSH_MSG";
    private static final String PUSH_MSG = "push_msg";

    public BusinessReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }

        String action = intent.getAction();
        // Other actions are ignored; a missing extra gives null, which the parser turns into a
        // null message, so nothing is posted.
        if (MSG_ACTION.equals(action)) {
            String json = intent.getStringExtra(PUSH_MSG);

           triggerMessageCenter(context, json);
        }
    }

    private void triggerMessageCenter(final Context context, final String json) {
        // Parsing and posting run on the app's work thread so onReceive returns at once; this
        // needs AppEnv.app to be set before a broadcast arrives.
        AppEnv.app.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                BusinessMessage msg = JsonUtil.parseJson(json);
                if (null == msg) {
                    return;
                }

                String platform = msg.platform;
                // An empty platform targets every device; otherwise it must equal Build.MODEL
                // exactly, and a message for any other model is dropped silently.
                if (TextUtils.isEmpty(platform) || platform.equals(Build.MODEL)) {
                    MessageCenterUtil.Message message = MessageUtil.wrapMessage(context, msg);
                    MessageCenterUtil.postMessage(message);
                }

            }
        });
    }
}
