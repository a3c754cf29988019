/*
 * Opens knowledge.db through SQLiteOpenHelper, with the schema version equal to the number of
 * entries in CREATE_TABLE_SQLS.
 */
package com.syvaria.knowledge.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.syvaria.library.log.JLogger;

public class DBHelper extends SQLiteOpenHelper {
	private static final String TAG = "Syvaria_DBHelper";
	private static final JLogger jjlog = JLogger.getLogger(TAG);
	
	public static final String DB_NAME = "knowledge.db";
	
	public DBHelper(Context context) {
		// The version is the array length, so appending a statement raises the version and makes
		// existing databases run onUpgrade.
		super(context, DB_NAME, null, CREATE_TABLE_SQLS.length);
		jjlog.debug("DBHelper constructor.");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		jjlog.debug("onCreate method.");
		onUpgrade(db, 0, CREATE_TABLE_SQLS.length);
	}
	
    /**
     * Empty entries hold a version number but run no SQL.
     */
    private final static String[] CREATE_TABLE_SQLS = {
            "",
    };

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		jjlog.debug("oldVersion = " + oldVersion + ", newVersion = " + newVersion);
        // The bound is the array length, not newVersion. Example: upgrading from 1 after the array
        // grows to 3 runs indices 1 and 2.
        for (int i = oldVersion; i < CREATE_TABLE_SQLS.length; i++) {
            if (!TextUtils.isEmpty(CREATE_TABLE_SQLS[i])) {                       
                db.execSQL(CREATE_TABLE_SQLS[i]);
            }
        }
	}
}
