/*
 * Sends a read notice for an SMS-style message by broadcast, but only when the close button was
 * used; the other button kinds send nothing.
 */
package com.syvaria.message.dismisshandler;

import android.content.Context;
import android.content.Intent;

import com.syvaria.message.model.Message;

/**
 * 此handler负责处理信息中心的SMS类型的通知
 */
public class SmsDismissHandler implements DismissHandler {

    private static final String READED_SMS_ACTION = "com.syvaria.mms.action.ACTION_READED_SMS";
    private static final String EXTRA_PHONE_NUMBER = "extra_phone_number";
    private static final String EXTRA_SMS_BODY = "extra_sms_body";
    private Context mContext;

    public SmsDismissHandler(Context context) {
        mContext = context;
    }

    @Override
    public void dismiss(CLICKTYPE btnType, Message msg) {
        if (CLICKTYPE.TYPE_CLOSE == btnType) {
            // 广播短信已读
            Intent intent = new Intent(READED_SMS_ACTION);
            intent.putExtra(EXTRA_PHONE_NUMBER, msg.uuid);
            intent.putExtra(EXTRA_SMS_BODY, msg.desc);
            mContext.sendBroadcast(intent);
        } else if (CLICKTYPE.TYPE_REPLY == btnType) {

        }
    }

}
