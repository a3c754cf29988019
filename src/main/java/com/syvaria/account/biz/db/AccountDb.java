/*
 * Opens the app's SQLite database for writing as soon as any subclass is built, and creates the
 * user and app tables on first open. Subclasses share its db handle and lock.
 */
package com.syvaria.account.biz.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvaria.account.biz.dao.AppDao;
import com.syvaria.account.biz.dao.UserDao;

/**
 * DB帮助类
 */
public abstract class AccountDb extends SQLiteOpenHelper {

	public static final String DB_NAME = "syvaria_account.db";
	public static final int DB_VERSION = 1;
	// 互斥锁
	protected byte[] dbLocker = new byte[0];
	protected SQLiteDatabase db;

	public AccountDb(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		UserDao.createTable(db);
		AppDao.createTable(db);
	}

	/**
	 * Does nothing, so raising DB_VERSION leaves existing tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
