/*
 * Opens, creating it if needed, the syvaria_user_service.db file at version 1, and keeps a
 * writable handle in db for subclasses along with dbLocker for them to lock on. Creating the
 * database builds the user table.
 */
package com.syvaria.account.service.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvaria.account.service.dao.SyvariaUserDao;

public abstract class UserServiceDb extends SQLiteOpenHelper {
    public final static String DB_NAME = "syvaria_user_service.db";
    public final static int DB_VERSION = 1;

    protected byte[] dbLocker = new byte[0];
    protected SQLiteDatabase db;

    public UserServiceDb(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // Opening here runs onCreate on first use, so the table exists before any DAO statement
        // runs.
        this.db = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        SyvariaUserDao.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
