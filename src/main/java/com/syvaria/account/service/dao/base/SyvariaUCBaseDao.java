/*
 * Provides generic write access to one table on top of the mDB handle and mDBLocker lock inherited
 * from SyvariaUCUserServiceDb. A subclass supplies the table name, the primary-key column names,
 * and the conversion from its objects to ContentValues. Each ContentValues write runs while
 * holding mDBLocker, inside its own transaction. The object and list overloads convert items
 * through getContentValues and then delegate to the ContentValues versions.
 */
package com.syvaria.account.service.dao.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.syvaria.account.service.db.SyvariaUCUserServiceDb;

import java.util.ArrayList;
import java.util.List;

public abstract class SyvariaUCBaseDao extends SyvariaUCUserServiceDb {

	/**
	 * Fixed at construction; every insert, delete, update, replace and count query in this class
	 * targets this table.
	 */
	private final String TABLE_NAME;
	public final static String C_ID = "_id";
	/**
	 * Column alias that insertOrUpdate uses to read the result of its count query.
	 */
	private final static String COUNT = "count";

	// 数据库操作类型
	// 增加
	public final static int CHANGE_TYPE_INSERT = 1;
	// 删除
	public final static int CHANGE_TYPE_DELETE = 2;
	// 修改
	public final static int CHANGE_TYPE_UPDATE = 3;
	// 替代
	public final static int CHANGE_TYPE_REPLACE = 4;

	public SyvariaUCBaseDao(final Context context, final String tableName) {
		super(context);
		TABLE_NAME = tableName;
	}

	/**
	 * 获得主键
	 */
	protected abstract String[] getPrimaryKey();

	/**
	 * 将Object类装换为ContentValues
	 */
	protected abstract <T> ContentValues getContentValues(T cacheItem);

	/**
	 * 向表中添加一条数据
	 * 
	 * @param values
	 *            ContentValues 对象，对应Cursor中的一行
	 * @return 返回该条数据对应的行号, 添加失败返回-1
	 */
	public long insert(ContentValues values) {
		// A null argument returns -1 without touching the database, the same value
		// SQLiteDatabase.insert returns when an insert fails.
		if (null == values)
			return -1;
		synchronized (mDBLocker) {
			mDB.beginTransaction();
			try {
				long rowId = mDB.insert(TABLE_NAME, null, values);
				// Marking the transaction successful before endTransaction commits it; if the
				// insert throws first, endTransaction in finally rolls it back.
				mDB.setTransactionSuccessful();
				return rowId;
			} finally {
				mDB.endTransaction();
			}
		}
	}

	/**
	 * 删除数据
	 */
	public int delete(String selection, String[] selectionArgs) {
		synchronized (mDBLocker) {
			mDB.beginTransaction();
			try {
				int result = mDB.delete(TABLE_NAME, selection, selectionArgs);
				mDB.setTransactionSuccessful();
				return result;
			} finally {
				mDB.endTransaction();
			}
		}
	}

	/**
	 * 清空表
	 */
	public void clear() {
		// A null selection makes delete remove every row in the table.
		delete(null, null);
	}

	/**
	 * 修改数据
	 */
	public int update(ContentValues values, String selection,
			String[] selectionArgs) {
		if (null == values)
			return -1;
		synchronized (mDBLocker) {
			mDB.beginTransaction();
			try {
				// Returns the number of rows changed; -1 comes back only when values is null.
				int row = mDB
						.update(TABLE_NAME, values, selection, selectionArgs);
				mDB.setTransactionSuccessful();
				return row;
			} finally {
				mDB.endTransaction();
			}
		}
	}

	/**
	 * 更新(替换)数据
	 */
	public long replace(ContentValues values) {
		if (null == values)
			return -1;
		long rowId;
		synchronized (mDBLocker) {
			mDB.beginTransaction();
			try {
				// This uses SQLite REPLACE: on a unique-key conflict, the old row is removed and a
				// new row with a new _id is inserted.
				rowId = mDB.replace(TABLE_NAME, null, values);
				mDB.setTransactionSuccessful();
				return rowId;
			} finally {
				mDB.endTransaction();
			}
		}
	}

	/**
	 * 根据主键Id是否存在，决定插入或更新该数据
	 */
	public boolean insertOrUpdate(ContentValues cv) {
		if (null == cv) {
			return false;
		}
		// Starting with " 1=1 " lets every key be appended the same way with " and ". For example,
		// with open_id "abc" the clause becomes " 1=1  and open_id=? " and the arguments are
		// ["abc"].
		StringBuilder selection = new StringBuilder(" 1=1 ");
		String pKeys[] = getPrimaryKey();
		List<String> args = new ArrayList<String>();
		int count = 0;
		if (null != pKeys && pKeys.length > 0) {
			for (String key : pKeys) {
				if (TextUtils.isEmpty(key)) {
					continue;
				}
				String value = cv.getAsString(key);
				// Keys that are missing or empty in cv are skipped; if none are left, the method
				// returns false without writing.
				if (TextUtils.isEmpty(value)) {
					continue;
				}
				selection.append(" and " + key + "=? ");
				args.add(value);
			}
		}
		if (args.size() <= 0) {
			return false;
		}
		String argStrs[] = new String[args.size()];
		args.toArray(argStrs);
		long rowId = 0;
		synchronized (mDBLocker) {
			mDB.beginTransaction();
			try {
				// The count and the following insert or update share one outer transaction while
				// holding the lock. The nested insert and update re-enter the same monitor, which
				// Java allows, and their transactions nest inside this one.
				Cursor cursor = mDB.rawQuery("select count(*) as " + COUNT + 
						" from " + TABLE_NAME + " where "
						+ selection.toString(), argStrs);
				if (null != cursor) {
					try {
						if (cursor.moveToNext()) {
							count = cursor
									.getInt(cursor.getColumnIndex(COUNT));
						}
					} finally {
						cursor.close();
					}
				}
				// No matching row means insert; otherwise the row is updated using the same where
				// clause and arguments.
				if (count <= 0) {
					rowId = insert(cv);
				} else {
					update(cv, selection.toString(), argStrs);
				}
				mDB.setTransactionSuccessful();
			} finally {
				mDB.endTransaction();
			}
		}
		// rowId stays 0 on the update path, so this returns true whatever the update changed; it
		// returns false only when insert returned -1.
		return rowId != -1;
	}

	/**
	 * 向数据库中插入一条记录
	 */
	public <T> long insert(T cacheItem) {
		if (null == cacheItem) {
			return -1;
		}
		// getContentValues returns null for types the subclass does not handle, which gives -1
		// here.
		ContentValues cv = getContentValues(cacheItem);
		if (null == cv) {
			return -1;
		}
		return insert(cv);
	}

	/**
	 * 向数据库中插入多条数据,这里是通过循环方式多次插入记录
	 */
	public <T> void insert(List<T> list) {
		if (null == list) {
			return;
		}
		// Each item is inserted in its own transaction, and the per-item results are discarded, so
		// a failed item does not stop the loop.
		for (T cacheItem : list) {
			insert(cacheItem);
		}
	}

	/**
	 * 更新(替换)数据
	 */
	public <T> long replace(T cacheItem) {
		if (null == cacheItem) {
			return -1;
		}
		ContentValues cv = getContentValues(cacheItem);
		if (null == cv) {
			return -1;
		}
		return replace(cv);
	}

	/**
	 * 更新(替换)数据
	 */
	public <T> void replace(List<T> list) {
		if (null == list) {
			return;
		}
		// As with the list insert, each item gets its own transaction and the results are
		// discarded.
		for (T cacheItem : list) {
			replace(cacheItem);
		}
	}
}
