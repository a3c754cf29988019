package com.syvaria.family.a;

import android.content.ContentValues;
import android.net.Uri;

import com.syvaria.family.MyApplication;
import com.syvaria.family.biz.XmsBiz;
import com.syvaria.family.data.ReceivedXms;
import com.syvaria.family.model.SmsRecord;

/**
 * Stores the messages that the family app takes from the SMS broadcast in the phone's inbox,
 * since no other app gets them then.
 */
public final class SmsMessageStore {
    private static final Uri INBOX_URI = Uri.parse("content://sms/inbox");
    private static final SmsMessageStore instance = new SmsMessageStore();

    public static SmsMessageStore getInstance() {
        return instance;
    }

    public void add(SmsRecord record) {
        ContentValues values = new ContentValues();
        values.put("address", record.phoneNumber.toString());
        values.put("body", record.body);
        values.put("date", record.date);
        values.put("type", record.type);
        values.put("status", record.status);
        values.put("read", record.read ? 1 : 0);
        try {
            Uri uri = MyApplication.getInstance().getContentResolver().insert(INBOX_URI, values);
            if (uri != null) {
                record.id = Long.parseLong(uri.getLastPathSegment());
            }
        } catch (RuntimeException e) {
            // the message is still announced
        }
        ReceivedXms xms = new ReceivedXms();
        xms.id = record.id;
        xms.phoneNumber = record.phoneNumber;
        xms.body = record.body;
        xms.date = record.date;
        xms.type = record.type;
        xms.status = record.status;
        XmsBiz.getInstance().fireNewXmsReceived(xms);
    }
}
