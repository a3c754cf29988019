/*
 * Keeps alerts and per-user key-value settings in one SQLite database behind a process-wide
 * singleton. Each public method locks the instance, so inserts, queries and the read-then-write
 * steps cannot interleave across threads. Alerts are keyed by (uid, id), and a null uid is stored
 * as an empty string so its rows are shared with every user. The general table holds counters and
 * times as text, read back through doQueryGeneralLong with a default for missing rows. Errors are
 * printed and swallowed, so callers see null, false or a default instead of an exception.
 */
package com.syvaria.alertcenter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvaria.library.tools.StringUtil;

import java.util.ArrayList;

/**
 * 本地提醒存储
 * 
 */
public class AlertStorage {

    private static final String DB_NAME = "alert.db";

    /**
     * Schema version equals the array length, and entry i upgrades version i to i+1, so new
     * statements may only be appended; reordering or removing entries would run the wrong SQL on
     * existing databases.
     */
    private static final String[] DB_INIT_SQLS = new String[] {
    /**
     * 提醒表。 本地提醒的id是负数。
     * _localTime为插入时的本地时间。
     */
    "create table alerts (uid TEXT, id INTEGER, cat TEXT, text TEXT, level INTEGER, date INTEGER, lifetime INTEGER, token TEXT, _localTime INTEGER,"
            + " PRIMARY KEY(uid, id))",

            /**
             * 通用key-value存储表。
             */
            "create table general (uid TEXT, key TEXT, value TEXT,"
                    + " PRIMARY KEY(uid, key))", };

    private static Object msInstanceLock = AlertStorage.class;
    private static volatile AlertStorage msInstance = null;

    private final Context mContext;
    private final Object mLock = this;
    private SQLiteOpenHelper mDbOpenerHelper = null;
    private SQLiteDatabase mDb = null;

    /**
     * Double-checked locking on the volatile field builds one instance; the application context is
     * kept so no Activity is held for the life of the process.
     */
    public static AlertStorage getInstance(Context context) {
        if (msInstance == null) {
            synchronized (msInstanceLock) {
                if (msInstance == null) {
                    msInstance = new AlertStorage(context
                            .getApplicationContext());
                }
            }
        }
        return msInstance;
    }

