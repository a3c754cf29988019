/*
 * Generic single-table write layer over the database handle and lock from AccountDb. Each write
 * runs in its own transaction while holding dbLocker. insertOrUpdate nests insert or update inside
 * a larger transaction on the same lock, which Java's reentrant monitors allow. Subclasses supply
 * the table name, the mapping from an entity to ContentValues, and the key columns used for
 * matching.
 */
package com.syvaria.account.biz.dao.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.syvaria.account.biz.db.AccountDb;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao extends AccountDb {
	/**
	 * Fixed per instance, so each DAO object works on exactly one table.
	 */
	private final String TABLE_NAME;

	private static final String COUNT = "count";
	public static final String C_ID = "_id";

	public BaseDao(Context context, String tableName) {
		super(context);
		this.TABLE_NAME = tableName;
	}

	/**
	 * 添加一条数据，如果主键已经存在将失败，而不是更新
	 * 
	 * @param values
	 *            需要插入数据库的数据
	 * @return 返回的是创建的数据id
	 */
	public long insert(ContentValues values) {
		// -1 is also what SQLiteDatabase.insert returns when an insert fails, such as on a UNIQUE
		// conflict, so callers see one failure value.
		long result = -1;
		if (values == null) {
			return result;
		}
		synchronized (dbLocker) {
			db.beginTransaction();
			try {
				result = db.insert(TABLE_NAME, null, values);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		return result;
	}

	/**
	 * 删除数据，一旦删除不可恢复
	 * 
	 * @param whereClause
	 *            需要删除条件字段，null值全表删除
	 * @param whereArgs
	 *            需要删除条件参数，这个参数将子段whereClause中占位符"?"进行赋值，而且数量必须和占位符数量进行对应
	 * @return 返回删除条目的数量
	 */
	public int delete(String whereClause, String[] whereArgs) {
		int result;
		synchronized (dbLocker) {
			db.beginTransaction();
			try {
				result = db.delete(TABLE_NAME, whereClause, whereArgs);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		return result;
	}

	/**
	 * 删除所有数据
	 */
	public void clear() {
		delete(null, null);
	}

	/**
	 * 更新数据
	 * 
	 * @param values
	 *            需要跟新的数据
	 * @param whereClause
	 *            更新特定的条目（点），传null更新全表，慎用
	 * @param whereArgs
	 *            更新特定条目的占位符参数，这个参数将子段whereClause中占位符"?"进行赋值，而且数量必须和占位符数量进行对应
	 * @return 更新数据的条目数
	 */
	public int update(ContentValues values, String whereClause,
			String[] whereArgs) {
		int result = -1;
		if (values == null) {
			return result;
		}
		synchronized (dbLocker) {
			db.beginTransaction();
			try {
				result = db.update(TABLE_NAME, values, whereClause, whereArgs);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		return result;
	}

	/**
	 * Uses SQLite REPLACE: a row that clashes on a unique column is deleted and a new one
	 * inserted, so it gets a new _id. Returns -1 for null values.
	 */
	public long replace(ContentValues values) {
		long result = -1;
		if (values == null) {
			return result;
		}
		synchronized (dbLocker) {
			db.beginTransaction();
			try {
				result = db.replace(TABLE_NAME, null, values);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		return result;
	}

	/**
	 * 插入或更新数据，如果该条数据存在更新，否则新建
	 * 
	 * @param values
	 *            需要插入或更新的数据
	 * @return 插入或更新是否操作成功
	 */
	public boolean insertOrUpdate(ContentValues values) {
		boolean result = false;
		if (values == null) {
			return result;
		}
		// The leading 1=1 lets every key be appended the same way as " and key=? ". For a key of
		// open_id with value "u7", this gives " 1=1  and open_id=? " with args ["u7"].
		StringBuilder conditions = new StringBuilder(" 1=1 ");
		List<String> _list = new ArrayList<String>();
		String[] clms = getPrimaryKey();
		if (clms != null && clms.length > 0) {
			for (String key : clms) {
				if (!TextUtils.isEmpty(key)) {
					String value = values.getAsString(key);
					if (!TextUtils.isEmpty(value)) {
						conditions.append(" and " + key + "=? ");
						_list.add(value);
					}
				}
			}
		} else {
			return result;
		}
		// Proceeds only when every key column had a non-empty value; a missing key part makes the
		// method return false with no write.
		if (_list.size() == clms.length) {
			String[] args = new String[_list.size()];
			_list.toArray(args);
			synchronized (dbLocker) {
				long rowId = 0;
				db.beginTransaction();
				try {
					// 获取当前主键组合的条目数量
					int count = 0;
					Cursor cursor = db.rawQuery("select count(*) as " + COUNT
							+ " from " + TABLE_NAME + " where "
							+ conditions.toString(), args);
					if (cursor != null) {
						try {
							if (cursor.moveToNext()) {
								count = cursor.getInt(cursor
										.getColumnIndex(COUNT));
							}
						} finally {
							cursor.close();
						}
					}
					// 含有相同条目
					if (count > 0) {
						// The nested update and insert open their own transactions inside this
						// one, so the count and the write commit or roll back together.
						update(values, conditions.toString(), args);
					} else {
						rowId = insert(values);
					}
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
				// rowId stays 0 on the update branch, so that path reports true whatever number of
				// rows changed; only an insert returning -1 gives false.
				result = rowId != -1;
			}
		}
		return result;
	}

	protected abstract <T> ContentValues getContentValues(T entry);

	protected abstract String[] getPrimaryKey();

	/**
	 * 详细信息添加到数据库
	 */
	public <T> long insert(T entry) {
		ContentValues values = null;
		long id = -1;
		if (entry != null) {
			values = getContentValues(entry);
			if (values != null) {
				id = insert(values);
			}
		}
		return id;
	}

	/**
	 * Inserts one entry at a time, each in its own transaction, so a failed entry does not undo
	 * earlier ones; the ids of the new rows are discarded.
	 */
	public <T> void insert(List<T> entries) {
		if (entries != null) {
			for (T entry : entries) {
				insert(entry);
			}
		}
	}

	public <T> long replace(T entry) {
		ContentValues values = null;
		long id = -1;
		if (entry != null) {
			values = getContentValues(entry);
			if (values != null) {
				id = replace(values);
			}
		}
		return id;
	}

	public <T> void replace(List<T> entries) {
		if (entries != null) {
			for (T entry : entries) {
				replace(entry);
			}
		}
	}
}
