/*
 * Stores account users in a local SQLite table named syvaria_user. createTable builds the schema
 * with a unique open-id column. getContentValues turns a SyvariaUCUser into column values for the
 * base class's insert, replace and insertOrUpdate. query and getUser read rows back into
 * SyvariaUCUser objects. getInstance hands out one shared instance built from SyvariaUCHelper's
 * context.
 */
package com.syvaria.account.service.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.syvaria.account.service.dao.base.SyvariaUCBaseDao;
import com.syvaria.account.service.helper.SyvariaUCHelper;
import com.syvaria.account.service.vo.SyvariaUCUser;

import java.util.ArrayList;
import java.util.List;

/**
 * User Dao
 */
public class SyvariaUCUserDao extends SyvariaUCBaseDao {
	public final static String TABLE_NAME = "syvaria_user";

	public final static String C_ACCOUNT = "account";
	public final static String C_NAME = "name";
	public final static String C_IDENTITY_CARD = "identity_card";
	public final static String C_OPEN_ID = "open_id";
	public final static String C_HEAD_IMAGE = "head_image";
	public final static String C_AGE = "age";
	public final static String C_SEX = "sex";
	
	/**
	 * query looks each column up by name, so the projection passed to it has to include every
	 * column it reads; this array covers all of them.
	 */
	public final static String COLUMNS[] = { C_ID, C_ACCOUNT, C_NAME,
			C_IDENTITY_CARD, C_OPEN_ID, C_HEAD_IMAGE, C_AGE, C_SEX};

	@Override
	protected String[] getPrimaryKey() {
		// insertOrUpdate matches existing rows on open id alone, so a user whose open id is null
		// or empty cannot be saved through it.
		return new String[] { C_OPEN_ID };
	}

	private static SyvariaUCUserDao msInstance;
	/**
	 * A zero-length array that serves only as the monitor guarding creation of msInstance.
	 */
	private static final byte msInstanceLocker[] = new byte[0];

	public static SyvariaUCUserDao getInstance() {
		synchronized (msInstanceLocker) {
			if (null == msInstance) {
				// The first call creates the single instance from SyvariaUCHelper's context; later
				// calls return the same one.
				msInstance = new SyvariaUCUserDao(SyvariaUCHelper.getContext());
			}
			return msInstance;
		}
	}

	public SyvariaUCUserDao(Context context) {
		super(context, TABLE_NAME);
	}

	public static void createTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// With "if not exists", calling this again once the table exists changes nothing.
		sb.append("create table if not exists ").append(TABLE_NAME).append(" ");
		sb.append("(").append(C_ID)
				.append(" integer primary key AUTOINCREMENT");

		// the rest fields
		sb.append(", ").append(C_ACCOUNT).append(" text");
		sb.append(", ").append(C_NAME).append(" text");
		sb.append(", ").append(C_IDENTITY_CARD).append(" text");
		sb.append(", ").append(C_OPEN_ID).append(" text");
		sb.append(", ").append(C_HEAD_IMAGE).append(" text");
		sb.append(", ").append(C_AGE).append(" integer");
		sb.append(", ").append(C_SEX).append(" integer");
		// The UNIQUE constraint on open id makes a plain insert of a duplicate open id fail and
		// return -1. It also makes replace delete the existing row and insert the new one.
		sb.append(", UNIQUE(").append(C_OPEN_ID).append(")");
		sb.append(")");
		
		db.execSQL(sb.toString());
	}
	
	public List<SyvariaUCUser> query(String[] columns, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = mDB.query(TABLE_NAME, columns, selection,
				selectionArgs, null, null, sortOrder);
		// A null cursor gives null, while a query that matches nothing gives an empty list, so
		// callers have to check for both.
		if (null == cursor) {
			return null;
		}
		try {
			List<SyvariaUCUser> list = new ArrayList<SyvariaUCUser>();
			while (cursor.moveToNext()) {
				String account = cursor.getString(cursor.getColumnIndex(C_ACCOUNT));
				String name = cursor.getString(cursor.getColumnIndex(C_NAME));
				String identityCard = cursor.getString(cursor.getColumnIndex(C_IDENTITY_CARD));
				String openId = cursor.getString(cursor.getColumnIndex(C_OPEN_ID));
				String headImage = cursor.getString(cursor.getColumnIndex(C_HEAD_IMAGE));
				int age = cursor.getInt(cursor.getColumnIndex(C_AGE));
				int sex = cursor.getInt(cursor.getColumnIndex(C_SEX));
				
				SyvariaUCUser SyvariaUCUser = new SyvariaUCUser(account, name, 
						identityCard, openId, headImage, age, sex);
				list.add(SyvariaUCUser);
			}
			return list;
		} finally {
			// The cursor is closed in finally, so it is released even if reading a row throws.
			cursor.close();
		}
	}
	
	@Override
	public <T> ContentValues getContentValues(T cacheItem) {
		// Any object that is not a SyvariaUCUser yields null, which makes the base class's insert
		// and replace return -1.
		if (null == cacheItem || !(cacheItem instanceof SyvariaUCUser)) {
			return null;
		}
		SyvariaUCUser user = (SyvariaUCUser) cacheItem;
		ContentValues cv = new ContentValues();
		// _id is not included, so SQLite assigns a new autoincrement value whenever a row is
		// inserted.
		cv.put(C_ACCOUNT, user.getAccount());
		cv.put(C_NAME,  user.getName());
		cv.put(C_IDENTITY_CARD,  user.getIdentityCard());
		cv.put(C_OPEN_ID, user.getOpenId());
		cv.put(C_HEAD_IMAGE,  user.getHeadImage());
		cv.put(C_AGE, user.getAge());
		cv.put(C_SEX, user.getSex());
		return cv;
	}
	
	public SyvariaUCUser getUser(String openId) {
		// A null or empty open id returns null at once, without querying the database.
		if (TextUtils.isEmpty(openId)) {
			return null;
		}
		String selection = C_OPEN_ID + "=?";
		String args[] = new String[] { openId };
		List<SyvariaUCUser> list = query(COLUMNS, selection, args, null);
		if (null == list || list.size() <= 0) {
			return null;
		}
		// The UNIQUE constraint on open id allows at most one matching row, so the first element
		// is the only one.
		return list.get(0);
	}
}