    private AlertStorage(Context context) {
        mContext = context;
        mDbOpenerHelper = new SQLiteOpenHelper(mContext, DB_NAME, null,
                DB_INIT_SQLS.length) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // A fresh database replays every statement, from version 0 up to the array length.
                onUpgrade(db, 0, DB_INIT_SQLS.length);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion,
                    int newVersion) {
                // Example: a database at version 2 after a third statement is appended gets
                // onUpgrade(db, 2, 3) and executes only index 2.
                for (int i = oldVersion; i < newVersion; i++) {
                    db.execSQL(DB_INIT_SQLS[i]);
                }
            }
        };

        // Opens the database on the first getInstance call, so that call does disk work and may
        // create or upgrade the schema.
        mDb = mDbOpenerHelper.getWritableDatabase();
    }

    public void insertAlert(AlertBean alert) {
        synchronized (mLock) {
            try {
                // Numbers are formatted into the SQL text while strings are bound as "?"
                // arguments; sqlArgs must follow the placeholder order uid, cat, text, token.
                String sql = String
                        .format("insert or replace into "
                                + "alerts (uid, id, cat, text, level, date, lifetime, token, _localTime)"
                                + " values (%s, %d, %s, %s, %d, %d, %d, %s, %d)",
                                "?", alert.id, "?", "?", alert.level,
                                alert.date, alert.lifetime, "?", System
                                        .currentTimeMillis());
                Object[] sqlArgs = new String[] { normalizeUid(alert.uid),
                        alert.cat, alert.text, alert.token };
                mDb.execSQL(sql, sqlArgs);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 查询回所有查询到的alert，并清空本地提醒表。
     */
    public ArrayList<AlertBean> queryAndDeleteAlerts(String uid) {
        synchronized (mLock) {
            Cursor cursor = null;
            try {
                String sql = String
                        .format("select uid, id, cat, text, level, date, lifetime, token"
                                + " from alerts"
                                + " where uid = '' or uid = %s"
                                + " order by level desc, id asc", "?");
                String[] sqlArgs = new String[] { normalizeUid(uid) };
                cursor = mDb.rawQuery(sql, sqlArgs);
                if (cursor == null || cursor.getCount() == 0) {
                    return null;
                }

                ArrayList<AlertBean> ret = new ArrayList<AlertBean>(cursor
                        .getCount());
                while (cursor.moveToNext()) {
                    AlertBean a = new AlertBean();
                    // The index reads must follow the column order of the select above.
                    int index = 0;
                    a.uid = cursor.getString(index++);
                    a.id = cursor.getLong(index++);
                    a.cat = cursor.getString(index++);
                    a.text = cursor.getString(index++);
                    a.level = cursor.getInt(index++);
                    a.date = cursor.getLong(index++);
                    a.lifetime = cursor.getLong(index++);
                    a.token = cursor.getString(index++);
                    ret.add(a);
                }

                // This delete has no where clause, so rows of every uid are removed, including
                // those not returned.
                sql = String.format("delete from alerts");
                mDb.execSQL(sql);
                return ret;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }
    }

    public void deleteAlertsByUid(String uid) {
        synchronized (mLock) {
            // A null or empty uid returns early, so shared empty-uid alerts are never deleted by
            // this method.
            if (uid == null || uid.length() == 0) {
                return;
            }
            try {
                String sql = String.format("delete from alerts"
                        + " where uid = %s", "?");
                Object[] sqlArgs = new String[] { normalizeUid(uid) };
                mDb.execSQL(sql, sqlArgs);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void deleteLocalAlertsByUidAndToken(String uid, String token) {
        synchronized (mLock) {
            try {
                // The id < 0 condition limits the delete to locally created alerts, which take
                // their negative ids from queryAndUpdateNextLocalAlertId.
                String sql = String.format("delete from alerts"
                        + " where uid = %s and id < 0 and token = %s", "?", "?");
                Object[] sqlArgs = new String[] { normalizeUid(uid), token };
                mDb.execSQL(sql, sqlArgs);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Stores id only when it is not below the stored value and reports whether it wrote; with
     * stored 10, id 9 returns false and id 10 returns true.
     */
    public boolean updateKnownMaxAlertIdIf(String uid, long id) {
        synchronized (mLock) {
            try {
                long oldKnownMaxAlertId = queryKnownMaxAlertId(uid);
                if (id < oldKnownMaxAlertId) {
                    return false;
                }

                doUpdateGeneralLong(uid, "knownMaxAlertId", id);
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return false;
    }

    public long queryKnownMaxAlertId(String uid) {
        synchronized (mLock) {
            return doQueryGeneralLong(uid, "knownMaxAlertId", 0);
        }
    }

    public void updateNextReqTime(String uid, long nextReqTime) {
        synchronized (mLock) {
            doUpdateGeneralLong(uid, "nextReqTime", nextReqTime);
        }
    }

    public long queryNextReqTime(String uid) {
        synchronized (mLock) {
            return doQueryGeneralLong(uid, "nextReqTime", 0);
        }
    }

    /**
     * Hands out decreasing negative ids shared by all users under the empty uid: the first call
     * returns -1 and stores -2, the next returns -2.
     */
    public long queryAndUpdateNextLocalAlertId() {
        synchronized (mLock) {
            long ret = doQueryGeneralLong(null, "nextLocalAlertId", -1);
            doUpdateGeneralLong(null, "nextLocalAlertId",
                    ret > Long.MIN_VALUE ? ret - 1 : -1);
            return ret;
        }
    }

    /**
     * The private helpers take no lock and rely on the public callers holding mLock.
     */
    private void doUpdateGeneralString(String uid, String key, String value) {
        try {
            String sql = String
                    .format("insert or replace into general (uid, key, value) values (%s, %s, %s)",
                            "?", "?", "?");
            Object[] sqlArgs = new String[] { normalizeUid(uid), key, value };
            mDb.execSQL(sql, sqlArgs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void doUpdateGeneralLong(String uid, String key, long value) {
        doUpdateGeneralString(uid, key, Long.toString(value));
    }

    private String doQueryGeneralString(String uid, String key) {
        String value = null;
        Cursor cursor = null;
        try {
            String sql = String.format("select value"
                    + " from general"
                    + " where uid = %s and key = %s", "?", "?");
            String[] sqlArgs = new String[] { normalizeUid(uid), key };

            cursor = mDb.rawQuery(sql, sqlArgs);
            if (cursor != null && cursor.moveToFirst()) {
                value = cursor.getString(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return value;
    }

    /**
     * A missing row gives a null value, which goes to StringUtil.parseLong together with defValue.
     */
    private long doQueryGeneralLong(String uid, String key, long defValue) {
        final String value = doQueryGeneralString(uid, key);
        return StringUtil.parseLong(value, defValue);
    }

    private String normalizeUid(String uid) {
        return (uid == null) ? "" : uid;
    }
}
