package com.syvaria.family.biz;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.SmsManager;

import com.syvaria.family.MyApplication;
import com.syvaria.family.data.ReceivedXms;
import com.syvaria.family.data.SentXms;
import com.syvaria.family.model.PhoneNumber;
import com.syvaria.family.model.SmsRecord;
import com.syvaria.family.util.Logger;
import com.syvaria.family.util.WatcherList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's messages (the system SMS and MMS stores). Watchers hear of every change of the
 * store; raw watchers hear of each message received, sent, delivered or timed out.
 */
public class XmsBiz {
    static final Logger log = Logger.getLogger("XmsBiz");
    static final Uri SMS_URI = Uri.parse("content://sms");
    static final Uri MMS_PART_URI = Uri.parse("content://mms/part");
    static final String ACTION_SENT = "com.syvaria.family.sms_sent";
    static final String ACTION_DELIVERED = "com.syvaria.family.sms_delivered";
    private static final String[] COLUMNS = { "_id", "address", "body", "date", "type", "status", "read" };
    private static XmsBiz instance;
    private final WatcherList watchers = new WatcherList();
    private final WatcherList rawWatchers = new WatcherList();
    private final Map<Long, SentXms> sending = new LinkedHashMap<Long, SentXms>();

    private XmsBiz() {
        Context context = MyApplication.getInstance();
        context.getContentResolver().registerContentObserver(SMS_URI, true,
                new ContentObserver(MyApplication.mainHandler) {
                    @Override
                    public void onChange(boolean selfChange) {
                        fireXmsDataChanged();
                    }
                });
        IntentFilter filter = new IntentFilter(ACTION_SENT);
        filter.addAction(ACTION_DELIVERED);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onSendResult(intent.getAction(), intent.getLongExtra("id", 0), getResultCode());
            }
        }, filter);
    }

    public static synchronized XmsBiz getInstance() {
        if (instance == null) {
            instance = new XmsBiz();
        }
        return instance;
    }

    private static ContentResolver getResolver() {
        return MyApplication.getInstance().getContentResolver();
    }

    public void addWatcher(IXmsBizWatcher watcher) {
        watchers.add(watcher);
    }

    public void removeWatcher(IXmsBizWatcher watcher) {
        watchers.remove(watcher);
    }

    public void addRawWatcher(IXmsBizRawWatcher watcher) {
        rawWatchers.add(watcher);
    }

    public void removeRawWatcher(IXmsBizRawWatcher watcher) {
        rawWatchers.remove(watcher);
    }

    void fireXmsDataChanged() {
        watchers.beginIterate();
        try {
            for (Iterator it = ((Iterable) watchers.items()).iterator(); it.hasNext();) {
                ((IXmsBizWatcher) it.next()).onXmsDataChanged();
            }
        } finally {
            watchers.endIterate();
        }
    }

    /**
     * Tells the raw watchers of a message that was received and stored.
     */
    public void fireNewXmsReceived(ReceivedXms xms) {
        rawWatchers.beginIterate();
        try {
            for (Iterator it = ((Iterable) rawWatchers.items()).iterator(); it.hasNext();) {
                ((IXmsBizRawWatcher) it.next()).onRawNewXmsRecvOf(xms);
            }
        } finally {
            rawWatchers.endIterate();
        }
        fireXmsDataChanged();
    }

    private List<SmsRecord> query(String selection, String[] args) {
        List<SmsRecord> list = new ArrayList<SmsRecord>();
        Cursor c = null;
        try {
            c = getResolver().query(SMS_URI, COLUMNS, selection, args, "date");
            while (c != null && c.moveToNext()) {
                SmsRecord sms = new SmsRecord();
                sms.id = c.getLong(0);
                sms.phoneNumber = PhoneNumber.parse(c.getString(1));
                sms.body = c.getString(2);
                sms.date = c.getLong(3);
                sms.type = c.getInt(4);
                sms.status = c.getInt(5);
                sms.read = c.getInt(6) != 0;
                list.add(sms);
            }
        } catch (RuntimeException e) {
            log.debug("query sms failed: " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * The messages exchanged with the number, oldest first.
     */
    public List<SmsRecord> getSmsList(PhoneNumber number) {
        List<SmsRecord> list = new ArrayList<SmsRecord>();
        for (SmsRecord sms : query(null, null)) {
            if (number.sameAs(sms.phoneNumber)) {
                list.add(sms);
            }
        }
        return list;
    }

    /**
     * The newest message of each number, newest first.
     */
    public List<SmsRecord> getConversations() {
        Map<String, SmsRecord> newest = new LinkedHashMap<String, SmsRecord>();
        List<SmsRecord> all = query(null, null);
        for (int i = all.size() - 1; i >= 0; i--) {
            SmsRecord sms = all.get(i);
            if (!newest.containsKey(sms.phoneNumber.number)) {
                newest.put(sms.phoneNumber.number, sms);
            }
        }
        return new ArrayList<SmsRecord>(newest.values());
    }

    public int getUnreadCount() {
        return query("read=0 AND type=?", new String[] { String.valueOf(SmsRecord.TYPE_INBOX) }).size();
    }

    /**
     * Writes the new state (read flag, body) of the given messages over the old one.
     */
    public void replaceSms(List olds, List news) {
        for (int i = 0; i < olds.size() && i < news.size(); i++) {
            SmsRecord sms = (SmsRecord) news.get(i);
            ContentValues values = new ContentValues();
            values.put("read", sms.read ? 1 : 0);
            values.put("body", sms.body);
            getResolver().update(SMS_URI, values, "_id=?", new String[] { String.valueOf(((SmsRecord) olds.get(i)).id) });
        }
    }

    public void deleteSms(List records) {
        for (Object o : records) {
            getResolver().delete(SMS_URI, "_id=?", new String[] { String.valueOf(((SmsRecord) o).id) });
        }
    }

    /**
     * The text parts of an MMS, one per line.
     */
    public String getMms(long mmsId) {
        StringBuilder sb = new StringBuilder();
        Cursor c = null;
        try {
            c = getResolver().query(MMS_PART_URI, new String[] { "text" }, "mid=? AND ct=?",
                    new String[] { String.valueOf(mmsId), "text/plain" }, null);
            while (c != null && c.moveToNext()) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(c.getString(0));
            }
        } catch (RuntimeException e) {
            log.debug("query mms failed: " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return sb.toString();
    }

    /**
     * Stores the message in the sent box and hands it to the radio.
     */
    public SentXms sendSms(PhoneNumber number, String body) {
        SentXms xms = new SentXms();
        xms.phoneNumber = number;
        xms.body = body;
        xms.date = System.currentTimeMillis();
        xms.type = SmsRecord.TYPE_SENT;
        xms.read = true;
        ContentValues values = new ContentValues();
        values.put("address", number.number);
        values.put("body", body);
        values.put("date", xms.date);
        values.put("type", SmsRecord.TYPE_SENT);
        values.put("read", 1);
        try {
            Uri uri = getResolver().insert(SMS_URI, values);
            xms.id = uri == null ? xms.date : Long.parseLong(uri.getLastPathSegment());
        } catch (RuntimeException e) {
            xms.id = xms.date;
        }
        synchronized (sending) {
            sending.put(xms.id, xms);
        }
        Context context = MyApplication.getInstance();
        PendingIntent sent = PendingIntent.getBroadcast(context, (int) xms.id,
                new Intent(ACTION_SENT).putExtra("id", xms.id), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent delivered = PendingIntent.getBroadcast(context, (int) xms.id,
                new Intent(ACTION_DELIVERED).putExtra("id", xms.id), PendingIntent.FLAG_UPDATE_CURRENT);
        SmsManager manager = SmsManager.getDefault();
        ArrayList<String> parts = manager.divideMessage(body);
        if (parts.size() > 1) {
            ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
            ArrayList<PendingIntent> deliveredIntents = new ArrayList<PendingIntent>();
            for (int i = 0; i < parts.size(); i++) {
                boolean last = i == parts.size() - 1;
                sentIntents.add(last ? sent : null);
                deliveredIntents.add(last ? delivered : null);
            }
            manager.sendMultipartTextMessage(number.number, null, parts, sentIntents, deliveredIntents);
        } else {
            manager.sendTextMessage(number.number, null, body, sent, delivered);
        }
        fireXmsDataChanged();
        return xms;
    }

    void onSendResult(String action, long id, int resultCode) {
        SentXms xms;
        synchronized (sending) {
            xms = ACTION_DELIVERED.equals(action) ? sending.remove(id) : sending.get(id);
        }
        if (xms == null) {
            return;
        }
        rawWatchers.beginIterate();
        try {
            for (Iterator it = ((Iterable) rawWatchers.items()).iterator(); it.hasNext();) {
                IXmsBizRawWatcher watcher = (IXmsBizRawWatcher) it.next();
                if (ACTION_DELIVERED.equals(action)) {
                    watcher.onRawXmsDeliveryOf(xms, resultCode);
                } else {
                    watcher.onRawXmsSentOf(xms, resultCode);
                }
            }
        } finally {
            rawWatchers.endIterate();
        }
    }
}
