/*
 * Stores SMS drafts in one SQLite table, with lookups, updates and deletes all matching on the
 * telephone column. prepare creates the process-wide instance and getInstance returns it, so
 * prepare must run first or getInstance returns null. Each read or write method opens the database
 * itself, runs one statement and closes the database in a finally block. Callers therefore hold no
 * connection between calls.
 */
package com.syvaria.contact.biz.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

/**
 * 短信草稿的数据库调用类
 * 
 *
 */
public class SmsDraftDb extends SQLiteOpenHelper {

	public static final String FIELD_ID = "_id";
	public static final String TELEPHONE_TEXT = "telephone";
	public static final String SMSBODY_TEXT = "smsbody";

	private static Object sInstanceLocker = new Object();
	private static volatile SmsDraftDb sInstance = null;

	/**
	 * Double-checked locking: the volatile field lets the unlocked read skip the lock once it is
	 * set, and the second check inside the lock stops two threads from both creating an instance;
	 * later calls ignore their context.
	 */
	public static void prepare(Context context) {
		if (sInstance == null) {
			synchronized (sInstanceLocker) {
				if (sInstance == null) {
					sInstance = new SmsDraftDb(context);
				}
			}
		}
	}

	public static SmsDraftDb getInstance() {
		return sInstance;
	}

	private SmsDraftDb(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/* -- 数据库属性 -- */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "sms_db";
	private static final String TABLE_NAME = "sms_table";

	/**
	 * 根据电话号码获取草稿
	 */
	public SmsDraft select(String telephone) {
		if(TextUtils.isEmpty(telephone)) {
			return null;
		}
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(TABLE_NAME, new String[] { TELEPHONE_TEXT, SMSBODY_TEXT },TELEPHONE_TEXT + " = ?", new String[] {telephone + ""}, null, null, null);
			// Returns null when no row matches; if several rows share the number, only the first
			// row the query yields is read.
			if (cursor == null || cursor.getCount() <= 0 || (!cursor.moveToFirst())) {
				return null;
			}

			SmsDraft mms = new SmsDraft();
			String tel = cursor.getString(cursor.getColumnIndex(TELEPHONE_TEXT));
			String body = cursor.getString(cursor.getColumnIndex(SMSBODY_TEXT));
			mms.setTelephone(tel);
			mms.setSmsbody(body);
			return mms;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
	}
	
	/**
	 * 根据电话号码判断草稿是否存在
	 */
	public boolean isExist(String telephone) {
		if(TextUtils.isEmpty(telephone)) {
			return false;
		}
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(TABLE_NAME, new String[] { TELEPHONE_TEXT, SMSBODY_TEXT },TELEPHONE_TEXT + " = ?", new String[] {telephone + ""}, null, null, null);
			int num = cursor.getCount();
			return num > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
	}

	/**
	 * 向数据插入新记录
	 */
	public long insert(SmsDraft sms) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(TELEPHONE_TEXT, sms.getTelephone());
			values.put(SMSBODY_TEXT, sms.getSmsbody());
			// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails without
			// throwing; the 0 below is reached only after a caught exception.
			long rowsId = db.insert(TABLE_NAME, null, values);
			return rowsId;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return 0;
	}
	
	public void delete(String telephone){
		 SQLiteDatabase db = this.getWritableDatabase();
		 try {
			 db.delete(TABLE_NAME, TELEPHONE_TEXT + " = ?", new String[] {telephone});
		 } catch (Exception e) {
			 e.printStackTrace();
		 } finally {
			 db.close();
		 }
	}

	/**
	 * 根据电话号码更新草稿内容
	 */
	public void update(SmsDraft sms) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			String selection = TELEPHONE_TEXT + " = ?";
			// Only the body column is written, to every row whose telephone equals the draft's
			// number; no row is created when none matches.
			String[] selectionArgs = new String[] { sms.getTelephone() };
			ContentValues values = new ContentValues();
			values.put(SMSBODY_TEXT, sms.getSmsbody());
			db.update(TABLE_NAME, values, selection, selectionArgs);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	/**
	 * 创建表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The telephone column has no unique constraint, so repeated inserts for one number add
		// separate rows.
		String sql = "create table " + TABLE_NAME + "(" 
				+ FIELD_ID + " integer primary key autoincrement "
				+ " , " + TELEPHONE_TEXT + " varchar " 
				+  " , " + SMSBODY_TEXT + " varchar"
				+ ")";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
