/*
 * Marks the unread SMS from one phone number as read when a read-SMS action carrying that number
 * and a body arrives, then clears the SMS notification. onReceive hands each intent to
 * handleReadedSms, which ignores other actions, looks up the messages stored for the number and
 * updates the unread SMS ones in one batch call.
 */
package com.syvaria.mms.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvaria.common.foundation.NotificationCenter;
import com.syvaria.contact.biz.XmsBiz;
import com.syvaria.contact.biz.model.BaseXmsInfo;
import com.syvaria.contact.biz.model.PhoneNumberEx;
import com.syvaria.contact.biz.model.XmsClassType;
import com.syvaria.library.log.JLogger;

import java.util.ArrayList;
import java.util.List;

public class OpSmsReceiver extends BroadcastReceiver {
    private final static JLogger logger = JLogger.getLogger("OpSmsReceiver");

    private final static String READED_SMS_ACTION = "com.syvaria.mms.action.ACTION_READED_SMS";

    private final static String EXTRA_PHONE_NUMBER = "extra_phone_number";
    private final static String EXTRA_SMS_BODY = "extra_sms_body";
    private final static String EXTRA_SMS_TIME = "extra_sms_time";

    @Override
    public void onReceive(Context context, Intent intent) {
        logger.debug("receiver intent=" + intent);
        // The result is unused; the boolean only says whether the action matched.
        if (handleReadedSms(context, intent)) {
        }
    }

    /**
     * Returns false only for another action; a matching intent returns true even when nothing
     * changes, for example on a missing number or body.
     */
    private boolean handleReadedSms(Context context, Intent intent) {
        String action = intent.getAction();
        if (!READED_SMS_ACTION.equals(action)) {
            return false;
        }
        String phone = intent.getStringExtra(EXTRA_PHONE_NUMBER);
        // The body must be present, but it is never compared with stored messages; every unread
        // SMS for the number is marked.
        String body = intent.getStringExtra(EXTRA_SMS_BODY);
        logger.debug("phonenumber=" + phone + " body=" + body);
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(body)) {
            return true;
        }

        // 根据手机号码找出sms会话记录列表
        PhoneNumberEx phoneNumberEx = PhoneNumberEx.valueOf(phone);
        List<BaseXmsInfo> smsInfoList = XmsBiz.getInstance().getXmsListByPhoneNumber(phoneNumberEx);
        if (smsInfoList == null || smsInfoList.isEmpty()) {
            return true;
        }
        List<Long> smsIds = new ArrayList<Long>();
        // 找出符合条件的sms
        for(BaseXmsInfo smsInfo : smsInfoList) {
            // MMS entries and already-read SMS are left out; if none remain, the update is skipped
            // but the notification is still cleared.
            if (smsInfo.classType == XmsClassType.SMS && !smsInfo.read) {
                smsIds.add(smsInfo.xmsId);
            }
        }
        if (!smsIds.isEmpty()) {
            XmsBiz.getInstance().updateMultiXmsAsRead(smsIds, null);
        }
        NotificationCenter.getInstance(NotificationCenter.NotificationType.SmsNotification).cancel();
        return true;
    }

}
