/*
 * Opens the user-service SQLite database at version 1 and keeps a writable handle in mDB for
 * subclasses; on first creation the user DAO builds its table, and upgrades do nothing.
 */
package com.syvaria.account.service.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvaria.account.service.dao.SyvariaUCUserDao;

public abstract class SyvariaUCUserServiceDb extends SQLiteOpenHelper {
	public static final String DB_NAME = "syvaria_user_service.db";
	public static final int DB_VERSION = 1;

	protected SQLiteDatabase mDB;

	/**
	 * An empty array used only as a lock object for access to mDB.
	 */
	protected final byte[] mDBLocker = new byte[] {};

	public SyvariaUCUserServiceDb(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		synchronized (mDBLocker) {
			mDB = this.getWritableDatabase();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		SyvariaUCUserDao.createTable(db);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	};
}
