package com.syvaria.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.syvaria.contact.biz.CallBiz;
import com.syvaria.contact.biz.XmsBiz;

public class ContactMsgReceiver extends BroadcastReceiver {
    private static final String CALL_ACTION = "caller_action";
    private static final String MMS_UNREAD = "mms_unread";
    private static final String CALL_MISS = "call_miss";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != intent) {
            String callerAction = intent.getStringExtra(CALL_ACTION);
            if (!TextUtils.isEmpty(callerAction)) {
                Log.d("ContactMsgReceiver", "onReceive...." + callerAction);
                Intent caller = new Intent();
                caller.setAction(callerAction);
                caller.putExtra(MMS_UNREAD, XmsBiz.getInstance().getUnreadXmsCount());
                caller.putExtra(CALL_MISS, CallBiz.getInstance().getMissCallCount());
                context.sendBroadcast(caller);
            }

        }
    }
}
