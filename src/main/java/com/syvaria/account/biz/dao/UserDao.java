/*
 * Maps User objects to rows of the user table and back. createTable supplies the schema that
 * AccountDb.onCreate runs on first open. query reads matching rows through the inherited database
 * handle into User objects. getContentValues turns a User into the column values that BaseDao's
 * insert, replace and insertOrUpdate write, and getPrimaryKey names open_id as the column
 * insertOrUpdate matches on. Callers usually reach it through the shared instance built on the
 * application context.
 */
package com.syvaria.account.biz.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvaria.account.biz.AppHelper;
import com.syvaria.account.biz.dao.base.BaseDao;
import com.syvaria.account.biz.vo.User;

import java.util.ArrayList;
import java.util.List;

public class UserDao extends BaseDao {
	public static final String TABLE_NAME = "user";
	public static final String C_ACCOUNT = "account";
	public static final String C_PASSWORD = "password";
	public static final String C_INSERT_TIME = "insert_time";
	public static final String C_IS_CURRENT = "is_current";
	public static final String C_LAST_LOGIN_TIME = "last_login_time";
	public static final String C_NAME = "name";
	public static final String C_IS_MAN = "is_man";
	public static final String C_AGE = "age";
	public static final String C_ID_CARD_NO = "id_card_no";
	public static final String C_ADDRESS = "address";
	public static final String C_PHOTO = "photo";
	public static final String C_EMAIL = "email";
	public static final String C_OPEN_ID = "open_id";
	public static final String C_SERVICE_START_TIME = "service_start_time";
	public static final String C_SERVICE_END_TIME = "service_end_time";
	/**
	 * Projection passed to every query; the reader looks each column up by name, so the order here
	 * does not matter.
	 */
	public static final String[] COLUMNS = { C_ID, C_ACCOUNT, C_PASSWORD,
			C_INSERT_TIME, C_IS_CURRENT, C_LAST_LOGIN_TIME, C_NAME, C_IS_MAN,
			C_AGE, C_IS_MAN, C_ID_CARD_NO, C_ADDRESS, C_PHOTO, C_EMAIL,
			C_OPEN_ID, C_SERVICE_START_TIME, C_SERVICE_END_TIME };

	private static UserDao instance = null;
	private static final byte[] instanceLocker = new byte[0];

	/**
	 * Lazily builds one shared DAO under instanceLocker, so concurrent first calls create a single
	 * object. The public constructor can still make others, each with its own dbLocker.
	 */
	public static UserDao getInstance() {
		synchronized (instanceLocker) {
			if (instance == null) {
				instance = new UserDao(AppHelper.getContext());
			}
			return instance;
		}
	}

	public UserDao(Context context) {
		super(context, TABLE_NAME);
	}

	public static void createTable(SQLiteDatabase db) {
		StringBuffer sqlBuffer = new StringBuffer();
		// The UNIQUE constraint on open_id makes insert fail for a repeated open_id and lets
		// replace swap out the old row. SQLite treats NULLs as distinct here, so many rows may
		// lack an open_id. _id is left to AUTOINCREMENT.
		sqlBuffer.append("create table if not exists ").append(TABLE_NAME)
				.append(" (")
				.append(C_ID).append(" integer primary key AUTOINCREMENT, ")
				.append(C_ACCOUNT).append(" text, ")
				.append(C_PASSWORD).append(" text, ")
				.append(C_INSERT_TIME).append(" integer, ")
				.append(C_IS_CURRENT).append(" boolean, ")
				.append(C_LAST_LOGIN_TIME).append(" integer, ")
				.append(C_NAME).append(" text, ")
				.append(C_IS_MAN).append(" boolean, ")
				.append(C_AGE).append(" integer, ")
				.append(C_ID_CARD_NO).append(" text, ")
				.append(C_ADDRESS).append(" text, ")
				.append(C_PHOTO).append(" text, ")
				.append(C_EMAIL).append(" text, ")
				.append(C_SERVICE_START_TIME).append(" integer, ")
				.append(C_SERVICE_END_TIME).append(" integer, ")
				.append(C_OPEN_ID).append(" text, ")
				.append("UNIQUE(").append(C_OPEN_ID).append("))");
		db.execSQL(sqlBuffer.toString());
	}

