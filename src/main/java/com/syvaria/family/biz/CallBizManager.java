package com.syvaria.family.biz;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.provider.CallLog;

import com.syvaria.family.MyApplication;
import com.syvaria.family.model.CallRecord;
import com.syvaria.family.model.PhoneNumber;
import com.syvaria.family.util.Logger;
import com.syvaria.family.util.WatcherList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The phone's call log. Watchers hear of changes of the log and of the phone state.
 */
public class CallBizManager {
    static final Logger log = Logger.getLogger("CallBizManager");
    private static final String[] COLUMNS = { CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
            CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE, CallLog.Calls.NEW };
    private static CallBizManager instance;
    private final WatcherList watchers = new WatcherList();

    private CallBizManager() {
        Context context = MyApplication.getInstance();
        context.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true,
                new ContentObserver(MyApplication.mainHandler) {
                    @Override
                    public void onChange(boolean selfChange) {
                        fire(false);
                    }
                });
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                fire(true);
            }
        }, new IntentFilter("com.syvaria.family.phone_state_changed"));
    }

    public static synchronized CallBizManager getInstance() {
        if (instance == null) {
            instance = new CallBizManager();
        }
        return instance;
    }

    public void addWatcher(ICallBizWatcher watcher) {
        watchers.add(watcher);
    }

    public void removeWatcher(ICallBizWatcher watcher) {
        watchers.remove(watcher);
    }

    void fire(boolean situation) {
        watchers.beginIterate();
        try {
            for (Iterator it = ((Iterable) watchers.items()).iterator(); it.hasNext();) {
                ICallBizWatcher watcher = (ICallBizWatcher) it.next();
                if (situation) {
                    watcher.onCallSituationChanged();
                } else {
                    watcher.onCallDataChanged();
                }
            }
        } finally {
            watchers.endIterate();
        }
    }

    private List<CallRecord> query(String selection, String[] args) {
        List<CallRecord> list = new ArrayList<CallRecord>();
        Cursor c = null;
        try {
            c = MyApplication.getInstance().getContentResolver().query(CallLog.Calls.CONTENT_URI, COLUMNS, selection,
                    args, CallLog.Calls.DATE + " DESC");
            while (c != null && c.moveToNext()) {
                CallRecord call = new CallRecord();
                call.id = c.getLong(0);
                call.phoneNumber = PhoneNumber.parse(c.getString(1));
                call.name = c.getString(2);
                call.date = c.getLong(3);
                call.duration = c.getLong(4);
                call.type = c.getInt(5);
                call.isNew = c.getInt(6) != 0;
                list.add(call);
            }
        } catch (RuntimeException e) {
            log.debug("query calls failed: " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Every call of the log, newest first.
     */
    public List<CallRecord> getAllCalls() {
        return query(null, null);
    }

    /**
     * The missed calls not seen yet, newest first.
     */
    public List<CallRecord> getCalls() {
        return query(CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=1",
                new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE) });
    }

    public int getMissedCallCount() {
        return getCalls().size();
    }

    /**
     * Marks the missed calls as seen.
     */
    public void clearMissedCalls() {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NEW, 0);
        try {
            MyApplication.getInstance().getContentResolver().update(CallLog.Calls.CONTENT_URI, values,
                    CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=1",
                    new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE) });
        } catch (RuntimeException e) {
            log.debug("clear missed calls failed: " + e);
        }
    }
}
