/*
 * Owns the SQLite table of per-city daily weather JSON, keyed by city ID and day tag. The schema
 * version equals the number of statements in SQL_COLS, and onUpgrade replays the statements from
 * the old version onward, so a new schema step is added by appending to the array. The constructor
 * opens the writable database at once, which runs creation or upgrade before any insert or query.
 */
package com.syvaria.weather.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.io.File;

public class WeatherDbhelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "weather.db";
    private static final String TB_NAME = "dayweather";

    /**
     * Index i holds the step that takes the schema from version i to i+1; with the single entry
     * here the version is 1.
     */
    private static final String[] SQL_COLS;
    /**
     * Static and overwritten by every constructor; isValid checks it so that a database file
     * deleted from disk is noticed.
     */
    private static File DB_FILE;

    static {
        SQL_COLS = new String[] {
                "create table " + TB_NAME + "(" +
                        TB_DAYWEATHER.COLUMN_CITY_ID + " text, " +
                        TB_DAYWEATHER.COLUMN_DATE_TAG + " text, " +
                        TB_DAYWEATHER.COLUMN_DATE + " long, " +
                        TB_DAYWEATHER.COLUMN_WEATHER_INFO + " text, " +
                        "constraint pk_wearther primary key (" +
                        TB_DAYWEATHER.COLUMN_CITY_ID + ", " +
                        TB_DAYWEATHER.COLUMN_DATE_TAG +
                        ")" +
                        ")",
        };
    }

    public static class TB_DAYWEATHER {
        public static final String COLUMN_CITY_ID = "city_id";
        public static final String COLUMN_DATE_TAG = "dateTag";
        public static final String COLUMN_DATE = "date";
        public static final String COLUMN_WEATHER_INFO = "weatherInfo";
    }

    private SQLiteDatabase mDb;

    public WeatherDbhelper(Context context) {
        super(context, DB_NAME, null, SQL_COLS.length);
        DB_FILE = context.getDatabasePath(DB_NAME);
        mDb = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Starting from version 0 runs every statement in order, for version 1 just the create
        // table.
        onUpgrade(db, 0, SQL_COLS.length);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int i = oldVersion; i < SQL_COLS.length; i++) {
            String cmd = SQL_COLS[i];
            // Blank entries are skipped but still count toward the version number.
            if (!TextUtils.isEmpty(cmd)) {
                db.execSQL(cmd);
            }
        }
    }

    public boolean isValid() {
        return mDb != null && DB_FILE != null && DB_FILE.exists();
    }

    public long insertOrUpdate(ContentValues values) {
        // The composite primary key makes replace delete any row with the same city and day tag
        // before inserting, so each pair keeps exactly one row.
        return mDb.replace(TB_NAME, null, values);
    }

    public Cursor query(String cityId, String dateTag) {
        return mDb.query(TB_NAME, null, TB_DAYWEATHER.COLUMN_CITY_ID + "=? and " +
                TB_DAYWEATHER.COLUMN_DATE_TAG + "=?",
                new String[] {
                        cityId,
                        dateTag
                },
                null, null, null);
    }
}
