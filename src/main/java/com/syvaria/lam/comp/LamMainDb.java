/*
 * Key-value SQLite store for the main runtime, which keeps the current gpl text and its version in
 * a single table. The singleton is built lazily on LamEnv.appContext, and init must run before any
 * query, because it opens mDB. The schema version equals the number of create statements, so
 * appending a statement makes existing databases run only the new ones on upgrade.
 */
package com.syvaria.lam.comp;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvaria.lam.model.LamConst;
import com.syvaria.lam.model.LamGplInfo;

public class LamMainDb extends SQLiteOpenHelper {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile LamMainDb msInstance;

    // ########## create all tables sql begin>>>
    private static final String CREATE_KEY_VALUE_TABLE_SQL =
                    "create table if not exists kv_table (" +
                    "key TEXT, " +
                    "long_val INTEGER, " +
                    "str_val TEXT, " +
                    "PRIMARY KEY (key)" +
                    ")";

    // ########## <<<create all tables sql end

    private static String[] CREATE_SQLS = new String[] {
            CREATE_KEY_VALUE_TABLE_SQL
    };

    /**
     * Null until init runs.
     */
    private SQLiteDatabase mDB;

    public static LamMainDb getInstance() {
        if (msInstance == null) {
            synchronized (LamMainDb.class) {
                if (msInstance == null) {
                    msInstance = new LamMainDb();
                }
            }
        }
        return msInstance;
    }

    /**
     * Version is CREATE_SQLS.length, currently 1.
     */
    private LamMainDb() {
        super(LamEnv.appContext, LamConst.MAIN_DB_NAME, null, CREATE_SQLS.length);
    }

    public void init() {
        // Processes without the main capability open it for reading only.
        mDB = LamEnv.includeMainCapability ? getWritableDatabase() : getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh database runs every create statement, starting at index 0.
        onUpgrade(db, 0, CREATE_SQLS.length);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Example: upgrading from 1 to 2 executes only CREATE_SQLS[1].
        for (int i = oldVersion; i < newVersion; ++i) {
            db.execSQL(CREATE_SQLS[i]);
        }
    }

    // 注意：以下都是私有的方法，不要在其中再开事务，在外面开！

    /* private undering methods for kv_table begin @@@@@@@@@@ */

    private void doUpdateKeyStrVal(final String key, final String strVal) {
        // insert or replace swaps in a new row on the key, so long_val of that row becomes null.
        Object[] bindingArgs = { key, strVal };
        mDB.execSQL("insert or replace into kv_table (key, str_val) values (?, ?)", bindingArgs);
    }

    /**
     * Returns defaultVal when no row matches. The cursor is closed in finally on every path.
     */
    private String doQueryKeyStrVal(final String key, final String defaultVal) {
        Cursor cursor = null;
        try {
            String[] bindingArgs = { key };
            cursor = mDB.rawQuery("select str_val from kv_table where key = ?", bindingArgs);
            if (cursor == null || !cursor.moveToFirst()) {
                return defaultVal;
            }
            return cursor.getString(0);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // 以上都是私有的方法，不要在其中再开事务，在外面开！

    private static final String KEY_CUR_GPL = "cur_gpl";
    /**
     * The version is stored apart from the dumped text, so queryCurGplVer does not need to parse
     * the gpl.
     */
    private static final String KEY_CUR_GPL_VER = "cur_gpl_ver";
    /**
     * Both keys are written in one transaction, so the stored text and version always change
     * together.
     */
    public void setCurGpl(LamGplInfo newGplInfo) {
        mDB.beginTransaction();
        try {
            doUpdateKeyStrVal(KEY_CUR_GPL, LamGplInfo.dumpAsText(newGplInfo));
            doUpdateKeyStrVal(KEY_CUR_GPL_VER, newGplInfo.gplVer);
            mDB.setTransactionSuccessful();
        } finally {
            mDB.endTransaction();
        }
    }

    /**
     * Parses the stored gpl text; a missing row passes null to createByText.
     */
    public LamGplInfo queryCurGpl() {
        String curGplText = doQueryKeyStrVal(KEY_CUR_GPL, null);
        return LamGplInfo.createByText(curGplText);
    }

    public String queryCurGplVer() {
        return doQueryKeyStrVal(KEY_CUR_GPL_VER, null);
    }
}
