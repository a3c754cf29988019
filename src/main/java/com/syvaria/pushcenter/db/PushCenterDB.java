/*
 * Keeps a local SQLite store of push subscriptions, one row per app package and sub-type, and of
 * received push messages. The constructor opens a writable database once, and every public method
 * works through that shared handle; the first open runs onCreate, which drops and rebuilds both
 * tables. App rows have no unique key, so the upsert methods query for the package and sub-type
 * pair before choosing update or insert. Message rows support duplicate checks by message id and
 * finding the highest id stored for a type. Each public method catches its own exceptions and
 * reports failure as false, null or -1 instead of throwing.
 */
package com.syvaria.pushcenter.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.syvaria.pushcenter.model.PushAppInfo;
import com.syvaria.pushcenter.model.PushMsgInfo;

import java.util.ArrayList;
import java.util.List;

public class PushCenterDB extends SQLiteOpenHelper {
    private static final String PUSHCENTER_DB_NAME = "push_center.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which as shown leaves both tables
     * and their data untouched.
     */
    private static final int PUSHCENTER_DB_VERSION = 1;

    private SQLiteDatabase mDb;

    public PushCenterDB(Context context) {
        super(context, PUSHCENTER_DB_NAME, null, PUSHCENTER_DB_VERSION);
        // Opening here creates the file and runs onCreate on first use, so a database that cannot
        // be opened makes the constructor throw rather than any later call.
        mDb = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // create table
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void createTable(SQLiteDatabase db) {
        createAppTable(db);
        createPushMsgTable(db);
    }

    /**
     * Dropping first means onCreate always starts from an empty table; the table has no primary
     * key or unique constraint, so one row per package and sub-type pair is kept only by the
     * query-then-write logic in insertAppList and insertExtraInfo.
     */
    private void createAppTable(SQLiteDatabase db) {
        // clear data
        db.execSQL("DROP TABLE IF EXISTS " + TableApp.TABLE_APP);

        StringBuilder appBuilder = new StringBuilder();
        appBuilder.append("CREATE TABLE ");
        appBuilder.append(TableApp.TABLE_APP);
        appBuilder.append("(");
        appBuilder.append(TableApp.COLUMN_PKG_NAME).append(" TEXT,");
        appBuilder.append(TableApp.COLUMN_SUB_TYPE).append(" TEXT,");
        appBuilder.append(TableApp.COLUMN_EXTRA_INFO).append(" TEXT,");
        // LONG is not a SQLite type keyword; by SQLite's affinity rules it gets NUMERIC affinity,
        // which still stores the millisecond timestamps as integers.
        appBuilder.append(TableApp.COLUMN_SCAN_DATE).append(" LONG)");

        db.execSQL(appBuilder.toString());
    }

    private void createPushMsgTable(SQLiteDatabase db) {
        // clear data
        db.execSQL("DROP TABLE IF EXISTS " + TableMsg.TABLE_MSG);

        StringBuilder pushMsgBuilder = new StringBuilder();
        pushMsgBuilder.append("CREATE TABLE ");
        pushMsgBuilder.append(TableMsg.TABLE_MSG);
        pushMsgBuilder.append("(");
        // The autoincrement _id gives every message its own row, while mid carries no uniqueness
        // constraint, so repeated ids are kept out only if callers check with checkMsgRepeated
        // first.
        pushMsgBuilder.append(TableMsg.COLUMN_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        pushMsgBuilder.append(TableMsg.COLUMN_MID).append(" LONG,");
        pushMsgBuilder.append(TableMsg.COLUMN_TYPE).append(" TEXT,");
        pushMsgBuilder.append(TableMsg.COLUMN_CONTENT).append(" TEXT,");
        pushMsgBuilder.append(TableMsg.COLUMN_CONFIRM).append(" INTEGER,");
        pushMsgBuilder.append(TableMsg.COLUMN_RECEIVER_DATE).append(" LONG)");

        db.execSQL(pushMsgBuilder.toString());
    }

    /**
     * Expands each app's comma-separated subType into one row per type, e.g. package "a" with
     * subType "x,y" yields rows (a,x) and (a,y); rows that already exist get only their extra info
     * replaced, and scan_date is set only on insert. No transaction wraps the loop, so an
     * exception returns false after earlier rows are already written, and a null list fails the
     * same way.
     */
    public boolean insertAppList(List<PushAppInfo> appList) {
        try {
            for (PushAppInfo appInfo : appList) {
                if (appInfo == null) {
                    continue;
                }

                // Apps with a null subType are skipped entirely; split drops trailing empty
                // pieces, so "x," gives just "x", while an empty subType gives one empty-string
                // type.
                String[] typeArray = appInfo.subType != null ? appInfo.subType.split(",") : null;
                if (typeArray == null) {
                    continue;
                }

                int length = typeArray.length;
                for (int i = 0; i < length; i++) {
                    String type = typeArray[i];
                    // String.valueOf turns a null name or type into the text "null", so the lookup
                    // compares against that literal string, not SQL NULL.
                    String[] whereArgs = {String.valueOf(appInfo.pkgName),
                            String.valueOf(type)};

                    Cursor cursor = null;
                    try {
                        cursor = mDb.query(TableApp.TABLE_APP, new String[]{TableApp.COLUMN_PKG_NAME},
                                TableApp.COLUMN_PKG_NAME + "=? and " + TableApp.COLUMN_SUB_TYPE + "=?",
                                whereArgs, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            // existing row: only refresh the extra info when one is given
                            if (TextUtils.isEmpty(appInfo.extraInfo)) {
                                // The continue still runs the finally block, so the cursor is
                                // closed before the next type.
                                continue;
                            }

                            ContentValues values = new ContentValues();
                            values.put(TableApp.COLUMN_EXTRA_INFO, appInfo.extraInfo);
                            mDb.update(TableApp.TABLE_APP, values,
                                    TableApp.COLUMN_PKG_NAME + "=? and " + TableApp.COLUMN_SUB_TYPE + "=?",
                                    whereArgs);
                        } else {
                            ContentValues values = convertToAppValue(appInfo, type);
                            mDb.insert(TableApp.TABLE_APP, null, values);
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Writes one package and type pair: an existing row gets all three columns rewritten with the
     * same key, otherwise a row is inserted whose scan_date stays NULL. count holds rows updated
     * or the new row id, and insert returns -1 on failure, so any non-positive value means false.
     */
    public boolean insertExtraInfo(String pkgName, String type, String extraInfo) {
        String[] whereArgs = {String.valueOf(pkgName),
                String.valueOf(type)};

        Cursor cursor = null;
        try {
            cursor = mDb.query(TableApp.TABLE_APP, new String[]{TableApp.COLUMN_PKG_NAME},
                    TableApp.COLUMN_PKG_NAME + "=? and " + TableApp.COLUMN_SUB_TYPE + "=?",
                    whereArgs, null, null, null);

            ContentValues values = createValuesOfExtraInfo(pkgName, type, extraInfo);
            long count = 0;
            if (cursor != null && cursor.moveToFirst()) // exist
            {
                count = mDb.update(TableApp.TABLE_APP, values,
                        TableApp.COLUMN_PKG_NAME + "=? and " + TableApp.COLUMN_SUB_TYPE + "=?",
                        whereArgs);
            } else {
                count = mDb.insert(TableApp.TABLE_APP, null, values);
            }
            if (count <= 0) {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return true;
    }

    /**
     * The topic argument is matched against the sub_type column; only the first matching row is
     * read, and null is returned when none match or the query fails.
     */
    public String queryExtraInfoByTypeAndPkgName(String pkgName, String topic) {
        String extra = null;
        String[] whereArgs = {String.valueOf(pkgName), String.valueOf(topic)};

        Cursor cursor = null;
        try {
            cursor = mDb.query(TableApp.TABLE_APP, new String[]{TableApp.COLUMN_EXTRA_INFO},
                    TableApp.COLUMN_PKG_NAME + "=? and " + TableApp.COLUMN_SUB_TYPE + "=?",
                    whereArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                extra = cursor.getString(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return extra;
    }

    /**
     * Returns null rather than an empty list when the table has no rows or the query throws;
     * results are sorted by package name ascending.
     */
    public List<PushAppInfo> queryPushAppList() {
        List<PushAppInfo> appList = null;

        Cursor cursor = null;
        try {
            cursor = mDb.query(TableApp.TABLE_APP, TableApp.APP_COLUMNS, null, null, null, null, TableApp.ORDER_BY_PKG_NAME_ASC);
            if (cursor != null && cursor.moveToFirst()) {
                appList = new ArrayList<PushAppInfo>();
                do {
                    PushAppInfo appInfo = new PushAppInfo();
                    // Indices 0 to 3 follow the order of TableApp.APP_COLUMNS, so reordering that
                    // array changes which field gets which value.
                    appInfo.pkgName = cursor.getString(0);
                    appInfo.subType = cursor.getString(1);
                    appInfo.extraInfo = cursor.getString(2);
                    appInfo.scanDate = cursor.getLong(3);
                    appList.add(appInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return appList;
    }

    /**
     * One package can have several rows for the same type, so contains filters repeats while
     * keeping first-seen order; the result is null when no package matches.
     */
    public List<String> queryPkgNameByType(String type) {
        List<String> pkgList = null;
        String[] whereArgs = {String.valueOf(type)};

        Cursor cursor = null;
        try {
            cursor = mDb.query(TableApp.TABLE_APP, new String[]{TableApp.COLUMN_PKG_NAME},
                    TableApp.COLUMN_SUB_TYPE + "=?", whereArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                pkgList = new ArrayList<String>();
                do {
                    String pkg = cursor.getString(0);
                    if (!pkgList.contains(pkg)) {
                        pkgList.add(pkg);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return pkgList;
    }

    /**
     * Reports whether any stored message has this mid; an exception leaves exist false, so a
     * failed lookup can let a repeated message through.
     */
    public boolean checkMsgRepeated(long mid) {
        boolean exist = false;
        Cursor cursor = null;

        try {
            cursor = mDb.query(TableMsg.TABLE_MSG, new String[]{TableMsg.COLUMN_MID},
                    TableMsg.COLUMN_MID + "=?", new String[]{String.valueOf(mid)}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                exist = true;
            }
        } catch (Exception ex) {
            // a failed lookup counts as not repeated
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return exist;
    }

    /**
     * Builds values for insertExtraInfo without scan_date, so an update leaves that column as it
     * was.
     */
    private ContentValues createValuesOfExtraInfo(String packageName, String subType, String extraInfo) {
        ContentValues values = new ContentValues();
        values.put(TableApp.COLUMN_PKG_NAME, packageName);
        values.put(TableApp.COLUMN_SUB_TYPE, subType);
        values.put(TableApp.COLUMN_EXTRA_INFO, extraInfo);
        return values;
    }

    private static class TableApp {
        public static final String TABLE_APP = "push_app";
        public static final String COLUMN_PKG_NAME = "pkg_name";
        public static final String COLUMN_SUB_TYPE = "sub_type";
        public static final String COLUMN_EXTRA_INFO = "extra_info";
        public static final String COLUMN_SCAN_DATE = "scan_date";

        public static final String ORDER_BY_PKG_NAME_ASC = COLUMN_PKG_NAME + " asc";

        /**
         * The array order defines the column indices read in queryPushAppList.
         */
        public static final String[] APP_COLUMNS = {COLUMN_PKG_NAME, COLUMN_SUB_TYPE, COLUMN_EXTRA_INFO, COLUMN_SCAN_DATE};
    }

    /**
     * Builds the row for a single split type rather than the whole comma-separated subType,
     * stamping scan_date with the current time in milliseconds.
     */
    private ContentValues convertToAppValue(PushAppInfo appInfo, String type) {
        ContentValues values = new ContentValues();
        values.put(TableApp.COLUMN_PKG_NAME, appInfo.pkgName);
        values.put(TableApp.COLUMN_SUB_TYPE, type);
        values.put(TableApp.COLUMN_EXTRA_INFO, appInfo.extraInfo);
        values.put(TableApp.COLUMN_SCAN_DATE, System.currentTimeMillis());
        return values;
    }

    /**
     * insert returns the new row id or -1 on error, so a non-positive result is reported as false;
     * a null message fails inside convertToMsgValue and is caught here.
     */
    public boolean insertMsgInfo(PushMsgInfo pushMsg) {
        try {
            ContentValues values = convertToMsgValue(pushMsg);
            if (values == null) {
                return false;
            }
            long result = mDb.insert(TableMsg.TABLE_MSG, null, values);
            if (result <= 0) {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Sorting mid in descending order and reading only the first row gives the largest id, e.g.
     * stored mids 5, 9 and 7 for a type return 9; -1 means no message of that type or a failed
     * query.
     */
    public long queryMaxMsgIdByType(String type) {
        long maxMid = -1;
        String[] whereArgs = {String.valueOf(type)};

        Cursor cursor = null;
        try {
            cursor = mDb.
                    query(TableMsg.TABLE_MSG, new String[]{TableMsg.COLUMN_MID},
                            TableMsg.COLUMN_TYPE + "=?", whereArgs, null, null, TableMsg.ORDER_BY_MID_DESC);

            if (cursor != null && cursor.moveToFirst()) {
                maxMid = cursor.getLong(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return maxMid;
    }

    private static class TableMsg {
        public static final String TABLE_MSG = "push_msg";
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_MID = "mid";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_CONTENT = "content";
        public static final String COLUMN_CONFIRM = "confirm";
        public static final String COLUMN_RECEIVER_DATE = "receiver_date";

        public static final String ORDER_BY_MID_DESC = COLUMN_MID + " desc";
    }

    private ContentValues convertToMsgValue(PushMsgInfo pushMsg) {
        ContentValues values = new ContentValues();
        values.put(TableMsg.COLUMN_MID, pushMsg.mid);
        values.put(TableMsg.COLUMN_TYPE, pushMsg.type);
        values.put(TableMsg.COLUMN_CONTENT, pushMsg.content);
        values.put(TableMsg.COLUMN_CONFIRM, pushMsg.confirm);
        // The receive date is the time the row is stored, not a value carried by the message.
        values.put(TableMsg.COLUMN_RECEIVER_DATE, System.currentTimeMillis());
        return values;
    }
}
