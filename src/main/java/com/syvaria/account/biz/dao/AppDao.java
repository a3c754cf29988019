package com.syvaria.account.biz.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvaria.account.biz.AppHelper;
import com.syvaria.account.biz.dao.base.BaseDao;
import com.syvaria.account.biz.vo.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Caches the apps whose signature the server accepted (OAuth2Manager.checkSign).
 */
public class AppDao extends BaseDao {
	public static final String TABLE_NAME = "app";
	public static final String C_APP_ID = "app_id";
	public static final String C_SIGN = "sign";
	public static final String[] COLUMNS = { C_ID, C_APP_ID, C_SIGN };

	private static AppDao instance = null;
	private static final byte[] instanceLocker = new byte[0];

	public static AppDao getInstance() {
		synchronized (instanceLocker) {
			if (instance == null) {
				instance = new AppDao(AppHelper.getContext());
			}
			return instance;
		}
	}

	public AppDao(Context context) {
		super(context, TABLE_NAME);
	}

	public static void createTable(SQLiteDatabase db) {
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append("create table if not exists ").append(TABLE_NAME)
				.append(" (")
				.append(C_ID).append(" integer primary key AUTOINCREMENT, ")
				.append(C_APP_ID).append(" text, ")
				.append(C_SIGN).append(" text, ")
				.append("UNIQUE(").append(C_APP_ID).append("))");
		db.execSQL(sqlBuffer.toString());
	}

	public List<App> query(String selection, String[] selectionArgs,
			String orderBy) {
		List<App> list = null;
		Cursor cursor = db.query(TABLE_NAME, COLUMNS, selection, selectionArgs,
				null, null, orderBy);
		if (cursor != null) {
			try {
				list = new ArrayList<App>();
				while (cursor.moveToNext()) {
					list.add(new App(cursor.getString(cursor.getColumnIndex(C_APP_ID)),
							cursor.getString(cursor.getColumnIndex(C_SIGN))));
				}
			} finally {
				cursor.close();
			}
		}
		return list;
	}

	@Override
	public <T> ContentValues getContentValues(T entry) {
		ContentValues cv = null;
		if (entry != null && entry instanceof App) {
			App app = (App) entry;
			cv = new ContentValues();
			cv.put(C_APP_ID, app.getAppId());
			cv.put(C_SIGN, app.getSign());
		}
		return cv;
	}

	@Override
	protected String[] getPrimaryKey() {
		return new String[] { C_APP_ID };
	}
}
