/*
 * Generic table writer over the shared SQLite handle: each subclass binds one table name and
 * supplies the conversion to ContentValues and its key columns. Every write runs in its own
 * transaction while holding dbLocker, so writes through the same object are serialized.
 * insertOrUpdate builds a WHERE clause from the key values, counts matching rows, then inserts or
 * updates inside one outer transaction.
 */
package com.syvaria.account.service.dao.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.syvaria.account.service.db.UserServiceDb;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao extends UserServiceDb {

    public final static String C_ID = "_id";

    public final static int CHANGE_TYPE_INSERT = 1;
    public final static int CHANGE_TYPE_DELETE = 2;
    public final static int CHANGE_TYPE_UPDATE = 3;
    public final static int CHANGE_TYPE_REPLACE = 4;

    /**
     * Set once in the constructor and used as the target of every statement.
     */
    private final String TABLE_NAME;

    /**
     * Alias for the count(*) column so insertOrUpdate can read it by name.
     */
    private static final String COUNT = "count";

    public BaseDao(Context context, String tableName) {
        super(context);
        TABLE_NAME = tableName;
    }

    protected abstract <T> ContentValues getContentValues(T vo);
    protected abstract String[] getPrimaryKey();

    /**
     * SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
     */
    public long insert(ContentValues cv) {
        synchronized (dbLocker) {
            db.beginTransaction();
            try {
                long id = db.insert(TABLE_NAME, null, cv);
                db.setTransactionSuccessful();
                return id;
            } finally {
                db.endTransaction();
            }
        }
    }

    public <T> long insert(T vo) {
        ContentValues cv = getContentValues(vo);
        return insert(cv);
    }

    /**
     * Each element gets its own transaction; a null list does nothing, and a failed element (-1)
     * does not stop the rest.
     */
    public <T> void insert(List<T> arr) {
        if (arr != null) {
            for (T vo : arr) {
                insert(vo);
            }
        }
    }

    public int delete(String whereClause, String[] whereArgs) {
        synchronized (dbLocker) {
            db.beginTransaction();
            try {
                int count = db.delete(TABLE_NAME, whereClause, whereArgs);
                db.setTransactionSuccessful();
                return count;
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * A null where clause deletes every row in the table.
     */
    public void clear() {
        delete(null, null);
    }

    public int update(ContentValues values, String whereClause, String[] whereArgs) {
        synchronized (dbLocker) {
            db.beginTransaction();
            try {
                // Returns how many rows the update changed.
                int count = db.update(TABLE_NAME, values, whereClause, whereArgs);
                db.setTransactionSuccessful();
                return count;
            } finally {
                db.endTransaction();
            }
        }
    }

    public long replace(ContentValues values) {
        synchronized (dbLocker) {
            db.beginTransaction();
            try {
                // Runs INSERT OR REPLACE: a row with a conflicting unique value is removed first;
                // returns the new row id or -1.
                long id = db.replace(TABLE_NAME, null, values);
                db.setTransactionSuccessful();
                return id;
            } finally {
                db.endTransaction();
            }
        }
    }

    public <T> long replace(T vo) {
        ContentValues values = getContentValues(vo);
        return replace(values);
    }

    public <T> void replace(List<T> arr) {
        if (arr != null) {
            for (T vo : arr) {
                replace(vo);
            }
        }
    }

    public boolean insertOrUpdate(ContentValues values) {
        // The " 1=1 " seed lets every key be appended with " and ". For open_id "abc" the clause
        // becomes " 1=1  and open_id=? " with args ["abc"].
        StringBuilder where = new StringBuilder(" 1=1 ");
        List<String> whereArgsList = new ArrayList<String>();
        final String[] primaryKeys = getPrimaryKey();
        if (primaryKeys == null || primaryKeys.length <= 0) {
            return false;
        }
        ContentValues todbCV = values;
        for (String key : primaryKeys) {
            // Blank key names and keys with a null or empty value are skipped; if all are skipped,
            // the method returns false before touching the database.
            if (!TextUtils.isEmpty(key)) {
                String tmp = todbCV.getAsString(key);
                if (!TextUtils.isEmpty(tmp)) {
                    where.append(" and " + key + "=? ");
                    whereArgsList.add(tmp);
                }
            }
        }
        if (whereArgsList.size() <= 0) {
            return false;
        }
        String[] whereArgs = new String[whereArgsList.size()];
        whereArgsList.toArray(whereArgs);
        long rowId = 0;
        synchronized (dbLocker) {
            db.beginTransaction();
            try {
                int count = 0;
                // The nested insert or update below locks dbLocker again, which Java monitors
                // allow, and opens a nested transaction that commits only when this outer one ends
                // successfully.
                Cursor cursor = db.rawQuery("select count(*) as " + COUNT + " from " + TABLE_NAME + " where " + where.toString(), whereArgs);
                if (cursor != null) {
                    try {
                        if (cursor.moveToNext()) {
                            count = cursor.getInt(cursor.getColumnIndex(COUNT));
                        }
                    } finally {
                        cursor.close();
                    }
                }
                // No match leads to an insert whose row id is kept; a match leads to an update,
                // and rowId stays 0.
                if (count <= 0) {
                    rowId = insert(todbCV);
                } else {
                    update(todbCV, where.toString(), whereArgs);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        // False only when the insert returned -1; the update path returns true whatever the number
        // of rows changed.
        return rowId != -1;
    }

}