	public List<User> query(String selection, String[] selectionArgs,
			String orderBy) {
		// Stays null only when the query yields no cursor; otherwise the caller gets a list, which
		// is empty when no row matches.
		List<User> list = null;
		Cursor cursor = db.query(TABLE_NAME, COLUMNS, selection, selectionArgs,
				null, null, orderBy);
		if (cursor != null) {
			try {
				list = new ArrayList<User>();
				while (cursor.moveToNext()) {
					String account = cursor.getString(cursor
							.getColumnIndex(C_ACCOUNT));
					String password = cursor.getString(cursor
							.getColumnIndex(C_PASSWORD));
					long insertTime = cursor.getLong(cursor
							.getColumnIndex(C_INSERT_TIME));
					// Booleans are stored as 0 or 1, so any value above zero reads as true; for
					// example, is_current 1 gives true.
					int is_current = cursor.getInt(cursor
							.getColumnIndex(C_IS_CURRENT));
					long lastLoginTime = cursor.getLong(cursor
							.getColumnIndex(C_LAST_LOGIN_TIME));
					String name = cursor.getString(cursor
							.getColumnIndex(C_NAME));
					int isman = cursor.getInt(cursor
							.getColumnIndex(C_IS_MAN));
					int age = cursor.getInt(cursor
							.getColumnIndex(C_AGE));
					String id_card_no = cursor.getString(cursor
							.getColumnIndex(C_ID_CARD_NO));
					String address = cursor.getString(cursor
							.getColumnIndex(C_ADDRESS));
					String photo = cursor.getString(cursor
							.getColumnIndex(C_PHOTO));
					String email = cursor.getString(cursor
							.getColumnIndex(C_EMAIL));
					String openid = cursor.getString(cursor
							.getColumnIndex(C_OPEN_ID));
					long serviceStartTime = cursor.getLong(cursor
							.getColumnIndex(C_SERVICE_START_TIME));
					long serviceEndTime = cursor.getLong(cursor
							.getColumnIndex(C_SERVICE_END_TIME));
					User user = 
							new User(account, password, insertTime,
									is_current > 0, lastLoginTime, name,
									isman > 0, age, id_card_no, address, photo,
									email, openid, serviceStartTime, serviceEndTime);
					list.add(user);
				}
			} finally {
				// Closing in finally releases the cursor even if a column read throws partway
				// through the rows.
				cursor.close();
			}
		}
		return list;
	}

	@Override
	public <T> ContentValues getContentValues(T entry) {
		ContentValues cv = null;
		// Anything that is not a User, including null, yields null. The generic insert and replace
		// turn that into a result of -1 without touching the database.
		if (entry != null && entry instanceof User) {
			User user = (User) entry;
			cv = new ContentValues();
			// _id is not written, so each insert gets a fresh row id; Boolean values end up in
			// SQLite as 1 or 0.
			cv.put(C_ACCOUNT, user.getAccount());
			cv.put(C_PASSWORD, user.getPassword());
			cv.put(C_INSERT_TIME, user.getInsertTime());
			cv.put(C_IS_CURRENT, user.isCurrent());
			cv.put(C_LAST_LOGIN_TIME, user.getLastLoginTime());
			cv.put(C_NAME, user.getName());
			cv.put(C_IS_MAN, user.isMan());
			cv.put(C_AGE, user.getAge());
			cv.put(C_ID_CARD_NO, user.getIdCardNo());
			cv.put(C_ADDRESS, user.getAddress());
			cv.put(C_PHOTO, user.getPhoto());
			cv.put(C_EMAIL, user.getEmail());
			cv.put(C_OPEN_ID, user.getOpenId());
			cv.put(C_SERVICE_START_TIME, user.getServiceStartTime());
			cv.put(C_SERVICE_END_TIME, user.getServiceEndTime());
		}
		return cv;
	}

	@Override
	protected String[] getPrimaryKey() {
		// insertOrUpdate matches rows on open_id alone, so that path never writes a User with an
		// empty or null open_id.
		return new String[] { C_OPEN_ID };
	}
}
