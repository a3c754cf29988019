/*
 * Keeps the pack updater's persistent state in a SQLite database with two tables: a key-value
 * table for scheduling and progress values, and a queue of pack entries to download. The class is
 * a process-wide singleton, and init() must run before any other method because every query goes
 * through mDB. A caller stores the target GPL and pack list together in one transaction. It then
 * pulls the lowest-seq entry that is not yet downloaded and marks it downloaded, repeating this,
 * and finally reads the downloaded entries and clears everything. Task timing and the failure
 * streak sit in the same key-value table and are updated together in one transaction.
 */
package com.syvaria.lam.pack_updater_proc.comp;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.syvaria.lam.comp.LamEnv;
import com.syvaria.lam.comp.LamMainDb;
import com.syvaria.lam.model.LamConst;
import com.syvaria.lam.model.LamGplInfo;
import com.syvaria.lam.model.LamPackEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * key-val表：
 *   next_task_will_time / last_task_time / task_continuous_failed_count
 *   updating_pack_doing / updating_gpl
 *   
 * 更新任务表：
 *   name/version/data/downloaded(0/1)/seq(ASC)
 */
public class LamPackUpdaterDb extends SQLiteOpenHelper {

    private static volatile LamPackUpdaterDb msInstance = null;
    /**
     * Each statement's index is also its schema version, and the database version is the array
     * length. Append new statements at the end so that existing installs run only the new ones on
     * upgrade.
     */
    private static String[] CREATE_SQLS = new String[] {
            "create table if not exists kv_table (key TEXT, long_val INTEGER, str_val TEXT, PRIMARY KEY (key))",
            "create table if not exists updating_pack_table (name TEXT, version TEXT, data TEXT, seq INTEGER, downloaded INTEGER, PRIMARY KEY (name, version))",
            "create index if not exists updating_pack_index on updating_pack_table (seq, downloaded)"
    };
    
    /**
     * Lazily creates the single instance with double-checked locking on the volatile field. The
     * caller still has to call init() before using the database.
     */
    public static LamPackUpdaterDb getInstance() {
        if (msInstance == null) {
            synchronized (LamMainDb.class) {
                if (msInstance == null) {
                    msInstance = new LamPackUpdaterDb();
                }
            }
        }
        return msInstance;
    }
    
    /**
     * Stays null until init() runs, so every method below depends on init() having been called
     * first.
     */
    private SQLiteDatabase mDB;
    
    private LamPackUpdaterDb() {
        super(LamEnv.appContext, LamConst.PACK_UPDATER_DB_NAME, null, CREATE_SQLS.length);
    }
    
    public void init() {
        // Opens a writable database only when the pack updater capability is included, and a
        // readable one otherwise. Without that capability, the set and clear methods below would
        // be writing through a read-only handle.
        mDB = LamEnv.includePackUpdaterCapability ? getWritableDatabase() : getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh database is built by replaying every schema step from version 0.
        onUpgrade(db, 0, CREATE_SQLS.length);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only the steps that are newer than the installed version. For example, upgrading
        // from 2 to 3 executes only CREATE_SQLS[2], the index.
        for (int i = oldVersion; i < newVersion; ++i) {
            db.execSQL(CREATE_SQLS[i]);
        }
    }

    // --------------- key-val表操作 ----------------
    private void doUpdateKeyLongVal(String key, long longVal) {
        Object[] execObjs = new Object[] {key, longVal};
        // INSERT OR REPLACE rewrites the whole row, so str_val for this key becomes NULL. That is
        // why any given key is used either as a long value or as a string value, never as both.
        mDB.execSQL("insert or replace into kv_table (key, long_val) values (?, ?)", execObjs); 
    }
    private long doQueryKeyLongVal(String key, long defval) {
        Cursor c = null;
        try {
            String[] selArgs = new String[1]; selArgs[0] = key;
            c = mDB.rawQuery(
                    "select long_val from kv_table where key = ?", selArgs);
            // A missing key yields defval, so unset counters and times read as the caller's
            // default, which is 0 for every caller here.
            if (c != null && c.moveToFirst()) {
                return c.getLong(0);
            }
            else {
                return defval;
            }
        }
        finally {
            if (c != null) {
                c.close();
            }
        }
    }
    private void doUpdateKeyStrVal(String key, String strVal) {
        Object[] execObjs = new Object[] {key, strVal};
        // This write likewise leaves long_val NULL for the key.
        mDB.execSQL("insert or replace into kv_table (key, str_val) values (?, ?)", execObjs); 
    }
    private String doQueryKeyStrVal(String key, String defval) {
        Cursor c = null;
        try {
            String[] selArgs = new String[1]; selArgs[0] = key;
            c = mDB.rawQuery(
                    "select str_val from kv_table where key = ?", selArgs);
            if (c != null && c.moveToFirst()) {
                return c.getString(0);
            }
            else {
                return defval;
            }
        }
        finally {
            if (c != null) {
                c.close();
            }
        }
    }
    // --------------- key-val表操作 ----------------
    
    public void setTaskResultAndTime(long nextTaskWillTime, long lastTaskTime, boolean succ) {
        // All three writes commit together or not at all. Leaving out setTransactionSuccessful
        // would roll them back when endTransaction runs.
        mDB.beginTransaction();
        try {
            doUpdateKeyLongVal("next_task_will_time", nextTaskWillTime);
            doUpdateKeyLongVal("last_task_time", lastTaskTime);
            if (succ) {
                doUpdateKeyLongVal("task_continuous_failed_count", 0);
            }
            else {
                final String KEY = "task_continuous_failed_count";
                // This is a read-modify-write inside the transaction. A stored count of 2 becomes
                // 3, and an absent key is read as 0 and becomes 1.
                doUpdateKeyLongVal(KEY, doQueryKeyLongVal(KEY, 0) + 1);
            }
            mDB.setTransactionSuccessful();
        }
        finally {
            mDB.endTransaction();
        }
    }
    public long queryNextTaskWillTime() {
        return doQueryKeyLongVal("next_task_will_time", 0);
    }
    public long queryLastTaskTime() {
        return doQueryKeyLongVal("last_task_time", 0);
    }
    public long queryTaskContinuousFailedCount() {
        return doQueryKeyLongVal("task_continuous_failed_count", 0);
    }
    
    public void setUpdatingGplAndPacks(LamGplInfo gplInfo, List<LamPackEntry> packList) {
        mDB.beginTransaction();
        try {
            // The doing flag, the GPL text and the pack rows are committed as one unit, so
            // queryUpdatingDoing never reports true without the rows that go with it.
            doUpdateKeyLongVal("updating_pack_doing", 1);
            doUpdateKeyStrVal("updating_gpl", LamGplInfo.dumpAsText(gplInfo));
            
            for (LamPackEntry pe : packList) {
                String dumpText = LamPackEntry.dumpAsText(pe);
                
                Object[] execObjs = new Object[] {pe.packName, pe.packVer, dumpText};
                // Each row's seq is one more than the table's current maximum. Starting from an
                // empty table, a list of three packs gets seq 1, 2 and 3 in list order.
                // Re-inserting an existing name and version replaces that row, resets downloaded
                // to 0 and moves it to the end of the queue.
                mDB.execSQL("insert or replace into updating_pack_table (name, version, data, seq, downloaded) values (?, ?, ?, (select coalesce(max(seq), 0) + 1 from updating_pack_table), 0)", execObjs);
            }
            
            mDB.setTransactionSuccessful();
        }
        finally {
            mDB.endTransaction();
        }
    }
    
    public boolean queryUpdatingDoing() {
        // Any nonzero stored value counts as doing, and a missing key counts as not doing.
        return doQueryKeyLongVal("updating_pack_doing", 0) != 0;
    }
    
    public LamGplInfo queryUpdatingGpl() {
        // Passes null to createByText when no GPL was ever stored. After clearUpdatingGplAndPacks
        // it passes the empty string instead.
        String dumpText = doQueryKeyStrVal("updating_gpl", null);
        return LamGplInfo.createByText(dumpText);
    }
    
    /**
     * @return
     *   null 没了
     */
    public LamPackEntry queryNextUpdatingPack() {
        Cursor c = null;
        try {
            // Picks the pending entry with the smallest seq, so packs download in the order they
            // were queued. The (seq, downloaded) index serves this lookup.
            c = mDB.rawQuery("select data from updating_pack_table where downloaded = 0 order by seq ASC limit 1", null);
            if (c != null && c.moveToFirst()) {
                String dumpText = c.getString(0);
                // A row with empty data returns null, the same result as an exhausted queue.
                if (TextUtils.isEmpty(dumpText)) {
                    return null;
                }
                else {
                    return LamPackEntry.createByText(dumpText);
                }
            }
            else {
                return null;
            }
        }
        finally {
            if (c != null) {
                c.close();
            }
        }
    }
    
    public void setUpdatingPackDownloaded(LamPackEntry pe) {
        Object[] execObjs = new Object[] {pe.packName, pe.packVer};
        // Runs outside a transaction. If no row matches the name and version, nothing changes.
        mDB.execSQL("update updating_pack_table set downloaded = 1 where name = ? and version = ?", execObjs);
    }
    
    public List<LamPackEntry> queryAllDownloadedPacks() {
        Cursor c = null;
        try {
            // There is no ORDER BY clause, so the list comes back in whatever order SQLite returns
            // the rows, not necessarily in seq order.
            c = mDB.rawQuery("select data from updating_pack_table where downloaded != 0", null);
            // A null cursor gives a null list, while no matching rows gives an empty list. Callers
            // have to handle both cases.
            if (c == null) {
                return null;
            }
            else {
                List<LamPackEntry> dlList = new ArrayList<LamPackEntry>();
                while (c.moveToNext()) {
                    LamPackEntry pe = LamPackEntry.createByText(c.getString(0));
                    dlList.add(pe);
                }
                return dlList;
            }
        }
        finally {
            if (c != null) {
                c.close();
            }
        }
    }
    
    public void clearUpdatingGplAndPacks() {
        // Resets the flag, blanks the GPL and empties the queue in one transaction, undoing what
        // setUpdatingGplAndPacks stored.
        mDB.beginTransaction();
        try {
            doUpdateKeyLongVal("updating_pack_doing", 0);
            doUpdateKeyStrVal("updating_gpl", "");
            mDB.execSQL("delete from updating_pack_table");
            mDB.setTransactionSuccessful();
        }
        finally {
            mDB.endTransaction();
        }
    }

}
